/*
 * Shows one unpaid consume order and lets the user pay it or close it. initData reads the order id
 * from the intent and, when it is non-zero, requests the order detail. OrderDetailCallback writes
 * the amount, product, time and phone into the views and keeps productId, productDesc and phone on
 * the activity. The pay button forwards those kept values and the shown price to PhonePayActivity.
 * The close button asks for confirmation before closeOrder sends the close request, whose callback
 * finishes the screen on status 200. Both requests reuse the inherited params map and clear it
 * first.
 */
package com.cylerel.wallet.firstmodule.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseActivity;
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.utils.GuorenUtils;

public class OrderProgressActivity extends
        OrderBaseActivity {

    /**
     * These are bound in bindViews, and the detail callback writes to them, so bindViews must have
     * run before a detail response arrives.
     */
    TextView labelText, timeText,numberText, statusText;
    TextView priceText;
    /**
     * productDesc and phone stay null until a detail response succeeds, so pressing pay before
     * then forwards nulls.
     */
    String productDesc,phone,remark;
    int productId;
    /**
     * Zero means the intent carried no id. No detail is requested then, though pay and close still
     * send zero.
     */
    private int orderId;

    private void bindViews() {
        priceText = (TextView) findViewById(R.id.real_price_select);
        labelText = (TextView) findViewById(R.id.phone_pay_info_label);
        timeText = (TextView) findViewById(R.id.phone_pay_info_time);
        numberText = (TextView) findViewById(R.id.phone_pay_info_number);
        statusText = (TextView) findViewById(R.id.order_head_text);
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_order_progress;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        // getIntExtra returns 0 when the extra is absent, and the check below treats that as no
        // order.
        orderId = intent.getIntExtra("consumeOrderId", 0);
        if (orderId != 0) {
            getOrderDetail();
        }
    }


    @Override
    public void initView() {
        super.initView();
        bindViews();
        tvUserTitle.setText("账单详情");
        titleBtnRight.setVisibility(View.GONE);
        order_head_icon.setImageResource(R.drawable.order_progress_icon);
        order_head_text.setText("待支付");
    }

    private void showCloseConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String wrong = "订单关闭后将无法继续付款，确定关闭？";
        builder.setMessage(wrong);
        // Only the positive button leads to the close request; the negative one just dismisses the
        // dialog.
        builder.setPositiveButton("好", new CloseOrderConfirmListener(this));
        builder.setNegativeButton("取消", new CloseOrderCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onclick(View btn) {
        switch (btn.getId()) {
            case R.id.page_back:
                finish();
                break;
            case R.id.order_head_btn:
                Intent intent = new Intent(this, PhonePayActivity.class);
                Bundle bundle = new Bundle();
                // The price is read back from the view, so it is whatever the detail callback last
                // displayed, or empty before any response.
                bundle.putString("real_price_select", priceText.getText().toString().trim());
                bundle.putInt("consumeOrderId", orderId);
                bundle.putInt("productId",productId);
                bundle.putString("phone",phone);
                bundle.putString("productDesc",productDesc);
                bundle.putString("page_tag", "count_to_pay");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.close_order_btn:
                showCloseConfirm();
                break;
        }
    }

    public void getOrderDetail() {
        // params is shared with closeOrder, so it is cleared first to drop keys left from the
        // earlier request.
        params.clear();
        String gopToken = GuorenUtils.getGopToken();
        params.put("gopToken", gopToken);
        params.put("consumeOrderId", orderId);
        httpRequest(ApiPath.ORDER_DETAIL, params, new OrderDetailCallback(this));
    }

    public void closeOrder() {
        params.clear();
        String gopToken = GuorenUtils.getGopToken();
        params.put("gopToken", gopToken);
        params.put("consumeOrderId", orderId);
        httpRequest(ApiPath.CLOSE_ORDER, params, new CloseOrderCallback(this));
    }

    /**
     * Fills the unpaid order's amount, product, creation time and recharge number, and keeps what
     * the pay button hands on.
     */
    static class OrderDetailCallback extends RequestResult<ConsumeOrderQuery> {
        private final OrderProgressActivity activity;

        OrderDetailCallback(OrderProgressActivity activity) {
            // RequestResult is an inner class of the base activity, so this qualified super call
            // supplies the activity as its enclosing instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ConsumeOrderQuery bean) {
            super.onResponse(bean);
            // Any status other than 200 leaves the views and the kept fields unchanged.
            if (bean.getStatus() != 200) {
                return;
            }
            ConsumeOrderQuery.DataEntity.ConsumeOrderEntity order = bean.getData().getConsumeOrder();
            activity.productId = order.getProductId();
            activity.productDesc = bean.getData().getProduct().getProductDesc();
            // The phone is not a field of the order. It is parsed out of the JSON text in
            // extraContent under the key phone.
            activity.phone = JSON.parseObject(order.getExtraContent()).getString("phone");
            activity.priceText.setText(GuorenUtils.getNumStr2Down(order.getOrderMoney()));
            activity.labelText.setText(activity.productDesc);
            activity.timeText.setText(order.getCreateTime());
            activity.numberText.setText(GuorenUtils.getSpacedPhone(activity.phone));
        }
    }

    /**
     * A closed order can no longer be paid, so its screen closes.
     */
    static class CloseOrderCallback extends RequestResult<BaseBean> {
        private final OrderProgressActivity activity;

        CloseOrderCallback(OrderProgressActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(BaseBean bean) {
            super.onResponse(bean);
            if (bean.getStatus() == 200) {
                activity.finish();
            }
        }
    }

    static class CloseOrderConfirmListener implements DialogInterface.OnClickListener {
        private final OrderProgressActivity activity;

        CloseOrderConfirmListener(OrderProgressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // This only sends the close request; the screen finishes later, and only if the
            // response reports 200.
            activity.closeOrder();
        }
    }

    static class CloseOrderCancelListener implements DialogInterface.OnClickListener {
        /**
         * The activity argument is not kept, because dismissing needs only the dialog passed to
         * onClick.
         */
        CloseOrderCancelListener(OrderProgressActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
