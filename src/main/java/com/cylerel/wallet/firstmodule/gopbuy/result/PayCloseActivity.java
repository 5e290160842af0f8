/*
 * Shows a buy order that has been closed. initView reads the order id from the "transferOutId"
 * extra and binds the detail text views. initData then requests the order detail from
 * BUY_ORDER_DETAIL with payType BILL99_PAY and sets the closed header. PayCloseDetailCallback
 * fills the number, amount, time, channel and result views when the reply has status 200.
 * PayProgressActivity opens this screen after it closes an order.
 */
package com.cylerel.wallet.firstmodule.gopbuy.result;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 订单已关闭
 */
public class PayCloseActivity extends OrderBaseActivity {
    private TextView amountText; // 交易金额
    TextView timeText;
    TextView payTypeText;
    TextView orderNoText;
    TextView remarkText;

    /**
     * Sent as buyinOrderId in the detail request; stays 0 when the intent carries no extras.
     */
    private int transferOutId;

    @Override
    public int layoutId() {
        return 2130903099;
    }

    @Override
    public void initView() {
        super.initView();

        // readExtras must run before initData, because the request there sends transferOutId.
        readExtras();
        initViews();
    }

    private void initViews() {
        orderNoText = (TextView) findViewById(2131493170);
        amountText = (TextView) findViewById(2131493171);
        timeText = (TextView) findViewById(2131493178);
        payTypeText = (TextView) findViewById(2131493179);

        ((RelativeLayout) findViewById(R.id.order_status_layout)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.order_remark_layout)).setVisibility(View.VISIBLE);
        // This text view sits in the remark row, which the line above makes visible in place of
        // the status row.
        remarkText = (TextView) findViewById(2131493176);
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            transferOutId = bundle.getInt("transferOutId");
        }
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
        requestOrderDetail();
        // The header and title are set here without waiting for the detail reply; only the text
        // views depend on the callback.
        setClosedUi();
    }

    private void setClosedUi() {
        titleBtnRight.setVisibility(View.GONE);
        tvUserTitle.setText("账单详情");

        order_head_icon.setImageResource(R.mipmap.transaction_failure);
        order_head_text.setText("已关闭");

    }

    private void requestOrderDetail() {
        // params is shared with the base class, so it is cleared first to drop keys left by
        // earlier requests.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("buyinOrderId", transferOutId);
        params.put("payType", "BILL99_PAY");
        httpRequest(ApiPath.BUY_ORDER_DETAIL, params, new PayCloseDetailCallback(this));
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.public_title_ib_left:
                finish();
                break;
        }
    }

    /** The closed order: its number, amount, time, pay channel and the payment's result. */
    static class PayCloseDetailCallback extends RequestResult<OrderInfo> {
        private final PayCloseActivity activity;

        PayCloseDetailCallback(PayCloseActivity activity) {
            // RequestResult is an inner class, so the activity is passed as its enclosing
            // instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(OrderInfo bean) {
            super.onResponse(bean);
            // A reply with any other status leaves the detail views unchanged.
            if (bean.getStatus() == 200) {
                OrderInfo.DataEntity.BuyinOrderEntity buyinOrder = bean.getData().getBuyinOrder();
                activity.orderNoText.setText(buyinOrder.getOrderCode());
                activity.amountText.setText(GuorenUtils.getNumStr2(buyinOrder.getOrderMoney()));
                activity.timeText.setText(buyinOrder.getCreateTime());
                activity.payTypeText.setText(buyinOrder.getPayChannel());
                activity.remarkText.setText(buyinOrder.getPayResult());
            }
        }
    }
}
