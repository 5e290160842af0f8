/*
 * Forwards d to L.d and print to L.i, leaving the message unchanged.
 */
package com.lormetec.base.util.log;

import com.lormetec.base.common.log.L;

/**
 * Older name of L.
 */
public class LogUtil {

    public static void d(String msg) {
        L.d(msg);
    }

    public static void print(String msg) {
        L.i(msg);
    }
}
