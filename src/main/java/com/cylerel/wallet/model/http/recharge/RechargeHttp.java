/*
 * Handles top-up orders for phone credit, mobile data and Q coins: listing products, reading and
 * clearing recently used phone and QQ numbers, creating, querying and paying an order, and listing
 * vouchers. Every method clears the shared params map and posts through requestServerData to an
 * address fixed from UrlUtils.getCurrentUrl() when the instance is built. All but
 * getConsumeProductList add the gop token under Constants.gopToken. Payment and lookup both
 * identify an existing order by its consumeOrderId.
 */
package com.cylerel.wallet.model.http.recharge;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.MD5Encoder;

public class RechargeHttp extends BaseHttp {

    public String[] productType = new String[]{"SHOUJICHONGZHIKA", "SHOUJILIULIANG", "QBICHONGZHI"};
    private String myOrderVoucherList_url = UrlUtils.getCurrentUrl() +
            "voucher/myOrderVoucherList";
    private String consume_order_query_url = UrlUtils.getCurrentUrl() +
            "consume/order/query";
    private String createOrder_phoneRecharge_url = UrlUtils.getCurrentUrl() +
            "consume/product/phoneRecharge";

    private String createOrder_flowRecharge_url = UrlUtils.getCurrentUrl() +
            "consume/product/phoneTraffic";
    private String createOrder_QcoinRecharge_url = UrlUtils.getCurrentUrl() +
            "consume/product/qBiRecharge";
    private String consumeOrderPay_url = UrlUtils.getCurrentUrl() +
            "consume/order/pay";

    private String lastest_phone_url = UrlUtils.getCurrentUrl() +
            "consume/product/phoneRecharge/lastest";
    private String clean_phone_url = UrlUtils.getCurrentUrl() +
            "consume/product/phoneRecharge/clean";
    private String check_phone_info_url = UrlUtils.getCurrentUrl() +
            "consume/product/getValidList";
    private String consume_product_list_url = UrlUtils.getCurrentUrl() +
            "consume/product/list";

    private String lastest_qqnumber_url = UrlUtils.getCurrentUrl() +
            "consume/product/qBiRecharge/lastest";
    private String clean_QQnum_url = UrlUtils.getCurrentUrl() +
            "consume/product/qBiRecharge/clean";

    public RechargeHttp(String baseurl) {
        super(baseurl);
    }

    /**
     * 获取可用的代金券列表
     */
    public void getUsableVoucherList(RequestResultCallBack callBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        requestServerData(myOrderVoucherList_url, params, callBack);
    }

    /**
     * 根据订单号查询订单信息
     *
     * @param consumeOrderId
     * @param callBack
     */
    public void getConsumeOrderInfo(int consumeOrderId, RequestResultCallBack callBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("consumeOrderId", consumeOrderId);
        requestServerData(consume_order_query_url, params, callBack);
    }

    /**
     * 生成充值订单（话费、流量或Q币）
     *
     * @param productId
     * @param phone
     * @param callBack
     */
    public void createConsumeOrder(String phoneRecharge, int productId, String phone, RequestResultCallBack callBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("productId", productId);
        // phoneRecharge must be non-null, since equals is called on it. It picks both the field
        // name and the endpoint: "qcoin_to_pay" sends the number as userAccount to the Q-coin URL,
        // while "flow_to_pay" and "phone_to_pay" send it as phone to the data or credit URL. Any
        // other string leaves url as the empty string.
        String url = "";
        if (phoneRecharge.equals("qcoin_to_pay")) {
            params.put("userAccount", phone);
        } else {
            params.put("phone", phone);
        }
        if (phoneRecharge.equals("flow_to_pay"))
            url = createOrder_flowRecharge_url;
        else if (phoneRecharge.equals("phone_to_pay"))
            url = createOrder_phoneRecharge_url;
        else if (phoneRecharge.equals("qcoin_to_pay"))
            url = createOrder_QcoinRecharge_url;
        requestServerData(url, params, callBack);
    }

    /**
     * 支付订单，voucherId为0时不使用代金券
     */
    public void consumeOrderPay(int orderId, String psdPay, int voucherId, RequestResultCallBack callBack) {
        // For example, voucherId 7 adds voucherId=7, while voucherId 0 leaves the field out.
        // useGop, bankCardId and the two bill99 fields carry the same values on every call.
        try {
            // Hashing happens before clear, so if MD5Encoder throws, nothing is sent, params stays
            // as the last call left it, and the error is only printed.
            psdPay = MD5Encoder.encode(psdPay);
            params.clear();
            params.put(Constants.gopToken, GuorenUtils.getGopToken());
            params.put("useGop", true);
            params.put("consumeOrderId", orderId);
            params.put("bankCardId", 0);
            params.put("payPassword", psdPay);
            params.put("bill99ValidCode", "");
            params.put("bill99token", "");
            if (voucherId != 0)
                params.put("voucherId", voucherId);
            requestServerData(consumeOrderPay_url, params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the gop token; cleanHistoryPhone and the two Q-number methods below build the
     * same request and differ only in URL.
     */
    public void getHistoryPhoneList(RequestResultCallBack callBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(lastest_phone_url, params, callBack);
    }

    public void cleanHistoryPhone(RequestResultCallBack callBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(clean_phone_url, params, callBack);
    }

    public void checkPhoneInfo(String phone, RequestResultCallBack callBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("phone", phone);
        requestServerData(check_phone_info_url, params, callBack);
    }

    /**
     * This is the only request here without the gop token; the caller's key is sent as
     * productType.
     */
    public void getConsumeProductList(String phoneRecharge,
                                      RequestResultCallBack callBack) {
        params.clear();
        params.put("productType", phoneRecharge);
        requestServerData(consume_product_list_url, params, callBack);
    }

    public void getHistoryQnumList(RequestResultCallBack callBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(lastest_qqnumber_url, params, callBack);
    }

    public void cleanHistoryQnum(RequestResultCallBack callBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(clean_QQnum_url, params, callBack);
    }
}
