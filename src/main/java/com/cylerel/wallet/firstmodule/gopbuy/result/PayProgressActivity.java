/*
 * Shows an unpaid buy order and lets the user pay it or close it. initData reads orderId and, for
 * a non-zero id, requests the order detail. PayProgressDetailCallback stores it in buyinOrder and
 * shows the amount, then asks for the current price; NowPriceCallback works out how much GOP that
 * amount buys. The continue button hands the figures on screen to GopBuyPayActivity. The close
 * button asks for confirmation and calls CLOSE_BUY_ORDER; on success PayCloseActivity replaces
 * this screen.
 */
package com.cylerel.wallet.firstmodule.gopbuy.result;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseActivity;
import com.cylerel.wallet.firstmodule.gopbuy.GopBuyPayActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.api.ServerUrl;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.model.bean.base.BuyGopPrice;
import com.cylerel.wallet.utils.GuorenUtils;
import com.lormetec.base.utils.GsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 待支付
 */
public class PayProgressActivity extends OrderBaseActivity {
    TextView payAmountText; //买几果仁金额
    TextView getGopText; //到账果仁
    TextView nowPriceText; //现价
    TextView payMoneyText; //支付金额
    TextView statusText; //待支付状态
    /**
     * 0 means no id was passed, and then no detail is requested.
     */
    private int orderId;
    private String pageTag;
    /**
     * Set by the detail callback; read by the price callback to compute the GOP and by the close
     * callback for the id.
     */
    OrderInfo.DataEntity.BuyinOrderEntity buyinOrder;//订单详情


    @Override
    public int layoutId() {
        return R.layout.activity_pay_progress;
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
        tvUserTitle.setText("账单详情");
        titleBtnRight.setVisibility(View.GONE);
        order_head_icon.setImageResource(R.mipmap.pending_payment);
        order_head_text.setText("待支付");
    }

