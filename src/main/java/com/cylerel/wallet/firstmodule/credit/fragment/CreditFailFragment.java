/*
 * Shows a failed credit order passed in the fragment arguments: the bank card, amount, price, coin
 * count and market fee, plus a progress label, time and result text chosen by the order status.
 * initData reads the serialized CreditOrderBean stored under "dataBean", and fillData then writes
 * it into the views that bindViews looked up, so binding must run first. Three status values each
 * pick one of three failure layouts, and each layout shows exactly one of three service blocks.
 * Taps on either phone number are forwarded to the host activity.
 */
package com.cylerel.wallet.firstmodule.credit.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.model.bean.credit.CreditOrderBean;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 赠币失败
 */
public class CreditFailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView colorImage;
    private TextView bankNameText;
    private TextView moneyText;
    private TextView processState1Text;
    private TextView processState2Text;
    private TextView processTimeText;
    private TextView updateTimeText;
    private TextView resultText;
    private TextView resultHelpText;
    private TextView priceText;
    private TextView gopNumText;
    private TextView marketFeeText;
    private LinearLayout serviceLayout1;
    private LinearLayout serviceLayout2;
    private LinearLayout serviceLayout3;
    private TextView phone1Text;
    private TextView phone2Text;

    /**
     * Read from the arguments in initData; dataBean holds its getData() result and is what
     * fillData and the three show methods read.
     */
    private CreditOrderBean orderBean;
    private CreditOrderBean.DataBean dataBean;

    @Override
    public int layoutId() {
        return R.layout.fragment_credit_fail;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    /**
     * Looks up every view once from mContentView; the other methods write to these fields
     * directly, so this must run before initData.
     */
    private void bindViews() {
        colorImage = (ImageView) mContentView.findViewById(R.id.iv_credit_color);
        bankNameText = (TextView) mContentView.findViewById(R.id.credit_fail_bank);
        moneyText = (TextView) mContentView.findViewById(R.id.credit_fail_money);
        processState1Text = (TextView) mContentView.findViewById(R.id.credit_zd_process_state1);
        processState2Text = (TextView) mContentView.findViewById(R.id.credit_zd_process_state2);
        processTimeText = (TextView) mContentView.findViewById(R.id.credit_zd_process_time);
        updateTimeText = (TextView) mContentView.findViewById(R.id.credit_fail_updatetime);
        resultText = (TextView) mContentView.findViewById(R.id.credit_fail_result);
        resultHelpText = (TextView) mContentView.findViewById(R.id.credit_fail_result_help);
        priceText = (TextView) mContentView.findViewById(R.id.fail_credit_price);
        gopNumText = (TextView) mContentView.findViewById(R.id.fail_credit_gop_num);
        marketFeeText = (TextView) mContentView.findViewById(R.id.credit_marketfee);
        serviceLayout1 = (LinearLayout) mContentView.findViewById(R.id.layout_fail_credit_kefu1);
        serviceLayout2 = (LinearLayout) mContentView.findViewById(R.id.layout_fail_credit_kefu2);
        serviceLayout3 = (LinearLayout) mContentView.findViewById(R.id.layout_fail_credit_kefu3);
        phone1Text = (TextView) mContentView.findViewById(R.id.grb_phone1);
        phone2Text = (TextView) mContentView.findViewById(R.id.grb_phone2);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // With no arguments, or no "dataBean" entry, the views keep their layout defaults, but the
        // phone listeners below are still attached.
        if (bundle != null) {
            orderBean = (CreditOrderBean) bundle.getSerializable("dataBean");
            if (orderBean != null) {
                dataBean = orderBean.getData();
                fillData();
            }
        }

        phone1Text.setOnClickListener(this);
        phone2Text.setOnClickListener(this);
    }

    private void fillData() {
        if (dataBean != null) {
            String bankName = dataBean.getBankName();
            String cardNo = dataBean.getBankCardNo();
            // Bank name and card number are joined with two spaces and parentheses, e.g. "ABC" and
            // "1234" give "ABC  (1234)".
            bankNameText.setText(bankName + "  (" + cardNo + ")");
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without setBounds the icon would have empty bounds and not
            // appear.
            Drawable drawable = getResources().getDrawable(BankUtils.setBankCardIcon(bankName));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bankNameText.setCompoundDrawables(drawable, null, null, null);
            colorImage.setImageResource(BankUtils.setBankCardSrc(bankName));
            moneyText.setText(GuorenUtils.getNumStr2Down(dataBean.getGetMoney()));

            // Only these three statuses change the progress and result area; any other value, or
            // null, leaves those views as inflated, while the update time and amounts below are
            // still filled.
            String status = dataBean.getStatus();
            if ("RISK_REJECT".equals(status)) {
                showRiskRejectState();
            } else if ("BAD".equals(status)) {
                showBlockchainState();
            } else if ("FAILURE".equals(status)) {
                showBankState();
            }

            updateTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(dataBean.getUpdateTime()));
            priceText.setText(GuorenUtils.getNumStr3Down(dataBean.getGopPrice()));
            gopNumText.setText(GuorenUtils.getNumStr3Up(dataBean.getGopNum()));
            marketFeeText.setText(GuorenUtils.getNumStr2(dataBean.getMarketFeeMoney()));
        }
    }

    // 审核失败
    private void showRiskRejectState() {
        // Review rejection is stamped with the creation time, takes its result text from the
        // server's status description, and shows only the first service block.
        processState1Text.setText(context.getResources().getString(R.string.credit_success_application_processing));
        processState2Text.setVisibility(View.GONE);
        processTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(dataBean.getCreateTime()));
        resultText.setText(dataBean.getStatusDesc());
        resultHelpText.setVisibility(View.GONE);
        serviceLayout1.setVisibility(View.VISIBLE);
        serviceLayout2.setVisibility(View.GONE);
        serviceLayout3.setVisibility(View.GONE);
    }

    // 区块链失败
    private void showBlockchainState() {
        processState1Text.setText(context.getResources().getString(R.string.credit_success_blockchain));
        // Blockchain failure is the only case that shows the second progress label, which is why
        // the other two cases hide it explicitly.
        processState2Text.setVisibility(View.VISIBLE);
        processState2Text.setText(context.getResources().getString(R.string.credit_success_system));
        // When there is no pending time, the time label keeps its layout text.
        if (dataBean.getPendingTime() != null) {
            processTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(dataBean.getPendingTime()));
        }
        resultText.setText(dataBean.getStatusDesc());
        resultHelpText.setVisibility(View.GONE);
        serviceLayout1.setVisibility(View.GONE);
        serviceLayout2.setVisibility(View.VISIBLE);
        serviceLayout3.setVisibility(View.GONE);
    }

    // 银行处理失败
    private void showBankState() {
        // Bank failure uses the pass time and a fixed bank-info error string instead of the
        // server's description, and shows only the third service block.
        processState1Text.setText(context.getResources().getString(R.string.credit_success_bank));
        processState2Text.setVisibility(View.GONE);
        if (dataBean.getPassTime() != null) {
            processTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(dataBean.getPassTime()));
        }
        resultText.setText(context.getResources().getString(R.string.credit_fail_bankinfoerror));
        resultHelpText.setVisibility(View.GONE);
        serviceLayout1.setVisibility(View.GONE);
        serviceLayout2.setVisibility(View.GONE);
        serviceLayout3.setVisibility(View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Every click is handed to VdsAgent before the switch, including ids the switch ignores.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.grb_phone1:
            case R.id.grb_phone2:
                ((AccountDetailActivity) getActivity()).callHtmlPhone();
                break;
            default:
                break;
        }
    }
}
