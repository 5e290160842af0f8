/*
 * Shows the details of one RMB refund to a bank card. initData reads the "refundId" and "state"
 * extras and requests the detail. RefundRmbCallback fills the fields, picks the header look from
 * the server's status and stores that status in currentState. Leaving through the system back key
 * or the title back button sets result 101 when the refund was processing on entry and the loaded
 * status is something else, so the starting screen can see that the state changed.
 */
package com.cylerel.wallet.firstmodule.account.refund;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseActivity;
import com.cylerel.wallet.model.bean.firstpage.refund.RefundRmb;
import com.cylerel.wallet.model.net.ApiUrls;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

public class RefundRmbActivity extends OrderBaseActivity {

    private int refundId;
    private String refundState;
    /**
     * Status from the last accepted detail reply, null before it arrives. It is package-private
     * because RefundRmbCallback writes it directly.
     */
    String currentState;

    TextView amountText;

    TextView orderNoText;

    TextView createTimeText;

    TextView payTypeText;

    TextView feeText;

    TextView refundText;

    TextView statusText;

    TextView arrivalTimeText;

    TextView accountText;

    TextView reasonText;

    TextView noteText;

    LinearLayout detailLayout;

    LinearLayout phoneLayout;

    TextView contactText;

    RelativeLayout contactLayout;

    LinearLayout bottomLayout;

    /**
     * Only looks up views. The fixed header parts are set in initView after this, and the state
     * icon and text wait for the reply.
     */
    private void bindViews() {
        amountText          = (TextView) findViewById(2131493285);
        orderNoText         = (TextView) findViewById(R.id.tv_refund_order_no);
        createTimeText      = (TextView) findViewById(R.id.tv_refund_order_time);
        payTypeText         = (TextView) findViewById(R.id.tv_refund_type);
        feeText             = (TextView) findViewById(R.id.tv_proce_fee);
        refundText          = (TextView) findViewById(R.id.tv_refund_money_to);
        statusText          = (TextView) findViewById(R.id.tv_refund_state);
        arrivalTimeText     = (TextView) findViewById(R.id.tv_refund_time);
        accountText         = (TextView) findViewById(2131493296);
        reasonText          = (TextView) findViewById(2131493299);
        noteText            = (TextView) findViewById(R.id.tv_is_refund_arrival);
        detailLayout        = (LinearLayout) findViewById(R.id.rl_refund_detail);
        phoneLayout         = (LinearLayout) findViewById(2131493288);
        contactText         = (TextView) findViewById(2131493298);
        contactLayout       = (RelativeLayout) findViewById(2131493297);
        bottomLayout        = (LinearLayout) findViewById(R.id.ll_note);

    }

    /**
     * refundState is read again only on exit, while refundId is sent by requestRefundDetail, so
     * initData calls this first.
     */
    private void readExtras() {
        Bundle bundle = this.getIntent().getExtras();
        refundId = bundle.getInt("refundId");
        refundState = bundle.getString("state");
    }

