/*
 * Shows the result screen for a completed buy-in order. initView binds the labels and buttons,
 * then reads the serialized OrderInfo and the page tag from the fragment arguments. It fills the
 * amounts, times and codes from the order's buy-in entity and picks which of the two buttons to
 * show from the tag. The same page tag later drives onClick, which chooses the activity to return
 * to and the refresh event to post, so showOrderInfo must have stored it before any click. Missing
 * arguments switch the screen to showError instead of filling it.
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
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 交易成功
 */

public class BuySuccessFragment extends OrderBaseFragment implements View.OnClickListener {

    private TextView gopNumView;
    private TextView payMoneyView;
    private TextView finishPriceView;
    private TextView payTimeView;
    private TextView orderNumView;
    private TextView serialNumView;
    private Button finishButton;
    private Button buyAgainButton ;
    /**
     * Starts empty so the equals checks below still have a value when the fragment gets no
     * arguments; an unmatched tag makes Finish return to HomeActivity.
     */
    private String pageTag = "";
    private int pendingCount ;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public int layoutId() {
        return R.layout.fragment_buy_success;
    }

    @Override
    public void initView() {
        // Runs before the lookups below, which use mContentView and the header views inherited
        // from OrderBaseFragment.
        super.initView();
        gopNumView = (TextView) mContentView.findViewById(R.id.gopNum);
        payMoneyView = (TextView) mContentView.findViewById(R.id.payMoney);
        finishPriceView = (TextView) mContentView.findViewById(R.id.finish_price);
        payTimeView = (TextView) mContentView.findViewById(R.id.payTime);
        orderNumView = (TextView) mContentView.findViewById(R.id.orderNum);
        serialNumView = (TextView) mContentView.findViewById(R.id.serialNum);
        finishButton = (Button) mContentView.findViewById(R.id.btn_buy_sucess_finish);
        buyAgainButton = (Button) mContentView.findViewById(R.id.btn_buy_again);

        // Both buttons share this fragment as their listener; onClick tells them apart by view id.
        finishButton.setOnClickListener(this);
        buyAgainButton.setOnClickListener(this);

        // Called only after every view is bound, because it writes into the labels and sets the
        // visibility of both buttons.
        showOrderInfo();

        order_head_icon.setImageResource(R.drawable.zd_chengg);
        order_head_text.setText("交易成功");
    }

    private void showOrderInfo() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The caller passes the order under the key "dataBean" and the entry route under
            // "page_tag"; only the buy-in order entity of the order is shown.
            OrderInfo order =(OrderInfo) arguments.getSerializable("dataBean");
            pageTag = arguments.getString("page_tag");
            OrderInfo.DataEntity.BuyinOrderEntity buyinOrder =
                    order.getData().getBuyinOrder();
            // The coin count gets a leading plus sign and, like the price, is formatted with
            // getNumStr3Down, while the money amount uses getNumStr2.
            gopNumView.setText("+"+ GuorenUtils.getNumStr3Down(buyinOrder.getGopNum()));
            payMoneyView.setText(GuorenUtils.getNumStr2(buyinOrder.getOrderMoney()));
            finishPriceView.setText(GuorenUtils.getNumStr3Down(buyinOrder.getPrice()));
            payTimeView.setText(buyinOrder.getPayTime());
            orderNumView.setText(buyinOrder.getOrderCode());
            showContent();
        } else {
            showError();
        }


        // Finish is forced visible for the four listed routes and hidden for account_list_enter;
        // any other tag keeps the visibility the layout gives it.
        if (pageTag.equals("account_process_enter") || pageTag.equals("count_to_pay")
                || pageTag.equals("order_to_buy") || pageTag.equals("bonus_to_buy")) {
            finishButton.setVisibility(View.VISIBLE);
        }else if (pageTag.equals("account_list_enter")){
            finishButton.setVisibility(View.GONE);

        }

        // Buy again appears only for account_process_enter; for example, a tag of count_to_pay
        // hides it.
        if (pageTag.equals("account_process_enter")){
            buyAgainButton.setVisibility(View.VISIBLE);
        }else{
            buyAgainButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.btn_buy_again:
                // Buy-again returns to the buy screen through popActivitiesAbove with
                // BuyGuorenActivity.
                ProHelper.getScreenHelper().popActivitiesAbove(BuyGuorenActivity.class);
                break;
            case R.id.btn_buy_sucess_finish:
                    // count_to_pay returns to AccountListActivity and posts
                    // AccountListEvent(true), order_to_buy returns to PhonePayActivity, and every
                    // other tag, including the empty default, returns to HomeActivity and posts
                    // UpdateData(true).
                    if (pageTag.equals("count_to_pay")){
                        ProScreenManager.getInstance().popActivitiesAbove(AccountListActivity.class);
                        ProHelper.eventPost(new AccountListEvent(true));
                    }  else if (pageTag.equals("order_to_buy")){
                        // Sets the shared static flag before this screen is left.
                        Constants.isToBuyGop = true;
                        ProHelper.getScreenHelper().popActivitiesAbove(PhonePayActivity.class);
                    }else{
                        ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                        ProHelper.eventPost(new UpdateData(true));
                    }
                break;
        }
    }


}
