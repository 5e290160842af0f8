package com.lormetec.base.util;

import android.content.Context;

/**
 * Older name of com.lormetec.base.utils.SPUtils.
 */
public class SPUtils {

    public static Object get(Context context, String key, Object defaultObject) {
        return com.lormetec.base.utils.SPUtils.get(context, key, defaultObject);
    }
}
