/*
 * Builds order-detail queries for the account's transaction history. The caller passes a
 * transaction type, and the method picks one of nine query endpoints and the id key that endpoint
 * expects. It then posts a JSON body through the StringCallback overload of requestServerData.
 * Endpoint URLs come from UrlUtils.getCurrentUrl() when the instance is created, and the body is
 * built in the inherited params map that every call on the instance shares.
 */
package com.cylerel.wallet.model.http.account;

import com.lormetec.base.common.log.L;
import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class AccountHttp extends BaseHttp {
    public AccountHttp(String none) {
        super(none);
    }

    /**
     * 提现查询
     */
    public String query_withdraw_url = UrlUtils.getCurrentUrl() + "gop/withdraw/query";

    /**
     * 转账查询
     */
    public String query_transfer_url = UrlUtils.getCurrentUrl() + "transfer/query";

    /**
     * 条形码消费查询
     */
    public String query_consume_url = UrlUtils.getCurrentUrl() + "consume/order/query";

    /**
     * 购买查询
     */
    private String query_buy_url = UrlUtils.getCurrentUrl() + "gop/buy/queryBuyinOrder";

    /**
     * 转入
     */
    private String query_transferIn_url = UrlUtils.getCurrentUrl() + "transfer/in/query";

    /**
     * 退款查询
     */
    public String refund_query = UrlUtils.getCurrentUrl() + "refund/query";

    /**
     * gop/paycredit/query	提现到信用卡查询
     */
    public String paycredit_query_url = UrlUtils.getCurrentUrl() + "gop/paycredit/query";

    /**
     * goopalpay/payQuery 条形码支付查询支付
     */
    public String goopalpay_payQuery = UrlUtils.getCurrentUrl() + "goopalpay/payQuery";

    /**
     * goopalpay/refundQuery 条形码支付退款
     */
    public String goopalpay_refundQuery = UrlUtils.getCurrentUrl() + "goopalpay/refundQuery";


    /**
     * 按交易类型查询订单详情
     */
    public void queryGopOrderById(String txtType, int orderId, String orderCode, StringCallback requestResultCallBack) {
        // params belongs to the instance and is reused, so clearing it first keeps id keys from an
        // earlier query out of this body.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        // Each account_type picks its endpoint. Any other type keeps url empty, yet the request is
        // still sent with just the token and appVersion. A null txtType throws at the first equals.
        String url = "";
        // Matching is positional: the index into BusinessConstant.account_type decides the
        // endpoint, so reordering that array reroutes queries. For example, a type equal to
        // account_type[4] posts {gopToken, refundId, appVersion} to refund/query.
        if (txtType.equals(BusinessConstant.account_type[0])) {
            params.put("transferOutId", orderId);
            url = query_transfer_url;
        } else if (txtType.equals(BusinessConstant.account_type[1])) {
            params.put("transferInId", orderId);
            url = query_transferIn_url;
        } else if (txtType.equals(BusinessConstant.account_type[2])) {
            // Only the buy query also sends orderCode; every other branch ignores that argument.
            params.put("orderId", orderId);
            params.put("orderCode", orderCode);
            L.i("-----paramsbuy----orderId:" + orderId + ",orderCode:" + orderCode);
            url = query_buy_url;
        } else if (txtType.equals(BusinessConstant.account_type[3])) {
            params.put("consumeOrderId", orderId);
            url = query_consume_url;
        } else if (txtType.equals(BusinessConstant.account_type[4])) {
            params.put("refundId", orderId);
            url = refund_query;
        } else if (txtType.equals(BusinessConstant.account_type[5])) {
            params.put("orderId", orderId);
            url = goopalpay_payQuery;
        } else if (txtType.equals(BusinessConstant.account_type[6])) {
            params.put("orderId", orderId);
            url = goopalpay_refundQuery;
        } else if (txtType.equals(BusinessConstant.account_type[7])) {
            params.put("orderId", orderId);
            url = query_withdraw_url;
        } else if (txtType.equals(BusinessConstant.account_type[8])) {
            params.put("orderId", orderId);
            url = paycredit_query_url;
        }
        // Passing a StringCallback selects the overload that posts with OkHttpUtils directly, and
        // that overload writes appVersion into params in place.
        requestServerData(url, params, requestResultCallBack);
    }



}
