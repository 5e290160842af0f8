// Stand-in for the SwiftPass payment plugin's PayPlugin (not served by any registry): there is no WeChat pay here, so the request is only recorded and nothing is paid.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    private static RequestMsg lastRequest;

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        synchronized (PayPlugin.class) {
            lastRequest = msg;
        }
    }

    /** Test hook: the last payment request handed in, or null. */
    public static synchronized RequestMsg getLastRequestForTest() {
        return lastRequest;
    }
}
