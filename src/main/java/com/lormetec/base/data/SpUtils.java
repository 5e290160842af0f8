package com.lormetec.base.data;

import android.content.Context;

import com.lormetec.base.utils.SPUtils;

/**
 * Older name of com.lormetec.base.utils.SPUtils.
 */
public class SpUtils {

    public static Object get(Context context, String key, Object defaultObject) {
        return SPUtils.get(context, key, defaultObject);
    }
}
