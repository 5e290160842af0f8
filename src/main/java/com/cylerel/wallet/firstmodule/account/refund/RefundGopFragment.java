/*
 * Shows the result of a refund whose amount comes from getPayGop, read from the serialized
 * "dataBean" argument. initView binds the views and sets the header to the success look by
 * default. initData then calls showRefundState, which switches the header, time label and layouts
 * to the failure look when the status is "FAILURE". fillRefundData then writes the amount, time,
 * description and the optional order-code, serial and voucher rows. The phone label is the only
 * click target and goes to callHtmlPhone.
 */
package com.cylerel.wallet.firstmodule.account.refund;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.model.bean.firstpage.refund.RefundGop;
import com.cylerel.wallet.utils.GuorenUtils;

public class RefundGopFragment extends OrderBaseFragment implements View.OnClickListener {

    private TextView moneyText, updateTimeText, goodsInfoText, orderCodeText, tradeCodeText;
    private LinearLayout successLayout, failLayout;
    private TextView timeLabel;
    private RelativeLayout failTextLayout, serialNumLayout, orderCodeLayout;
    private TextView failMoneyText;
    private RelativeLayout voucherLayout;
    private TextView voucherText;

    /**
     * Set in showRefundState. It stays null without arguments, and then fillRefundData is skipped.
     */
    RefundGop refundData;
    private int orderId;
    private String status;

    @Override
    public int layoutId() {
        return R.layout.activity_refund_gop;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    private void bindViews() {
        moneyText = (TextView) mContentView.findViewById(R.id.tk_gop_money);
        updateTimeText = (TextView) mContentView.findViewById(R.id.tkGop_update_time);
        goodsInfoText = (TextView) mContentView.findViewById(R.id.tkGop_goodsInfo);
        orderCodeText = (TextView) mContentView.findViewById(R.id.tkGop_orderCode);
        tradeCodeText = (TextView) mContentView.findViewById(R.id.tkGop_tradeCode);
        successLayout = (LinearLayout) mContentView.findViewById(R.id.success_layout);
        failLayout = (LinearLayout) mContentView.findViewById(R.id.fail_layout);
        timeLabel = (TextView) mContentView.findViewById(R.id.tv_time);
        failTextLayout = (RelativeLayout) mContentView.findViewById(R.id.fail_text);
        serialNumLayout = (RelativeLayout) mContentView.findViewById(R.id.SerialNum_layout);
        orderCodeLayout = (RelativeLayout) mContentView.findViewById(R.id.tkgop_ordercode_rl);
        failMoneyText = (TextView) mContentView.findViewById(R.id.tkfail_gop_money);
        voucherLayout = (RelativeLayout) mContentView.findViewById(R.id.refund_voucher_layout);
        voucherText = (TextView) mContentView.findViewById(R.id.tkGop_voucher);
        TextView phoneText = (TextView) mContentView.findViewById(R.id.refund_gop_phone);
        phoneText.setOnClickListener(this);
        // These header values are defaults. showRefundState overwrites the icon and text on both
        // branches.
        order_head_moneyType.setVisibility(View.VISIBLE);
        order_head_moneyType.setImageResource(R.drawable.mgr_grbs);
        order_head_icon.setImageResource(R.drawable.zd_chengg);
        order_head_text.setText("退款成功");
    }

    /**
     * Without arguments this shows the error state and loads nothing. Only the exact string
     * "FAILURE" picks the failure layout, so any other status, including an unknown one, is shown
     * as success.
     */
    private void showRefundState() {
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            refundData = (RefundGop) dataBundle.getSerializable("dataBean");
            orderId = refundData.getData().getOrderId();
            status = refundData.getData().getStatus();
            if (status.equals("FAILURE")) {
                // The time label reads submit time on failure and arrival time on success.
                // updateTimeText holds the create time in both cases.
                timeLabel.setText("提交时间");
                failLayout.setVisibility(View.VISIBLE);
                order_head_icon.setImageResource(R.drawable.zd_shib);
                order_head_text.setText("退款失败");
                successLayout.setVisibility(View.GONE);
                failTextLayout.setVisibility(View.VISIBLE);
            } else {
                timeLabel.setText("到账时间");
                failLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                order_head_icon.setImageResource(R.drawable.zd_chengg);
                order_head_text.setText("退款成功");
            }
            showContent();
        } else {
            showError();
        }
    }

    @Override
    public void initData() {
        super.initData();
        /**
         * 根据status判断退款的状态，status为FAILURE时退款失败否则成功
         */
        showRefundState();
        if (refundData != null) {
            fillRefundData();
        }
    }

    private void fillRefundData() {
        // The same signed amount goes into both the failure and success amount views because only
        // one of the two layouts is visible.
        failMoneyText.setText("+" + GuorenUtils.getNumStr3Up(refundData.getData().getPayGop()));
        moneyText.setText("+" + GuorenUtils.getNumStr3Up(refundData.getData().getPayGop()));
        updateTimeText.setText(refundData.getData().getCreateTime().toString());
        goodsInfoText.setText(refundData.getData().getOrderDesc());
        // When an order code exists, the serial row is hidden outright, so the serial check below
        // only decides visibility when the order code is null. For example, with order code
        // present and serial present, the serial text is set but its row stays hidden.
        if (refundData.getData().getOrderCode() != null) {
            orderCodeText.setText(refundData.getData().getOrderCode().toString());
            serialNumLayout.setVisibility(View.GONE);
        } else {
            orderCodeLayout.setVisibility(View.GONE);
        }

        if (refundData.getData().getSerialNum() != null) {
            tradeCodeText.setText(refundData.getData().getSerialNum());
        } else {
            serialNumLayout.setVisibility(View.GONE);

        }

        // The voucher row appears only when the bill carries a voucher, and then shows the voucher
        // name.
        if (refundData.getData().getBillVoucher() == null) {
            voucherLayout.setVisibility(View.GONE);
        } else {
            voucherLayout.setVisibility(View.VISIBLE);
            voucherText.setText(refundData.getData().getBillVoucher().getVoucherName());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Only the phone label is registered with this listener.
            case R.id.refund_gop_phone:
                callHtmlPhone();
                break;
        }
    }
}
