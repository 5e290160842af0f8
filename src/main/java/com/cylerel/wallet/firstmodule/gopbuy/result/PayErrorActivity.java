/*
 * Shows a buy order whose payment failed. The extras give the order id and a page_tag naming where
 * the user came from. The tag sets the title and whether the bottom back button or the title back
 * arrow shows, and it later decides where leaving the screen goes. initData requests the order
 * detail; PayErrorDetailCallback fills the views and keeps the order in buyinOrder. onBackPressed
 * and the bottom button route by the same tag, to the account list or home with a refresh event,
 * or they just finish.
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
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 付款失败
 */
public class PayErrorActivity extends OrderBaseActivity {
    private Button backButton;
    private String pageTag;
    TextView orderNoText;
    TextView amountText;
    TextView timeText;
    TextView payTimeText;
    TextView remarkText;
    /**
     * Null until a status-200 detail reply arrives.
     */
    OrderInfo.DataEntity.BuyinOrderEntity buyinOrder;//订单详情
    private int orderId;

    @Override
    public int layoutId() {
        return R.layout.order_close;
    }

    @Override
    public void initView() {
        super.initView();

        payTimeText = (TextView) findViewById(R.id.payTimeText);
        amountText = (TextView) findViewById(R.id.amountText);
        timeText = (TextView) findViewById(2131493243);
        // The same raw id is the case the bottom button is matched on in onclick.
        backButton = (Button) findViewById(2131493196);
        orderNoText = (TextView) findViewById(2131493245);
        remarkText = (TextView) findViewById(2131493246);

        // Must follow the lookup of backButton, which applyPageTag shows or hides.
        applyPageTag();

        titleBtnRight.setVisibility(View.GONE);
        order_head_icon.setImageResource(R.mipmap.closed);
        order_head_text.setText("交易失败");

    }


    private void applyPageTag() {
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getInt("orderId");
        pageTag = bundle.getString("page_tag");

        // The three buy-flow tags get the buy title, hide the title arrow and show the bottom
        // button. conut_progress_buy gets the bill title and hides the bottom button. Any other
        // tag leaves the title and buttons as the layout and base class set them.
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
        httpRequest(ApiPath.BUY_ORDER_DETAIL, params, new PayErrorDetailCallback(this));
    }

    /**
     * count_to_pay goes back to AccountActivity with an AccountListEvent, and order_to_buy goes
     * back to HomeActivity with an UpdateData event. Any other tag, gop_buy_progress included,
     * just finishes.
     */
    @Override
    public void onBackPressed() {
        if (pageTag.equals("count_to_pay")) {//订单列表 去支付 过来的 后退到 账单列表
            ActivityStack.getInstance().backTo(AccountActivity.class);

            AppBase.postEvent(new AccountListEvent(true));
        } else if (pageTag.equals("order_to_buy")) {
            AppBase.activityStack().backTo(HomeActivity.class);
            AppBase.postEvent(new UpdateData(true));
        } else {
            finish();
        }

    }

    public void onclick(View view) {
        switch (view.getId()) {
            case 2131493196: {
                // Same routing as onBackPressed; keep the two in step when a tag is added.
                if (pageTag.equals("count_to_pay")) {
                    ActivityStack.getInstance().backTo(AccountActivity.class);
                    AppBase.postEvent(new AccountListEvent(true));
                } else if (pageTag.equals("order_to_buy")) {
                    AppBase.activityStack().backTo(HomeActivity.class);
                    AppBase.postEvent(new UpdateData(true));
                } else {
                    finish();
                }
                break;
            }
            // The title arrow always just finishes, whatever the tag; for the buy-flow tags it is
            // hidden.
            case R.id.public_title_ib_left:
                finish();
                break;
        }
    }

    /** The failed order (kept in buyinOrder): number, amount, times and why the payment failed. */
    static class PayErrorDetailCallback extends RequestResult<OrderInfo> {
        private final PayErrorActivity activity;

        PayErrorDetailCallback(PayErrorActivity activity) {
            // RequestResult is an inner class, so the activity is passed as its enclosing
            // instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(OrderInfo bean) {
            super.onResponse(bean);
            // On any other status buyinOrder and the views keep their previous values.
            if (bean.getStatus() == 200) {
                activity.buyinOrder = bean.getData().getBuyinOrder();
                activity.orderNoText.setText(activity.buyinOrder.getOrderCode());
                activity.amountText.setText(GuorenUtils.getNumStr2(activity.buyinOrder.getOrderMoney()));
                activity.timeText.setText(activity.buyinOrder.getCreateTime());
                // Unlike the closed screen, this one shows the pay time as well as the creation
                // time.
                activity.payTimeText.setText(activity.buyinOrder.getPayTime());
                activity.remarkText.setText(activity.buyinOrder.getPayResult());
            }
        }
    }
}
