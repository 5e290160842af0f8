/*
 * Shows a failed buy order: payment result text, creation time, paid amount, order code and serial
 * number, under a failure header set in initView. initData reads the OrderInfo "dataBean" and the
 * "page_tag" entry-point tag from the arguments, fills the views, then lets updateButtons choose
 * which buttons appear. onClick uses the same tag to decide which activity the finish button
 * returns to. The retry button goes back to the buy screen, and the phone-number text calls
 * callHtmlPhone.
 */
package com.cylerel.wallet.firstmodule.account.gopbuy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.module.screen.ProScreenManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountListActivity;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.utils.GuorenUtils;

public class BuyFailFragment extends OrderBaseFragment implements View.OnClickListener {
    private TextView payResultView;
    private TextView createTimeView;
    private TextView payMoneyView;
    private TextView orderNumView, serialNumView;
    private OrderInfo.DataEntity.BuyinOrderEntity order;
    private Button failButton, againButton;
    /**
     * Entry-point tag from the "page_tag" argument. It decides both which buttons are visible and
     * where the finish button navigates.
     */
    private String pageTag;

    @Override
    public int layoutId() {
        return R.layout.fragment_buy_fail;
    }

    @Override
    public void initView() {
        super.initView();
        payResultView = (TextView) mContentView.findViewById(R.id.payResult);
        createTimeView = (TextView) mContentView.findViewById(R.id.createTime);
        payMoneyView = (TextView) mContentView.findViewById(R.id.error_paymoney);
        failButton = (Button) mContentView.findViewById(R.id.btn_buy_fail);
        failButton.setOnClickListener(this);
        againButton = (Button) mContentView.findViewById(R.id.btn_buy_again);
        againButton.setOnClickListener(this);
        orderNumView = (TextView) mContentView.findViewById(R.id.buyerror_orderNum);
        serialNumView = (TextView) mContentView.findViewById(R.id.buyerror_serialNum);
        order_head_icon.setImageResource(R.drawable.zd_shib);
        order_head_text.setText("交易失败");
        TextView textView = (TextView) mContentView.findViewById(R.id.tv_phone_number);
        textView.setOnClickListener(this);
    }

    /**
     * 更新按钮
     */
    private void updateButtons() {
        if (pageTag.equals("account_process_enter") || pageTag.equals("count_to_pay") || pageTag.equals("order_to_buy") || pageTag.equals("bonus_to_buy")) {
            failButton.setVisibility(View.VISIBLE);
        } else if (pageTag.equals("account_list_enter")) {
            failButton.setVisibility(View.GONE);
        }
        if (pageTag.equals("account_process_enter")) {
            againButton.setVisibility(View.VISIBLE);
        } else {
            againButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            OrderInfo orderInfo = (OrderInfo) bundle.getSerializable("dataBean");
            // pageTag is read before updateButtons runs further down. Without arguments, neither
            // happens and the buttons keep their layout visibility.
            pageTag = bundle.getString("page_tag");
            order = orderInfo.getData().getBuyinOrder();
            payMoneyView.setText(GuorenUtils.getNumStr2Down(order.getPayMoney()));
            // The payment result is trimmed, so surrounding whitespace from the order data is not
            // displayed.
            payResultView.setText(order.getPayResult().trim());
            createTimeView.setText(order.getCreateTime());
            orderNumView.setText(order.getOrderCode());
            serialNumView.setText(order.getSerialNum());
            showContent();
            updateButtons();
        } else {
            showError();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_buy_again:
                // Retry closes every activity above the buy screen so the user returns to it.
                ProHelper.getScreenHelper().popActivitiesAbove(BuyGuorenActivity.class);
                break;
            case R.id.btn_buy_fail:
                // count_to_pay returns to the account list and posts AccountListEvent(true) to it.
                // account_process_enter and order_to_buy return to the home screen. Any other tag,
                // including bonus_to_buy, returns to the buy screen.
                if (pageTag.equals("count_to_pay")) {
                    ProScreenManager.getInstance().popActivitiesAbove(AccountListActivity.class);
                    ProHelper.eventPost(new AccountListEvent(true));
                } else if (pageTag.equals("account_process_enter") || pageTag.equals("order_to_buy")) {
                    ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                } else {
                    ProHelper.getScreenHelper().popActivitiesAbove(BuyGuorenActivity.class);
                }
                break;
            case R.id.tv_phone_number:
                callHtmlPhone();
                break;
        }
    }
}
