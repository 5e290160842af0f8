/*
 * Shows a realize order that ended in a rejected, bad or failed state. initData takes the
 * RealizeOrderBean stored under "dataBean" in the arguments and, when it is present, calls
 * fillData. fillData fills the bank row, the amount and the fee breakdown, and passes the status
 * to one of three show methods. Each show method sets the process label, its time, the result text
 * and which customer-service block is visible. Taps on either service phone number are handed to
 * the hosting AccountDetailActivity.
 */
package com.cylerel.wallet.firstmodule.account.realize;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.model.bean.realize.RealizeOrderBean;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

public class RealizeFailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Summary views; processStateView, processTimeView, resultView and resultHelpView are set
     * differently by each show method.
     */
    private TextView bankView, moneyView, processStateView, processTimeView, updateTimeView,
            resultView, resultHelpView;

    private TextView priceView, gopNumView, realMoneyView, marketChargeView;
    /**
     * Two alternative customer-service blocks: RISK_REJECT shows the first, BAD shows the second,
     * and FAILURE hides both.
     */
    private LinearLayout kefuLayout1, kefuLayout2;
    private TextView phone1View, phone2View;


    private RealizeOrderBean orderBean;
    /**
     * Cached from orderBean.getData() so that fillData and the show methods share one reference;
     * every method that reads it runs only after it has been checked for null.
     */
    private RealizeOrderBean.DataEntity orderData;
    private int dataId;

    @Override
    public int layoutId() {
        return R.layout.fragment_realize_fail;
    }

    @Override
    public void initView() {
        super.initView();

        bindViews();
    }

    private void bindViews() {
        bankView = (TextView) mContentView.findViewById(R.id.realize_fail_bank);
        moneyView = (TextView) mContentView.findViewById(R.id.realize_fail_money);
        processStateView = (TextView) mContentView.findViewById(R.id.realize_zd_process_state);
        processTimeView = (TextView) mContentView.findViewById(R.id.realize_zd_process_time);
        updateTimeView = (TextView) mContentView.findViewById(R.id.realize_fail_updatetime);
        resultView = (TextView) mContentView.findViewById(R.id.reslize_fail_result);
        resultHelpView = (TextView) mContentView.findViewById(R.id.reslize_fail_result_help);

        priceView = (TextView) mContentView.findViewById(R.id.fail_realize_price);
        gopNumView = (TextView) mContentView.findViewById(R.id.fail_realize_gop_num);
        realMoneyView = (TextView) mContentView.findViewById(R.id.fail_realize_real_money);
        marketChargeView = (TextView) mContentView.findViewById(R.id.fail_realize_marketCharge);

        kefuLayout1 = (LinearLayout) mContentView.findViewById(R.id.layout_fail_realize_kefu1);
        kefuLayout2 = (LinearLayout) mContentView.findViewById(R.id.layout_fail_realize_kefu2);
        phone1View = (TextView) mContentView.findViewById(R.id.grb_phone1);
        phone2View = (TextView) mContentView.findViewById(R.id.grb_phone2);
    }

    @Override
    public void initData() {
        super.initData();
        // If there are no arguments or no bean, the views keep their layout defaults, but the
        // phone listeners below are still attached.
        Bundle reveiveBundle = getArguments();
        if (reveiveBundle != null) {
            orderBean = (RealizeOrderBean) reveiveBundle.getSerializable("dataBean");
            if (orderBean != null) {
                orderData = orderBean.getData();
                fillData();
            }
        }

        phone1View.setOnClickListener(this);
        phone2View.setOnClickListener(this);
    }

    private void fillData() {
        if (orderData != null) {
            String bankName = orderData.getBankName();
            String cardNo = orderData.getBankCardNo();
            // The bank label is the name, two spaces and the card number in brackets, e.g. name
            // "X" and number "6222" give "X  (6222)".
            bankView.setText(bankName + "  (" + cardNo + ")");
            Drawable cImg = getResources().getDrawable(BankUtils.setBankCardIcon(bankName));
            // setCompoundDrawables draws the drawable at its own bounds, so without setBounds the
            // bank icon would have zero size and not appear.
            cImg.setBounds(0, 0, cImg.getMinimumWidth(), cImg.getMinimumHeight());
            bankView.setCompoundDrawables(cImg, null, null, null);

            moneyView.setText(GuorenUtils.getNumStr2Down(orderData.getGetMoney()));

            // A status other than the three below calls no show method, so the state, time and
            // result views keep their layout text.
            String status = orderData.getStatus();
            if ("RISK_REJECT".equals(status)) {
                showRejectedStatus();
            } else if ("BAD".equals(status)) {
                showBadStatus();
            } else if ("FAILURE".equals(status)) {
                showFailureStatus();
            }

            // The update time is shown for every status, unlike the process time, which each show
            // method picks.
            updateTimeView.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getUpdateTime()));

            priceView.setText(GuorenUtils.getNumStr3Down(orderData.getGopPrice()));
            gopNumView.setText(GuorenUtils.getNumStr3Up(orderData.getGopNum()));
            // The real-money line adds the market fee back onto the received amount, e.g. 98.5
            // received plus a 1.5 fee shows 100 after formatting.
            realMoneyView.setText(GuorenUtils.getNumStr2Down(orderData.getGetMoney() + orderData.getMarketFeeMoney()));
            marketChargeView.setText(GuorenUtils.getNumStr2Down(orderData.getMarketFeeMoney()));
        }
    }

    /**
     * Used for RISK_REJECT: the process time is the order's creation time, and it is logged both
     * raw and formatted before being shown.
     */
    private void showRejectedStatus() {
        processStateView.setText("GOP卖出成功");
        L.i("果仁卖出成功---getCreateTime==" + orderData.getCreateTime());
        L.i("果仁卖出成功---getCreateTime==" + DateUtils.getMonthDayHoursMinFormDate(orderData.getCreateTime()));
        processTimeView.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getCreateTime()));
        resultView.setText(orderData.getStatusDesc());
        resultHelpView.setVisibility(View.GONE);

        kefuLayout1.setVisibility(View.VISIBLE);
        kefuLayout2.setVisibility(View.GONE);
    }

    /**
     * Used for BAD: the process time is the pending time, and it is left at the layout default
     * when that time is null.
     */
    private void showBadStatus() {
        processStateView.setText("碧谷网打款中");
        if (orderData.getPendingTime() != null) {
            processTimeView.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getPendingTime()));
        }
        resultView.setText(orderData.getStatusDesc());
        resultHelpView.setVisibility(View.GONE);

        kefuLayout1.setVisibility(View.GONE);
        kefuLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * Used for FAILURE: the process time is the pass time, and the help line says the GOP has been
     * returned and another bank card should be tried.
     */
    private void showFailureStatus() {
        processStateView.setText("银行处理中");
        if (orderData.getPassTime() != null) {
            processTimeView.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getPassTime()));
        }
        resultView.setText(orderData.getStatusDesc());
        resultHelpView.setText("GOP已退还, 请选择其他银行卡重试");

        kefuLayout1.setVisibility(View.GONE);
        kefuLayout2.setVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.grb_phone1:
            case R.id.grb_phone2:
                ((AccountDetailActivity) getActivity()).callHtmlPhone();
                break;
        }
    }
}