    /**
     * Clears the shared params so earlier keys are not resent, then posts the token and id. The
     * reply goes to RefundRmbCallback.
     */
    private void requestRefundDetail() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("refundId", refundId);
        httpRequest(ApiUrls.REFUND_DETAIL, params, new RefundRmbCallback(this));
    }

    /**
     * ACTION_DIAL only pre-fills the number; the user places the call.
     */
    private void dialService() {
        Uri uri = Uri.parse("tel:400-000-0000");
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        readExtras();
        requestRefundDetail();
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        // Title, hidden right button and RMB currency icon are fixed. Unlike the GOP screen, no
        // state icon or text is shown until the reply arrives.
        tvUserTitle.setText("账单详情");
        titleBtnRight.setVisibility(View.GONE);
        order_head_moneyType.setVisibility(View.VISIBLE);
        order_head_moneyType.setImageResource(R.drawable.currency_icon_rmb);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_refund_rmb;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    /**
     * Result 101 is set only when the refund was "PROCESSING" on entry and currentState is no
     * longer "PROCESSING". currentState stays null until the detail has loaded, and then no
     * result is set.
     */
    @Override
    public void onBackPressed() {
        if (refundState.equals("PROCESSING") && currentState != null && !currentState.equals("PROCESSING")) {
            setResult(101);
        }
        finish();
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back:
                // Same rule as onBackPressed, so both ways out report alike. Entering with
                // "PROCESSING" and loading "SUCCESS" gives 101. Entering with "SUCCESS", or
                // leaving before the reply, gives no result.
                if (refundState.equals("PROCESSING") && currentState != null && !currentState.equals("PROCESSING")) {
                    setResult(101);
                }
                finish();
                break;
            case 2131493302:
                dialService();
                break;
        }
    }

    /**
     * The RMB refund: amount, order, the card it goes back to, and its state (success, in progress
     * with the expected arrival, or failure) in the header; currentState keeps that state for the
     * way back.
     */
    static class RefundRmbCallback extends RequestResult<RefundRmb> {
        private final RefundRmbActivity activity;

        RefundRmbCallback(RefundRmbActivity activity) {
            // The qualified super call gives the inner RequestResult class its enclosing activity
            // instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(RefundRmb bean) {
            super.onResponse(bean);
            // A status other than 200 leaves currentState unchanged, so leaving afterwards sets no
            // result.
            if (bean.getStatus() != 200) {
                return;
            }
            RefundRmb.DataEntity refund = bean.getData();
            // Stored before any view is filled; onBackPressed and onclick read it when the screen
            // closes.
            activity.currentState = refund.getStatus();
            activity.amountText.setText("+" + GuorenUtils.getNumStr2(refund.getPayMoney()));
            activity.orderNoText.setText(refund.getOrderCode());
            activity.createTimeText.setText(refund.getCreateTime());
            // The payment type always shows the bank card string, whatever the reply says.
            activity.payTypeText.setText(activity.getString(R.string.payType_bankCard));
            activity.reasonText.setText(refund.getExtra().getProduct().getProductDesc());
            RefundRmb.DataEntity.ExtraEntity.BankcardEntity card = refund.getExtra().getBankcard();
            String cardNo = card.getCardNo();
            // "CREDIT_CARD" selects " 信用卡 (" and any other card type " 储蓄卡 (", followed by the
            // last four characters of the card number. For example, a non-credit card "1234567890"
            // ends in "储蓄卡 (7890)".
            activity.accountText.setText(card.getBankName() + ("CREDIT_CARD".equals(card.getCardType()) ? " 信用卡 (" : " 储蓄卡 (")
                    + cardNo.substring(cardNo.length() - 4) + ")");
            // Only these three statuses set the header and status text; any other status leaves
            // the header without a state icon or text.
            if ("SUCCESS".equals(refund.getStatus())) {
                activity.order_head_icon.setImageResource(R.drawable.account_refund_success_icon);
                activity.order_head_text.setText("退款成功");
                activity.statusText.setText("退款成功");
                // On success the arrival time is the update time. The failure branch sets no
                // arrival time.
                activity.arrivalTimeText.setText(refund.getUpdateTime());
            } else if ("PROCESSING".equals(refund.getStatus())) {
                activity.order_head_icon.setImageResource(R.drawable.icon_list_process);
                activity.order_head_text.setText("退款进行中");
                activity.statusText.setText("退款进行中");
                // The estimate wraps the date that DateUtils.get24DelayDate derives from the
                // creation time in "预计" … "前".
                activity.arrivalTimeText.setText("预计" + DateUtils.get24DelayDate(refund.getCreateTime()) + "前");
            } else if ("FAILURE".equals(refund.getStatus())) {
                activity.order_head_icon.setImageResource(R.drawable.account_refund_failure_icon);
                activity.order_head_text.setText("退款失败");
                activity.statusText.setText("退款失败");
            }
        }
    }
}
