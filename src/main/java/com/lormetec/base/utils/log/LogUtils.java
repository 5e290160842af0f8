package com.lormetec.base.utils.log;

import com.lormetec.base.common.log.L;

/**
 * Older name of L.
 */
public class LogUtils {

    public static void log(String msg) {
        L.i(msg);
    }
}
