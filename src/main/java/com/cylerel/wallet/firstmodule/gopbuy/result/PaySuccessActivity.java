/*
 * Shows a buy order that was paid. The extras give the order id and a page_tag; the tag sets the
 * title and the visible back control, and it decides where leaving the screen goes. initData
 * requests the order detail, and PaySuccessDetailCallback fills the views, including the GOP
 * bought. Leaving goes to the account list, to the phone-pay screen with a refresh flag, or home
 * with an update event, or it just finishes.
 */
package com.cylerel.wallet.firstmodule.gopbuy.result;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.AppBase;
import com.lormetec.base.module.activity.ActivityStack;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountActivity;
import com.cylerel.wallet.firstmodule.account.OrderBaseActivity;
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.model.constant.IntentKeys;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 付款成功
 */
public class PaySuccessActivity extends OrderBaseActivity {
    TextView orderNoText;
    TextView amountText;
    TextView timeText;
    TextView payTypeText;
    TextView statusText;
    TextView remarkText;
    private Button backButton;
    private int orderId;
    private String pageTag;


    @Override
    public int layoutId() {
        return R.layout.order_success;
    }

    @Override
    public void initView() {
        super.initView();

        orderNoText = (TextView) findViewById(R.id.order_number);
        amountText = (TextView) findViewById(R.id.trade_money);
        timeText = (TextView) findViewById(R.id.success_time);
        payTypeText = (TextView) findViewById(R.id.tv_pay_type);
        statusText = (TextView) findViewById(R.id.tv_pay_status);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        backButton = (Button) findViewById(R.id.go_back_btn);
        applyPageTag();

        titleBtnRight.setVisibility(View.GONE);
        order_head_icon.setImageResource(R.mipmap.transaction_completed);
        order_head_text.setText("交易成功");

    }

    /**
     * Must run after backButton is found. The three buy-flow tags hide the title arrow and show
     * the bottom button, and conut_progress_buy shows the bill title and hides the button. Any
     * other tag changes neither.
     */
    private void applyPageTag() {
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getInt("orderId");
        pageTag = bundle.getString("page_tag");
        if (pageTag.equals("gop_buy_progress") || pageTag.equals("count_to_pay") || pageTag.equals("order_to_buy")) {
            tvUserTitle.setText("买果仁");
            titleIbLeft.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else if (pageTag.equals("conut_progress_buy")) {
            tvUserTitle.setText("账单详情");
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();

        String gopToken = GuorenUtils.getGopToken();
        // params is shared with the base class, so it is cleared before this request.
        params.clear();
        params.put("gopToken", gopToken);
        params.put("buyinOrderId", orderId);
        params.put("payType", "BILL99_PAY");
        httpRequest(ApiPath.BUY_ORDER_DETAIL, params, new PaySuccessDetailCallback(this));
    }


    /**
     * Back has four routes, one more than the bottom button: conut_progress_buy just finishes, and
     * any unlisted tag goes home with UpdateData(true).
     */
    @Override
    public void onBackPressed() {
        if (pageTag.equals("count_to_pay")) {//订单列表 去支付 过来的 后退到 账单列表
            ActivityStack.getInstance().backTo(AccountActivity.class);
            AppBase.postEvent(new AccountListEvent(true));
        } else if (pageTag.equals("order_to_buy")) {
            // The flag is set before backTo, so it is already true when PhonePayActivity is shown
            // again.
            IntentKeys.phonePayRefresh = true;
            AppBase.activityStack().backTo(PhonePayActivity.class);
        } else if (pageTag.equals("conut_progress_buy")) {
            finish();//订单详情 去支付 过来的
        } else {
            AppBase.activityStack().backTo(HomeActivity.class);
            AppBase.postEvent(new UpdateData(true));
        }
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.go_back_btn: {
                // conut_progress_buy would reach the last branch here, but applyPageTag hides this
                // button for that tag.
                if (pageTag.equals("count_to_pay")) {
                    ActivityStack.getInstance().backTo(AccountActivity.class);
                    AppBase.postEvent(new AccountListEvent(true));
                } else if (pageTag.equals("order_to_buy")) {
                    IntentKeys.phonePayRefresh = true;
                    AppBase.activityStack().backTo(PhonePayActivity.class);
                } else {
                    AppBase.activityStack().backTo(HomeActivity.class);
                    AppBase.postEvent(new UpdateData(true));
                }
                break;
            }
            // The title arrow just finishes; it is hidden for the buy-flow tags.
            case R.id.public_title_ib_left:
                finish();
                break;
        }
    }

    /** The paid order: number, amount, pay time and channel, the payment's result and the GOP bought. */
    static class PaySuccessDetailCallback extends RequestResult<OrderInfo> {
        private final PaySuccessActivity activity;

        PaySuccessDetailCallback(PaySuccessActivity activity) {
            // RequestResult is an inner class, so the activity is passed as its enclosing
            // instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(OrderInfo bean) {
            super.onResponse(bean);
            // A reply with any other status leaves the views unchanged.
            if (bean.getStatus() == 200) {
                OrderInfo.DataEntity.BuyinOrderEntity buyinOrder = bean.getData().getBuyinOrder();
                activity.orderNoText.setText(buyinOrder.getOrderCode());
                activity.amountText.setText(GuorenUtils.getNumStr2(buyinOrder.getOrderMoney()));
                // The time row shows the pay time, not the creation time used on the closed
                // screen.
                activity.timeText.setText(buyinOrder.getPayTime());
                activity.payTypeText.setText(buyinOrder.getPayChannel());
                activity.statusText.setText(buyinOrder.getPayResult());
                // The remark row shows the GOP bought, with a plus sign in front as an amount
                // received.
                activity.remarkText.setText("+" + GuorenUtils.getNumStr3Down(buyinOrder.getGopNum()));
            }
        }
    }
}
