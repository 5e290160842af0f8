package com.lormetec.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetec.base.ProHelper;

/**
 * SharedPreferences store of the app (file "share_data"). The type of the stored value follows
 * the value given to put, and get reads it with the type of its default value; values of other
 * types are stored as their toString().
 * The overloads without a Context use the application.
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        // commit, not apply: some callers kill the process right after writing.
        editor.commit();
    }

    public static void put(String key, Object object) {
        put(ProHelper.getInstance(), key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject == null) {
            return sp.getString(key, null);
        }
        return sp.getString(key, defaultObject.toString());
    }

    public static Object get(String key, Object defaultObject) {
        return get(ProHelper.getInstance(), key, defaultObject);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }
}
