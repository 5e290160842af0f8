/*
 * Drives buying through recharge orders: creating and querying an order, getting an SMS code,
 * paying by bank card, setting the pay type, closing the order, and starting WeChat or Alipay app
 * payments. Later calls name the order either by code (query, SMS code, card pay, app pays) or by
 * numeric id (close, set pay type). Most methods clear and refill the inherited params map, while
 * alipay and checkPay build their own maps.
 */
package com.cylerel.wallet.model.http.gopbuy;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.MD5Encoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GopBuyHttp extends BaseHttp {

    public static String[] payType = {"WEIXIN_OPEN_PAY", "ALIPAY", "BILL99_PAY", "CHINAGPAY", "ULPAY", "DUOLABAO", "SWIFT_PASS", "UNION_BANK_PAY"};
    public static String[] payChannel = {"UNION_BANK_PAY", "WEIXIN_MP_PAY", "ALIPAY"};


    private String create_buy_order = UrlUtils.getCurrentUrl() + "gop/buy/createBuyinOrder";

    private String query_buy_order = UrlUtils.getCurrentUrl() + "gop/buy/queryBuyinOrder";

    private String get_phone_code_yh = UrlUtils.getCurrentUrl() + "gop/buy/bankCardPay/getVerificationCode";

    private String close_buyInOrder = UrlUtils.getCurrentUrl() + "gop/closeBuyinOrder";

    // 银行卡支付
    private String bankcard_pay_url = "gop/buy/bankCardPay/confirm";

    // 微信支付
    private String weixinPay_url = UrlUtils.getCurrentUrl() + "gop/buy/weixinPay/app";

    // 支付宝支付
    private String alipay_url = UrlUtils.getCurrentUrl() + "gop/buy/alipay/app";

    //支付方式

    String setPayType = UrlUtils.getCurrentUrl() + "gop/setPayType";

    //判断当天买入金额达到上限
    String checkWhetherAchieve_url = UrlUtils.getCurrentUrl() + "user/check/accuPurchaseOfToday";

    //是否显示第三方支付通道
    String checkPay_url = UrlUtils.getCurrentUrl() + "gop/buy/pay/setting";

    public GopBuyHttp(String tag) {
        super(tag);
    }

    /**
     * 创建国仁宝充值订单
     */
    public void createBuyGopOrder(String money, RequestResultCallBack listener) {
        // Clearing first stops keys from another call on this instance, such as payType or
        // orderCode, from being sent along.
        params.clear();

        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("orderMoney", money);
        // Marks the order source as Android. createGoopalPayBuyOrder posts to the same endpoint
        // with payType and sourceType instead.
        params.put("orderSource", "ORDER_ANDROID");

        requestServerData(create_buy_order, params, listener);
    }

    /**
     * 得到国仁宝充值订单
     */
    public void queryBuyGopOrder(String orderCode, RequestResultCallBack listener) {
        params.clear();

        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("orderCode", orderCode);

        requestServerData(query_buy_order, params, listener);
    }

    /**
     * 国仁宝支付
     */
    public void payBuyGopOrder(String orderCode, int cardId, String cardPassword, String phoneCode, RequestResultCallBack listener) {
        try {
            // The raw password stays out of params, and only the encoded form is sent as
            // payPassword. Unlike most calls here, no token is added.
            String tradePwd = MD5Encoder.encode(cardPassword);
            this.params.clear();
            params.put("orderCode", orderCode);
            params.put("payPassword", tradePwd);
            params.put("verificationCode", phoneCode);
            params.put("bankCardId", cardId);

            baseRequestServer(bankcard_pay_url, params, listener);
        } catch (Exception e) {
            // If encoding or the request call throws, the exception is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * 获取国仁宝的手机验证码
     */
    public void getPhoneCodeForGopBuy(String orderCode, int bankCardId, RequestResultCallBack listener) {
        params.clear();

        params.put("orderCode", orderCode);
        params.put("bankCardId", bankCardId);
        params.put("gopToken", GuorenUtils.getGopToken());

        requestServerData(get_phone_code_yh, params, listener);
    }

    /**
     * 关闭国仁宝充值订单
     */
    public void closeBuyInOrder(int orderId, RequestResultCallBack listener) {
        params.clear();

        params.put("gopToken", GuorenUtils.getGopToken());
        // The id is sent under the key buyinOrderId, so this call takes the numeric id rather than
        // an order code.
        params.put("buyinOrderId", orderId);

        requestServerData(close_buyInOrder, params, listener);
    }

    /**
     * 创建国仁宝支付订单
     */
    public void createGoopalPayBuyOrder(String money, String payWay, String sourceType, RequestResultCallBack listener) {
        params.clear();

        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("orderMoney", money);
        params.put("payType", payWay);
        params.put("sourceType", sourceType);

        // Uses the same endpoint as createBuyGopOrder but without orderSource.
        requestServerData(create_buy_order, params, listener);
    }

    /**
     * 设置国仁宝订单类型
     */
    public void setBuyOrderType(int orderId, String payWay, RequestResultCallBack listener) {
        params.clear();

        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("buyinOrderId", orderId);
        params.put("payType", payWay);

        requestServerData(setPayType, params, listener);
    }

    /**
     * 判断当天是否达到买入上限
     */
    public void checkWhetherAchieve(RequestResultCallBack listener) {
        params.clear();

        params.put("gopToken", GuorenUtils.getGopToken());

        requestServerData(checkWhetherAchieve_url, params, listener);
    }

    /**
     * 微信应用支付
     */
    public void weixinPay(String orderId, RequestResultCallBack listener) {
        params.clear();

        params.put("gopToken", GuorenUtils.getGopToken());
        // The orderId argument is sent under the key orderCode.
        params.put("orderCode", orderId);
        requestServerData(weixinPay_url, params, listener);
    }

    /**
     * 支付宝应用支付
     */
    public void alipay(String orderId, RequestResultCallBack listener) {
        // With a local map, the inherited params map keeps whatever an earlier call left in it.
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("orderCode", orderId);
        // The payChannelSupply value is the same for every Alipay request.
        params.put("payChannelSupply", "BEECLOUD");
        requestServerData(alipay_url, params, listener);
    }


    /***
     * 检查第三方支付是否开启
     *
     */
    public void checkPay(RequestResultCallBack callback) {
        Map<String, Object> params = new ConcurrentHashMap<>();
        // Only the token is sent, in a new map on each call.
        params.put("gopToken", GuorenUtils.getGopToken());
        requestServerData(checkPay_url, params, callback);
    }

}
