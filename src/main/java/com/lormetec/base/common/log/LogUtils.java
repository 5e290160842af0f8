package com.lormetec.base.common.log;

/**
 * Older name of L.
 */
public class LogUtils {

    public static void debug(String msg) {
        L.d(msg);
    }
}
