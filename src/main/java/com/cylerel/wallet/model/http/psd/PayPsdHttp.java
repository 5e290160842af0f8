/*
 * Checks, sets and queries the payment password through a lazily created shared instance. The
 * check and set calls replace the password with its MD5Encoder encoding and send it under payPwd
 * or password. The status query sends an empty params map and types its callback to
 * CheckPayStatus.
 */
package com.cylerel.wallet.model.http.psd;

import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.MD5Encoder;

/**
 * 支付密码
 *
 */
public class PayPsdHttp extends BaseHttp {

    static PayPsdHttp psdHttp;

    public static PayPsdHttp getInstance(){
        // The instance is built once with an empty base URL and then reused by every caller.
        if(psdHttp==null){
            psdHttp=new PayPsdHttp("");
        }
        return psdHttp;
    }

    public PayPsdHttp(String baseurl) {
        super(baseurl);
    }

    /**
     * 验证支付密码是否一致
     */
    public void requestCheckPayPsdStatus(String payPsd, RequestResultCallBack callBack) {
        // Any exception from hashing or from starting the request is caught and printed, so no
        // exception reaches the caller.
        try {
            payPsd = MD5Encoder.encode(payPsd);
            params.clear();
            params.put("payPwd", payPsd);
            baseRequestServer("security/checkPayPwd",params,callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置支付密码
     */
    public void requestSetPayPsd(String payPwd, RequestResultCallBack callBack) {
        try {
            payPwd = MD5Encoder.encode(payPwd);
            params.clear();
            params.put("password", payPwd);
            baseRequestServer("user/setPayPassword",params,callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询用户支付密码状态
     */
    public void checkUserPswStatus(RequestResultCallBack<CheckPayStatus> callBack) {
        // Cleared so that no password left from an earlier call on the shared instance is sent.
        params.clear();
        baseRequestServer("security/checkPayPasswordStatus",params,callBack);
    }

}
