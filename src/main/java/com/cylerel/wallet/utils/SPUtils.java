package com.cylerel.wallet.utils;

import android.content.Context;

/**
 * Old SharedPreferences helper of the utils package; it forwards to com.lormetec.base.utils.SPUtils.
 */
public class SPUtils {

    public static void put(Context context, String key, Object object) {
        com.lormetec.base.utils.SPUtils.put(context, key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return com.lormetec.base.utils.SPUtils.get(context, key, defaultObject);
    }
}
