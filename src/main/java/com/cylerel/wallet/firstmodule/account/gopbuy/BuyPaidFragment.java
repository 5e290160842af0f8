/*
 * Shows a buy order that is paid or still in progress: order money, creation time, order code,
 * price and GOP count, under an in-progress header that initView sets. initData fills the views
 * from the OrderInfo "dataBean" argument, switches the header to a bank-processing label in one
 * case, and sets button visibility from the "page_tag" tag. onClick uses the same tag to decide
 * where the finish button returns and which update event it posts.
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
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.gopbuy.GopBuyHttp;
import com.cylerel.wallet.utils.GuorenUtils;

public class BuyPaidFragment extends OrderBaseFragment implements View.OnClickListener {
    private TextView createTimeView;
    private TextView orderCodeView;
    private TextView payMoneyView;
    private TextView gopCountView;
    private TextView priceView;
    private OrderInfo.DataEntity.BuyinOrderEntity order;
    private Button payButton, againButton;
    double orderMoney;

    /**
     * Starts as account_process_enter. That is the value the button logic in initData sees when
     * the fragment has no arguments, so in that case both the finish and retry buttons show.
     */
    private String pageTag = "account_process_enter";

    @Override
    public int layoutId() {
        return R.layout.fragment_buy_paid_new_progress;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        // initData runs later and may replace this label with the bank-processing text.
        order_head_icon.setImageResource(R.drawable.zd_jinxz);
        order_head_text.setText("进行中");
    }

    private void bindViews() {
        payMoneyView = (TextView) mContentView.findViewById(R.id.pay_money);
        gopCountView = (TextView) mContentView.findViewById(R.id.getGop_count);
        priceView = (TextView) mContentView.findViewById(R.id.now_price);
        createTimeView = (TextView) mContentView.findViewById(R.id.createTime);
        orderCodeView = (TextView) mContentView.findViewById(R.id.orderCode);
        payButton = (Button) mContentView.findViewById(R.id.btn_buy_paid_goPay);
        payButton.setOnClickListener(this);
        againButton = (Button) mContentView.findViewById(R.id.btn_buy_again);
        againButton.setOnClickListener(this);
        TextView textView = (TextView) mContentView.findViewById(R.id.tv_phone_number);
        textView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            OrderInfo orderInfo = (OrderInfo) bundle.getSerializable("dataBean");
            // Example: status HAS_PAID with the first entry of GopBuyHttp.payChannel shows the
            // bank label. Any other status or channel keeps the in-progress text set in initView.
            if (orderInfo.getData().getBuyinOrder().getStatus().equals("HAS_PAID") && orderInfo.getData().getBuyinOrder().getPayChannel().equals(GopBuyHttp.payChannel[0])) //支付成功且是银行
                order_head_text.setText("银行处理中");

            pageTag = bundle.getString("page_tag");
            order = orderInfo.getData().getBuyinOrder();
            payMoneyView.setText(GuorenUtils.getNumStr2Down(order.getOrderMoney()));
            createTimeView.setText(order.getCreateTime());
            orderCodeView.setText(order.getOrderCode());
            // Price and GOP count are shown as stored on the order, unlike the closed-order page,
            // which derives the count from money and price.
            priceView.setText(GuorenUtils.getNumStr3Down(order.getPrice()));
            gopCountView.setText(GuorenUtils.getNumStr3Down(order.getGopNum()));
            orderMoney = order.getOrderMoney();
            showContent();
        } else showError();
        // This block runs after the if/else, so it applies both with and without arguments.
        // account_list_enter hides the finish button; every other tag shows it with the fixed "完成"
        // label.
        if (pageTag.equals("account_list_enter")) {
            payButton.setVisibility(View.GONE);
        } else {
            payButton.setVisibility(View.VISIBLE);
            payButton.setText("完成");
        }
        // As on the failure page, only account_process_enter offers the retry button.
        if (pageTag.equals("account_process_enter")) {
            againButton.setVisibility(View.VISIBLE);
        } else {
            againButton.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_buy_again:
                ProHelper.getScreenHelper().popActivitiesAbove(BuyGuorenActivity.class);
                break;
            case R.id.tv_phone_number:
                callHtmlPhone();
                break;
            case R.id.btn_buy_paid_goPay:
                // count_to_pay returns to the account list and posts AccountListEvent(true). Every
                // other tag returns to the home screen and posts UpdateData(true) instead.
                if (pageTag.equals("count_to_pay")) {
                    ProScreenManager.getInstance().popActivitiesAbove(AccountListActivity.class);
                    ProHelper.eventPost(new AccountListEvent(true));
                } else {
                    ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                    ProHelper.eventPost(new UpdateData(true));
                }
                break;
        }
    }
}
