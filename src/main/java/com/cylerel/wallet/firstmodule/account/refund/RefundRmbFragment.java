/*
 * Shows the result of a refund of money back to a bank card, read as RefundRmb from the "dataBean"
 * argument. initView binds the views and shows the money-type badge. initData loads the bean
 * through showRefundState, then fillRefundData writes the amount, times, product, order code and
 * masked card. It then maps the status string to the header, the progress-line colours, the finish
 * time and the prompts. Only "SUCCESS", "PROCESSING" and "FAILURE" change the header. Any other
 * status leaves the header and progress views as laid out.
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
import com.cylerel.wallet.model.bean.firstpage.refund.RefundRmb;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

public class RefundRmbFragment extends OrderBaseFragment implements View.OnClickListener {

    private TextView moneyText, stateText, bankText;
    private TextView stateLine1, stateLine2, stateFinishIcon;
    private TextView submitTimeText, finishTimeText, goodsText, orderCodeText;
    private TextView refundText, phoneText;
    private LinearLayout promptInfoLayout, progressLayout;
    private TextView errorTimeText;
    private RelativeLayout errorTimeLayout;
    private LinearLayout promptErrorLayout;
    /**
     * String form of the status that fillRefundData branches on. It holds the same value as
     * status.
     */
    private String statusValue;

    /**
     * Stays null without arguments, and then fillRefundData is skipped.
     */
    RefundRmb refundData;
    private int orderId;
    private String status;

    @Override
    public int layoutId() {
        return R.layout.activity_refund_rmb;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        order_head_moneyType.setVisibility(View.VISIBLE);
        order_head_moneyType.setImageResource(R.drawable.mgr_rmbs);
    }

    private void bindViews() {
        moneyText = (TextView) mContentView.findViewById(R.id.tk_rmb_money);
        stateText = (TextView) mContentView.findViewById(R.id.tk_rmb_state);
        bankText = (TextView) mContentView.findViewById(R.id.tk_rmb_bank);
        stateLine1 = (TextView) mContentView.findViewById(R.id.stateLine1);
        stateLine2 = (TextView) mContentView.findViewById(R.id.stateLine2);
        stateFinishIcon = (TextView) mContentView.findViewById(R.id.state_finish);
        submitTimeText = (TextView) mContentView.findViewById(R.id.tk_rmb_submit);
        finishTimeText = (TextView) mContentView.findViewById(R.id.tk_rmb_finish);
        goodsText = (TextView) mContentView.findViewById(R.id.tk_rmb_goods);
        orderCodeText = (TextView) mContentView.findViewById(R.id.tk_rmb_orderCode);
        refundText = (TextView) mContentView.findViewById(R.id.refund_text);
        promptInfoLayout = (LinearLayout) mContentView.findViewById(R.id.prompt_info);
        progressLayout = (LinearLayout) mContentView.findViewById(R.id.progress_control);
        errorTimeText = (TextView) mContentView.findViewById(R.id.tk_rmb_submitTime);
        errorTimeLayout = (RelativeLayout) mContentView.findViewById(R.id.error_time);
        promptErrorLayout = (LinearLayout) mContentView.findViewById(R.id.prompt_info_error);
        phoneText = (TextView) mContentView.findViewById(R.id.refund_rmb_phone);
        phoneText.setOnClickListener(this);
    }

    /**
     * Unlike the GOP refund page, this only loads the bean and picks the content or error state.
     * All status-dependent view changes happen in fillRefundData.
     */
    private void showRefundState() {
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            refundData = (RefundRmb) dataBundle.getSerializable("dataBean");
            orderId = refundData.getData().getOrderId();

            status = refundData.getData().getStatus();

            showContent();
        } else {
            showError();
        }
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
    public void initData() {
        super.initData();
        showRefundState();
        if (refundData != null) {
            fillRefundData();
        }
    }

    private void fillRefundData() {
        moneyText.setText("+" + GuorenUtils.getNumStr2(refundData.getData().getPayMoney()));
        submitTimeText.setText(DateUtils.getDateAwaySeconds(refundData.getData().getCreateTime().toString()));
        goodsText.setText(refundData.getData().getExtra().getProduct().getProductDesc().toString());
        orderCodeText.setText(refundData.getData().getOrderCode().toString());
        String bankName = refundData.getData().getExtra().getBankcard().getBankName().toString();
        String cardNumId = refundData.getData().getExtra().getBankcard().getCardNo().toString();
        // Only the last four characters of the card number are shown. For example, "12345678"
        // becomes "(5678)" after the bank name and card kind. A card type other than these two
        // leaves the bank text unchanged.
        if (refundData.getData().getExtra().getBankcard().getCardType().equals("SAVINGS_DEPOSIT_CARD")) {//储蓄卡
            bankText.setText(bankName + " 储蓄卡 (" + cardNumId.substring(cardNumId.length() - 4, cardNumId.length()) + ")");
        } else if ("CREDIT_CARD".equals(refundData.getData().getExtra().getBankcard().getCardType())) {
            bankText.setText(bankName + " 信用卡 (" + cardNumId.substring(cardNumId.length() - 4, cardNumId.length()) + ")");
        }
        statusValue = refundData.getData().getStatus().toString();
        // On success, both progress lines and the finish icon take the done colour, the finish
        // time is the update time, and the normal prompt is shown.
        if ("SUCCESS".equals(statusValue)) {
            order_head_text.setText("退款成功");
            stateText.setText("将退款至");
            order_head_icon.setImageResource(R.drawable.zd_chengg);
            stateLine1.setBackgroundColor(getResources().getColor(R.color.trans_state_line));
            stateLine2.setBackgroundColor(getResources().getColor(R.color.trans_state_line));
            stateFinishIcon.setBackgroundResource(R.drawable.zgr_ok);
            refundText.setTextColor(getResources().getColor(R.color.trans_state_line));
            finishTimeText.setText(DateUtils.getDateAwaySeconds(refundData.getData().getUpdateTime().toString()));
            promptInfoLayout.setVisibility(View.VISIBLE);
        } else if ("PROCESSING".equals(statusValue)) {
            order_head_text.setText("退款进行中");
            order_head_icon.setImageResource(R.drawable.zd_jinxz);
            stateLine2.setBackgroundColor(getResources().getColor(R.color.font_unclick));
            stateFinishIcon.setBackgroundResource(R.drawable.zgr_no);
            refundText.setTextColor(getResources().getColor(R.color.font_unclick));
            finishTimeText.setText("预计" + DateUtils.get24DelayDate(refundData.getData().getCreateTime().toString()) + "前");
            promptInfoLayout.setVisibility(View.GONE);
            // If the update time equals the create time, nothing has happened since submission, so
            // the first line stays grey and the text says the refund was submitted. Otherwise the
            // first line is coloured and the text says it is processing.
            if (refundData.getData().getCreateTime().equals(refundData.getData().getUpdateTime())) {// 处理中(退款处理开始)与提交时间相同
                stateText.setText("退款申请已提交...将退款至");
                stateLine1.setBackgroundColor(getResources().getColor(R.color.font_unclick));
            } else {
                stateText.setText("处理中...将退款至");
                stateLine1.setBackgroundColor(getResources().getColor(R.color.trans_state_line));
            }
        } else if ("FAILURE".equals(statusValue)) {
            order_head_text.setText("退款失败");
            order_head_icon.setImageResource(R.drawable.zd_shib);
            stateText.setText("未到账成功");
            progressLayout.setVisibility(View.GONE);
            moneyText.setTextColor(getResources().getColor(R.color.font_unclick));
            bankText.setTextColor(getResources().getColor(R.color.font_unclick));
            errorTimeLayout.setVisibility(View.VISIBLE);
            errorTimeText.setText(DateUtils.getDateAwaySeconds(refundData.getData().getCreateTime().toString()));
            promptErrorLayout.setVisibility(View.VISIBLE);
            promptInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Only the phone label is registered with this listener.
            case R.id.refund_rmb_phone:
                callHtmlPhone();
                break;
        }
    }
}
