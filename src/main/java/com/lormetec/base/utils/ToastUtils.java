/*
 * Shows toasts through Toast.makeText. The resource-id overloads resolve the string first, and
 * every overload ends in show(context, message, duration).
 */
package com.lormetec.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.lormetec.base.ProHelper;

/**
 * Toasts. The overload without a Context uses the application.
 */
public class ToastUtils {

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * messageId must be a string resource; context.getString throws when it does not exist, before
     * any toast is made.
     */
    public static void showShort(Context context, int messageId) {
        showShort(context, context.getString(messageId));
    }

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int messageId) {
        showLong(context, context.getString(messageId));
    }

    /**
     * Lets code without an activity context show a toast through the application.
     */
    public static void showLong(String message) {
        showLong(ProHelper.getInstance(), message);
    }
}