    private void initViews() {
        payAmountText = (TextView) findViewById(R.id.pay_amount_text);
        getGopText = (TextView) findViewById(R.id.get_gop_text);
        nowPriceText = (TextView) findViewById(R.id.now_price_text);
        payMoneyText = (TextView) findViewById(R.id.amountText);
        statusText = (TextView) findViewById(2131493232);
    }


    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
        pageTag = intent.getStringExtra("page_tag");
        // Without an id no request is sent, so only the static header set in initView is shown.
        if (orderId != 0) {
            getBuyGopDetail();
        }
    }

    public void getBuyGopDetail() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("buyinOrderId", orderId);
        params.put("payType", "BILL99_PAY");
        httpRequest(ApiPath.BUY_ORDER_DETAIL, params, new PayProgressDetailCallback(this));
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.last_pay_btn://继续付款
                Intent intent = new Intent(this, GopBuyPayActivity.class);
                Bundle bundle = new Bundle();

                // These extras hold whatever the views show at the moment of the tap, even if the
                // price reply has not filled them yet.
                bundle.putString("getGop", "" + getGopText.getText().toString().trim()); //买得果仁数量
                bundle.putString("nowPrice", "" + nowPriceText.getText().toString().trim()); //果仁现价
                bundle.putString("payMoney", "" + payAmountText.getText().toString().trim()); //支付金额

                bundle.putInt("orderId", orderId);
                // count_to_pay is the tag on which PaySuccessActivity and PayErrorActivity return
                // to AccountActivity.
                bundle.putString("page_tag", "count_to_pay");

                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.close_order_btn://关闭订单
                showCloseConfirm();
                break;
            case R.id.public_title_ib_left:
                finish();
                break;
        }
    }


    /**
     * 关闭订单确认弹窗
     */
    private void showCloseConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("订单关闭后将无法继续付款，确定关闭？");
        builder.setPositiveButton("好", new CloseOrderConfirmListener(this));
        builder.setNegativeButton("取消", new CloseOrderCancelListener(this));
        builder.create().show();
    }

    /**
     * 关闭订单
     */
    public void closeOrder(){
        // Unlike the detail requests, the close request sends no payType.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("buyinOrderId", orderId);
        httpRequest(ApiPath.CLOSE_BUY_ORDER, params, new CloseOrderCallback(this));
    }

    public void getNowPrice() {
        PageFirstLoading(false);
        // The price goes to ServerUrl.NOW_PRICE through the shared client and headers rather than
        // httpRequest and params, so NowPriceCallback parses the raw string reply itself.
        CylerelApplication.httpClient.url(ServerUrl.NOW_PRICE).content("")
                .tag(initTag())
                .headers(CylerelApplication.httpHeaders)
                .get(new NowPriceCallback(this));
    }

    /** The unpaid order (kept in buyinOrder): its amount and state, then the current price. */
    static class PayProgressDetailCallback extends RequestResult<OrderInfo> {
        private final PayProgressActivity activity;

        PayProgressDetailCallback(PayProgressActivity activity) {
            // RequestResult is an inner class, so the activity is passed as its enclosing
            // instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(OrderInfo bean) {
            super.onResponse(bean);
            if (bean.getStatus() == 200) {
                activity.buyinOrder = bean.getData().getBuyinOrder();
                activity.payAmountText.setText(GuorenUtils.getNumStr2(activity.buyinOrder.getOrderMoney()));
                // The same order money fills both the buy amount view and the pay amount view.
                activity.payMoneyText.setText(GuorenUtils.getNumStr2(activity.buyinOrder.getOrderMoney()));
                activity.statusText.setText("待支付");
                // The price is requested only here, after buyinOrder is set, because the price
                // callback divides its order money.
                activity.getNowPrice();
            }
        }
    }

    /**
     * The current buy price and the GOP the order's money buys at it (kept to ten places, shown to
     * three).
     */
    static class NowPriceCallback extends StringCallback {
        private final PayProgressActivity activity;

        NowPriceCallback(PayProgressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Call call, Exception e) {
            // A failed price request goes to the activity's common error handler and leaves the
            // price and GOP views unchanged.
            activity.RequestOnError();
        }

        @Override
        public void onResponse(String response) {
            // Only the bid field of the price reply is used.
            double bid = GsonUtil.json2Bean(response, BuyGopPrice.class).bid;
            // A bid of zero or less is skipped, which also keeps the division below from dividing
            // by zero.
            if (bid > 0) {
                activity.nowPriceText.setText(GuorenUtils.getNumStr3Down(bid));
                // The order money is divided by the bid; for example, an order of 100 at a bid of
                // 8 gives 12.5.
                activity.getGopText.setText(GuorenUtils.getNumStr3Down(
                        GuorenUtils.BigDecimaleDiv(activity.buyinOrder.getOrderMoney(), bid, 10)));
            }
        }
    }

    /** "好" on the close dialog closes the order. */
    static class CloseOrderConfirmListener implements DialogInterface.OnClickListener {
        private final PayProgressActivity activity;

        CloseOrderConfirmListener(PayProgressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.closeOrder();
        }
    }

    /** "取消" only dismisses the dialog. */
    static class CloseOrderCancelListener implements DialogInterface.OnClickListener {
        CloseOrderCancelListener(PayProgressActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** A closed order is shown on the closed-order screen, which replaces this one. */
    static class CloseOrderCallback extends RequestResult<BaseBean> {
        private final PayProgressActivity activity;

        CloseOrderCallback(PayProgressActivity activity) {
            // RequestResult is an inner class, so the activity is passed as its enclosing
            // instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(BaseBean bean) {
            super.onResponse(bean);
            // On success the closed screen is started and this one finished, so going back does
            // not return to the closed order.
            if (bean.getStatus() == 200) {
                Intent intent = new Intent(activity, PayCloseActivity.class);
                // The id from the detail reply is used first. If the close happens before that
                // reply arrives, the intent's orderId is used. PayCloseActivity sends this value
                // as buyinOrderId.
                if (activity.buyinOrder != null) {
                    intent.putExtra("transferOutId", activity.buyinOrder.getId());
                } else {
                    intent.putExtra("transferOutId", activity.orderId);
                }
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
