package com.cylerel.wallet.utils;

import android.content.Context;

/**
 * Old toast helper of the utils package; it forwards to com.lormetec.base.utils.ToastUtils.
 */
public class ToastUtils {

    public static void showShort(Context context, String message) {
        com.lormetec.base.utils.ToastUtils.showShort(context, message);
    }

    public static void showLong(Context context, String message) {
        com.lormetec.base.utils.ToastUtils.showLong(context, message);
    }
}
