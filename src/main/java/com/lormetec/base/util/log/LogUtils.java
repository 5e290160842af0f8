/*
 * Forwards each call to L unchanged: debug goes to L.d, i and info both to L.i, and w to L.w.
 */
package com.lormetec.base.util.log;

import com.lormetec.base.common.log.L;

/**
 * Older name of L.
 */
public class LogUtils {

    public static void debug(String msg) {
        L.d(msg);
    }

    public static void i(String msg) {
        L.i(msg);
    }

    public static void info(String msg) {
        L.i(msg);
    }

    public static void w(String msg) {
        L.w(msg);
    }
}
