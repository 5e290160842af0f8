/*
 * Wraps android.util.Log with one shared static tag: tag() changes it for every later one-argument
 * call, while two-argument calls use their own tag.
 */
package com.lormetec.base.common.log;

import android.util.Log;

/**
 * Framework log. L.tag(...) sets the tag used by the one-argument calls that follow it.
 */
public class L {

    private static String tag = "ProLog";

    public static void tag(String newTag) {
        // A null tag is ignored and the previous tag stays.
        if (newTag != null) {
            tag = newTag;
        }
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
