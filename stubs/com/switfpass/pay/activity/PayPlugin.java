// Stand-in for the SwiftPass payment plugin's PayPlugin (not served by any registry): there is no WeChat pay here, so nothing is paid.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
    }
}
