package com.cylerel.wallet.project;

import android.app.Application;

/**
 * Old logging facade of the project package; it forwards to com.lormetec.base.common.log.L.
 */
public class L {

    /**
     * Logging is on until init switches it off.
     */
    private static boolean isDebug = true;

    public static void init(boolean debug, Application application) {
        isDebug = debug;
    }

    public static void tag(String tag) {
        com.lormetec.base.common.log.L.tag(tag);
    }

    public static void i(String msg) {
        if (isDebug) {
            com.lormetec.base.common.log.L.i(msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            com.lormetec.base.common.log.L.e(msg);
        }
    }
}
