package com.cylerel.wallet.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an installed app by its package name, the way the launcher does: an app that already
 * has a task is brought to the front with its screens as they were.
 */
public class OpenOtherApp {

    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
