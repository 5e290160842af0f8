// Stand-in for the BeeCloud payment SDK's BCPay (not served by any registry): no payment app or server here, so every payment answers CANCEL (unpaid) unless a test's own call sets the next result.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {
    private static final BCPay instance = new BCPay();
    private static String nextResult;
    private static PayParams lastPayParams;

    private BCPay() {
    }

    public static BCPay getInstance(Context context) {
        return instance;
    }

    /** Answers on the main thread, after the call has returned. */
    public void reqPaymentAsync(PayParams params, final BCCallback callback) {
        final String result;
        synchronized (BCPay.class) {
            lastPayParams = params;
            result = nextResult != null ? nextResult : BCPayResult.RESULT_CANCEL;
            nextResult = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(result));
            }
        });
    }

    /** Test hook: the result the next payment answers with (e.g. "SUCCESS"); used once. */
    public static synchronized void setNextResultForTest(String result) {
        nextResult = result;
    }

    /** Test hook: the parameters of the last payment asked for, or null. */
    public static synchronized PayParams getLastPayParamsForTest() {
        return lastPayParams;
    }

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }
}
