/*
 * Sends credit-card requests: an open check by GET, and available amount, repayment history and
 * repayment confirmation through requestServerData with the shared params map. Every request
 * except the open check carries the token from GuorenUtils.getGopToken() and a card id.
 * Confirmation also sends the password after passing it through MD5Encoder.encode.
 */
package com.cylerel.wallet.model.http.credit;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.MD5Encoder;

public class CreditHttp extends BaseHttp {

    /**
     * Endpoint URLs are fixed when the instance is created, from the current base URL at that
     * moment.
     */
    private String credit_check_open_url = UrlUtils.getCurrentUrl() + "gop/paycredit/check/open";

    private String credit_check_money_url = UrlUtils.getCurrentUrl() + "gop/paycredit/check";

    private String credit_repay_record_url = UrlUtils.getCurrentUrl() + "gop/paycredit/history";

    private String credit_repay_confirm_url = UrlUtils.getCurrentUrl() + "gop/paycredit/confirm";

    String tag;

    public CreditHttp(String tag) {
        super(tag);
    }

    /**
     * 信用卡开启判断
     */
    public void creditFuncOpenCheck(RequestResultCallBack listener) {
        // No parameters are sent, so the GET carries only the URL.
        requestServerDataGet(credit_check_open_url, listener);
    }

    /**
     * 信用卡可用金额
     */
    public void creditMoneyCheck(int cardId, RequestResultCallBack listener) {
        // Clearing first stops a token or page fields from a previous call on this instance from
        // being resent.
        this.params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("cardId", cardId);
        requestServerData(credit_check_money_url, params, listener);
    }

    /**
     * 信用卡还款记录
     */
    public void creditRepayRecord(int cardId, int pageindex, RequestResultCallBack listener) {
        this.params.clear();

        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("cardId", cardId);
        // pageindex is passed through unchanged as pageNum, and pageSize is fixed at 10 records
        // per page.
        params.put("pageNum", pageindex);
        params.put("pageSize", 10);

        requestServerData(credit_repay_record_url, params, listener);
    }

    /**
     * 信用卡还款确认
     */
    public void creditRepayConfirm(String cardPassword, int cardId, double amount, RequestResultCallBack listener) {
        try {
            // The raw password is never put into params; only the encoded value is sent as
            // payPassword.
            String tradePwd = MD5Encoder.encode(cardPassword);
            this.params.clear();
            params.put("gopToken", GuorenUtils.getGopToken());
            params.put("payPassword", tradePwd);
            params.put("cardId", cardId);
            // The amount goes in as a double with no rounding here.
            params.put("money", amount);

            requestServerData(credit_repay_confirm_url, params, listener);

        } catch (Exception e) {
            // If encoding or building the request throws, the exception is printed and not
            // rethrown.
            e.printStackTrace();
        }
    }
}
