/*
 * Shows the detail page of a closed order. The header is marked as closed, and the order detail is
 * requested from the server using the id passed in the launching intent. The answer fills the
 * page's text views. readIntent must store the id, and bindViews must bind the views, before the
 * request's callback writes into them through the activity reference it holds.
 */
package com.cylerel.wallet.firstmodule.order;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.utils.GuorenUtils;

public class OrderCloseActivity extends OrderBaseActivity {

    /**
     * Read from the intent extra "transferOutId" but sent to the server as "consumeOrderId". Stays
     * 0 when the intent carries no extras.
     */
    private int transferOutId;
    TextView tvOrderNo;
    TextView tvTradeNo;
    TextView tvMoney;
    TextView tvTime;
    TextView tvPayType;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_order_pay_done;
    }

    @Override
    public void initData() {
        super.initData();
        // The request goes out with whatever transferOutId holds at this moment, so readIntent
        // (run from initView) has to have stored it already, or 0 is sent.
        requestOrderDetail();
        showClosedState();
    }

    @Override
    public void initView() {
        super.initView();
        readIntent();
        bindViews();
    }

    private void bindViews() {
        tvOrderNo = (TextView) findViewById(R.id.close_order_no);
        tvTradeNo = (TextView) findViewById(R.id.close_trade_no);
        tvMoney = (TextView) findViewById(R.id.close_pay_money);
        tvTime = (TextView) findViewById(R.id.date);
        tvPayType = (TextView) findViewById(R.id.close_pay_type);
        ((RelativeLayout) findViewById(R.id.trade_no_view)).setVisibility(View.VISIBLE);
    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            this.transferOutId = bundle.getInt("transferOutId");
        }
    }

    private void showClosedState() {
        titleBtnRight.setVisibility(View.GONE);
        tvUserTitle.setText("账单详情");
        order_head_icon.setImageResource(R.mipmap.closed);
        order_head_text.setText("已关闭");
    }

    private void requestOrderDetail() {
        // params is a map held by the base class and shared by every request of this activity, so
        // it is emptied before the new keys go in.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("consumeOrderId", this.transferOutId);
        httpRequest(ApiPath.consumeOrderDetail, params, new OrderCloseDetailCallback(this));
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.leftBack:
                this.finish();
                break;
        }
    }

    /**
     * Fills the closed order's number, trade number, amount, closing time and, once it was paid
     * towards, the way it was paid.
     */
    static class OrderCloseDetailCallback extends RequestResult<ConsumeOrderQuery> {
        private final OrderCloseActivity activity;

        OrderCloseDetailCallback(OrderCloseActivity activity) {
            // RequestResult is an inner class, so this qualified call binds the new callback to
            // the given activity as its enclosing instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ConsumeOrderQuery bean) {
            super.onResponse(bean);
            // Any status other than 200 leaves every field with its layout text.
            if (bean.getStatus() != 200) {
                return;
            }
            ConsumeOrderQuery.DataEntity data = bean.getData();
            activity.tvOrderNo.setText(data.getConsumeOrder().getOrderCode());
            // Some answers carry no trade; the trade number view is then left as it was.
            if (data.getTrade() != null) {
                activity.tvTradeNo.setText(data.getTrade().getTradeNo());
            }
            activity.tvMoney.setText(GuorenUtils.getNumStr2(data.getConsumeOrder().getOrderMoney()));
            activity.tvTime.setText(data.getConsumeOrder().getUpdateTime());
            // Only the first record decides the pay type: "GOP_PAY" shows the 果仁 label, any other
            // type shows the bank name of the card in extra. A missing or empty list leaves the
            // pay type untouched.
            if (data.getRecordList() != null && !data.getRecordList().isEmpty()) {
                activity.tvPayType.setText(data.getRecordList().get(0).getPayType().equals("GOP_PAY")
                        ? "果仁" : data.getExtra().getBankcard().getBankName());
            }
        }
    }
}
