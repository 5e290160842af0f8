/*
 * Handles withdrawal in two requests by relative path through baseRequestServer: a parameterless
 * check, then a prepare call carrying the hashed payment password, card id and amount.
 */
package com.cylerel.wallet.model.http.realize;

import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.MD5Encoder;

/**
 * 提现
 *
 */
public class RealizeHttp extends BaseHttp {

    public RealizeHttp(String baseurl) {
        super(baseurl);
    }

    /** 提现前验证**/
    public void gopRealizeCheck(RequestResultCallBack callBack) {
        params.clear();
        baseRequestServer("gopWithdraw/check",params,callBack);
    }

    /** 提现**/
    public void gopRealizePay(String payPwd,int cardId ,double money, RequestResultCallBack callBack) {
        try {
            // The password is MD5-encoded before params is touched; if anything throws, the error
            // is printed and nothing reaches the caller.
            payPwd = MD5Encoder.encode(payPwd);
            params.clear();
            params.put("payPassword", payPwd);
            params.put("cardId", cardId);
            params.put("money", money);
            baseRequestServer("gopWithdraw/prepare",params,callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
