/*
 * Assembles an Alipay order parameter string of key="value" pairs joined by "&". pay first checks
 * that the partner ID, seller account and Alipay public key constants are non-empty, and otherwise
 * shows a long toast. The order text embeds a trade number built from the current date and a
 * random integer.
 */
package com.cylerel.wallet.pay;

import android.text.TextUtils;
import android.view.View;

import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AlipaySignBuilder
{
    /**
     * Read by pay for the emptiness check and written into the partner and seller_id fields of the
     * order text.
     */
    public static final String PARTNER_ID = ""; // 商户ID
    public static final String SELLER_ID  = ""; // 商户收款账号
    public static final String RSA_PRIVATE_KEY = ""; // 商户私钥
    public static final String RSA_PUBLIC_KEY  = ""; // 支付宝公钥
    private static final int PAY_MODE = 1;

    public AlipaySignBuilder()
    {
    }

    /**
     * 拼接支付宝支付参数，参数为空时提示
     * @param v     触发的控件
     * @param sign  订单签名
     */
    public void pay(View v, String sign) {
        // Only the partner, seller and public-key constants are checked; RSA_PRIVATE_KEY plays no
        // part in this condition.
        if (!TextUtils.isEmpty(PARTNER_ID) && !TextUtils.isEmpty(SELLER_ID)
                && !TextUtils.isEmpty(RSA_PUBLIC_KEY)) {
            String orderInfo = buildOrderInfo("", "", "");
        } else {
            ToastUtils.showLong(ProHelper.getInstance(), "支付宝参数为空!");
        }
    }

    private String getSignType()
    {
        return "sign_type=\"RSA\"";
    }

    // product：商品的标题信息
    // detail：对商品的描述信息
    // price：商品的总价
    private String buildOrderInfo(String product, String detail, String price)
    {
        // The first pair has no leading "&" and every later pair does. Values are inserted as
        // given without escaping, so product "Tea" becomes subject="Tea".
        StringBuilder stringBuilder = new StringBuilder();
        // 合作者身份ID
        stringBuilder.append("partner=" + "\"" + PARTNER_ID + "\"");

        // 卖家支付宝账号
        stringBuilder.append("&seller_id=" + "\"" + SELLER_ID + "\"");

        // 商户网站唯一订单号
        stringBuilder.append("&out_trade_no=" + "\"" + generateOutTradeNo() + "\"");

        // 商品名称
        stringBuilder.append("&subject=" + "\"" + product + "\"");

        // 商品详情
        stringBuilder.append("&body=" + "\"" + detail + "\"");

        // 商品金额
        stringBuilder.append("&total_fee=" + "\"" + price + "\"");

        // 服务器异步通知页面路径
        stringBuilder.append("&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"");

        // 接口名称，固定值
        stringBuilder.append("&service=\"mobile.securitypay.pay\"");

        // 支付类型，固定值
        stringBuilder.append("&payment_type=\"1\"");

        // 参数编码，固定值
        stringBuilder.append("&_input_charset=\"utf-8\"");

        // 未付款交易的超时时间
        stringBuilder.append("&it_b_pay=\"30m\"");

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        stringBuilder.append("&return_url=\"m.alipay.com\"");

        return stringBuilder.toString();
    }

    /**
     * 生成商户订单号
     */
    private String generateOutTradeNo()
    {
        // The formatted date and the integer, which may be negative and so carry a "-", are
        // concatenated and cut to 15 characters. The combined text must be at least 15 characters
        // long, or substring throws StringIndexOutOfBoundsException.
        return (new SimpleDateFormat("", Locale.getDefault()).format(new Date())
                + new Random().nextInt()).substring(0, 15);
    }
}
