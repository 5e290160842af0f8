package com.lormetec.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starting activities.
 */
public class IntentHelper {

    public static void intent2Activity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /** Starts cls with the extras of bundle (bundle may be null). */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
