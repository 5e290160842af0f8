/*
 * Shows the details of one GOP refund. bindViews first puts the header into its success look.
 * loadRefundState then reads the "refundId" and "state" extras and switches the time label and
 * layouts by that state. requestRefundDetail sends the id with the current token to the refund
 * detail endpoint, and RefundGopCallback fills the amount, number, description and status text
 * from the reply. loadRefundState uses views that bindViews sets, so initView has to run before
 * initData.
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
import com.cylerel.wallet.model.bean.firstpage.refund.RefundGop;
import com.cylerel.wallet.model.net.ApiUrls;
import com.cylerel.wallet.utils.GuorenUtils;

public class RefundGopActivity extends OrderBaseActivity {

    private int refundId;
    private String refundState;

    TextView titleText;

    TextView refundAmountText;

    TextView refundAccountText;

    TextView refundReasonText;

    TextView refundNoText;

    private LinearLayout arrivalLayout;

    private LinearLayout submitTimeLayout;

    private TextView timeLabelText;

    private RelativeLayout failureLayout;

    RelativeLayout phoneLayout;

    RelativeLayout feeLayout;

    TextView statusText;

    RelativeLayout contactLayout;

    TextView contactText;

    /**
     * Looks up every view field, then sets the title, hides the right title button and shows the
     * GOP currency icon. The header starts with the success icon and text, which loadRefundState
     * replaces for a failed refund.
     */
    private void bindViews() {
        titleText   = (TextView) findViewById(R.id.tv_user_title);
        refundAmountText        = (TextView) findViewById(2131493278);
        refundAccountText       = (TextView) findViewById(2131493274);
        refundReasonText        = (TextView) findViewById(2131493280);
        refundNoText            = (TextView) findViewById(R.id.tv_refund_no);
        arrivalLayout           = (LinearLayout) findViewById(R.id.ll_arrival_time);
        submitTimeLayout        = (LinearLayout) findViewById(R.id.ll_submit_time);
        timeLabelText           = (TextView) findViewById(R.id.tv_refund_time_label);
        failureLayout           = (RelativeLayout) findViewById(R.id.rl_refund_fail_reason);
        phoneLayout             = (RelativeLayout) findViewById(2131493281);
        feeLayout               = (RelativeLayout) findViewById(R.id.rl_refund_fee);
        statusText              = (TextView) findViewById(R.id.tv_list_refund_state);
        contactLayout           = (RelativeLayout) findViewById(2131493275);
        contactText             = (TextView) findViewById(2131493276);

        tvUserTitle.setText("账单详情");
        titleBtnRight.setVisibility(View.GONE);
        order_head_moneyType.setVisibility(View.VISIBLE);
        order_head_moneyType.setImageResource(R.drawable.currency_icon_gop);
        order_head_icon.setImageResource(R.drawable.account_refund_success_icon);
        order_head_text.setText("退款成功");
    }

    /**
     * Reads both extras. refundId must be set here before requestRefundDetail sends it, which is
     * why initData calls this first.
     */
    private void loadRefundState() {
        Bundle bundle = this.getIntent().getExtras();
        refundId = bundle.getInt("refundId");
        refundState = bundle.getString("state");

        // Only the exact string "FAILURE" selects the failure layout. Any other state, for example
        // "PROCESSING", shows the arrival-time layout with the success header.
        if (refundState.equals("FAILURE")) {
            timeLabelText.setText("提交时间");
            submitTimeLayout.setVisibility(View.VISIBLE);
            order_head_icon.setImageResource(R.drawable.account_refund_failure_icon);
            order_head_text.setText("退款失败");
            arrivalLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
        }else {
            timeLabelText.setText("到账时间");
            submitTimeLayout.setVisibility(View.GONE);
            arrivalLayout.setVisibility(View.VISIBLE);
            order_head_icon.setImageResource(R.drawable.account_refund_success_icon);
            order_head_text.setText("退款成功");
        }
    }

    /**
     * Clears the shared params map first, so keys from an earlier request on this screen are not
     * sent again. The reply is handed to RefundGopCallback, which holds this activity to reach its
     * views.
     */
    private void requestRefundDetail() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("refundId", refundId);
        httpRequest(ApiUrls.REFUND_DETAIL, params, new RefundGopCallback(this));
    }

    /**
     * ACTION_DIAL only fills the number into the dialer, so the user still has to confirm the
     * call; no call permission is involved.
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
        loadRefundState();
        requestRefundDetail();
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_refund_gop;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    /**
     * Receives clicks wired from the layout: the title back button closes the screen and the other
     * id opens the dialer.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back:
                finish();
                break;
            case 2131493284:
                dialService();
                break;
        }
    }

    /** The GOP refund: amount, refund number (else its serial number), what was refunded and its state. */
    static class RefundGopCallback extends RequestResult<RefundGop> {
        private final RefundGopActivity activity;

        RefundGopCallback(RefundGopActivity activity) {
            // The qualified super call supplies the activity as the enclosing instance that the
            // inner RequestResult class needs.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(RefundGop bean) {
            super.onResponse(bean);
            // The super call above runs for every reply; a status other than 200 then leaves the
            // views as loadRefundState set them.
            if (bean.getStatus() != 200) {
                return;
            }
            RefundGop.DataEntity refund = bean.getData();
            activity.refundAmountText.setText("+" + GuorenUtils.getNumStr3Up(refund.getPayGop()));
            // Only null falls back to the serial number; an empty order code is shown as it is.
            activity.refundNoText.setText(refund.getOrderCode() != null ? refund.getOrderCode() : refund.getSerialNum());
            activity.refundReasonText.setText(refund.getOrderDesc());
            // This text follows the server's status, while the header follows the "state" extra,
            // so the two can differ if the refund changed after the caller read its state.
            activity.statusText.setText("FAILURE".equals(refund.getStatus()) ? "退款失败" : "退款成功");
        }
    }
}
