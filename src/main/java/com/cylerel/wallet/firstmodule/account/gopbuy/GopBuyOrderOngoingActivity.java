/*
 * Shows an order that is still in progress: either a consume order (a phone top-up or a payment)
 * or a GOP buy-in. initData reads the order id and a page_tag extra. The tag picks the title,
 * which rows and buttons show and which request is sent, and onclick reads the same tag to decide
 * where the confirm button returns. A consume order is filled by OrderDetailCallback, which then
 * asks for the user's basic info so BasicInfoCallback can offer name certification; a buy-in is
 * filled by GopDetailCallback alone. Nothing is requested when the id is 0 or the tag matches none
 * of the listed values.
 */
package com.cylerel.wallet.firstmodule.account.gopbuy;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.BaseApp;
import com.lormetec.base.util.log.LogUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountActivity;
import com.cylerel.wallet.firstmodule.account.OrderBaseActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 进行中
 */
public class GopBuyOrderOngoingActivity extends OrderBaseActivity {


    TextView orderAmountText;
    TextView orderTimeText;
    TextView orderNoText;
    TextView payTypeText;
    private TextView statusText;
    TextView payAmountText;
    ImageView iconView;
    TextView bankText;
    TextView feeText;
    private Button confirmButton;
    private TextView tipText;
    LinearLayout callPopup;
    private RelativeLayout buyRow;
    private RelativeLayout chargeRow;
    /**
     * Sent as consumeOrderId or buyinOrderId, depending on the page tag; 0 means the intent had no
     * id.
     */
    private int orderId;
    /**
     * Read once in initData and used again by the confirm button in onclick.
     */
    String pageTag;

    private void bindViews() {
        callPopup = (LinearLayout) findViewById(R.id.popup_layout_call);
        orderAmountText = (TextView) findViewById(R.id.row_gopbuy_order_amount);
        orderTimeText = (TextView) findViewById(R.id.row_gopbuy_order_time);
        orderNoText = (TextView) findViewById(R.id.row_gopbuy_order_no);
        payTypeText = (TextView) findViewById(R.id.row_gopbuy_order_way_tv);
        statusText = (TextView) findViewById(R.id.row_gopbuy_order_status);
        payAmountText = (TextView) findViewById(R.id.row_gopbuy_order_real_pay);
        iconView = (ImageView) findViewById(R.id.row_gopbuy_order_bank_icon);
        bankText = (TextView) findViewById(R.id.row_gopbuy_order_bank);
        feeText = (TextView) findViewById(R.id.row_gopbuy_order_fee);
        confirmButton = (Button) findViewById(R.id.row_gopbuy_order_btn_again);
        tipText = (TextView) findViewById(R.id.row_gopbuy_order_status_tip);
        buyRow = (RelativeLayout) findViewById(R.id.buy_layout);
        chargeRow = (RelativeLayout) findViewById(R.id.batch_charge_layout);
    }

    /**
     * Called only after a consume order loaded; the shared params map is reset so that it holds
     * just the token.
     */
    final void requestBasicInfo() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(ApiPath.BASIC_INFO, params, new BasicInfoCallback(this));
    }

    private void callService() {
        // ACTION_DIAL opens the dialer with the service number filled in, and the user still
        // places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_gop_buy_ongoing;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void initView() {
        super.initView();

        //无右侧状态
        titleBtnRight.setVisibility(View.GONE);
        //  订单状态
        order_head_icon.setImageResource(R.drawable.icon_list_process);
        //  交易类型
        order_head_text.setText("进行中");

        bindViews();
    }

    public void getOrderDetail() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("consumeOrderId", orderId);
        httpRequest(ApiPath.CONSUME_ORDER_DETAIL, params, new OrderDetailCallback(this));
    }

    public void getGopDetail() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        // The same order id is sent under buyinOrderId, together with a fixed payType value.
        params.put("buyinOrderId", orderId);
        final String og_payWayValue = "BILL99_PAY";
        params.put("payType", og_payWayValue);
        httpRequest(ApiPath.GOP_BUY_DETAIL, params, new GopDetailCallback(this));
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        orderId = intent.getIntExtra("consumeOrderId", 0);
        pageTag = intent.getStringExtra("page_tag");
        LogUtils.debug(initTag()+"---consumeOrderId---"+orderId+"---page_tag---"+pageTag);
        // An id of 0 means no id extra arrived, so no request is sent and the rows stay as laid
        // out.
        if (0 != orderId) {
            // The top-up and to-pay tags hide the title's back arrow and show the confirm button,
            // which then decides where the user returns.
            if (pageTag.equals("chongzhi_progress") || pageTag.equals("count_to_pay")) {
                tvUserTitle.setText("手机充值");
                getOrderDetail();
                titleIbLeft.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            } else if (pageTag.equals("conut_progress_pay")) {
                tvUserTitle.setText("账单详情");
                confirmButton.setVisibility(View.GONE);
                getOrderDetail();
            } else if (pageTag.equals("conut_progress_buy")) {
                tvUserTitle.setText("账单详情");
                chargeRow.setVisibility(View.GONE);
                buyRow.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                getGopDetail();
            }
        }
    }

    @Override
    public boolean responseState() {
        return true;
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.row_gopbuy_order_phone:
                callService();
                break;
            case R.id.popup_btn_call_update:
                // Opens name certification and closes the popup that offered it.
                intent2Activity(context, NameAuthenActivity.class, "authen_psd_tag", 6);
                callPopup.setVisibility(View.GONE);
                break;
            case R.id.popup_btn_call_cancel:
                callPopup.setVisibility(View.GONE);
                break;
            case R.id.row_gopbuy_order_btn_again:
                // A top-up returns to the home screen and posts UpdateData; a to-pay order returns
                // to AccountActivity and posts AccountListEvent(true), which makes that screen
                // reload its first page. With either tag or any other, this activity then
                // finishes.
                if (pageTag.equals("chongzhi_progress")) {
                    BaseApp.getAppManager().backTo(HomeActivity.class);
                    BaseApp.postEvent(new UpdateData(true));
                } else if (pageTag.equals("count_to_pay")) {
                    com.lormetec.base.module.activity.ActivityStack.getInstance().backTo(AccountActivity.class);
                    BaseApp.postEvent(new AccountListEvent(true));
                }
                finish();
                break;
        }
    }

    /**
     * The consume order: amount, time, number and, once paid, how (GOP, or the bank card with its
     * icon) and the amount paid; then the user's basic info, for the certification prompt.
     */
    static class OrderDetailCallback extends RequestResult<ConsumeOrderQuery> {
        private final GopBuyOrderOngoingActivity activity;

        OrderDetailCallback(GopBuyOrderOngoingActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ConsumeOrderQuery bean) {
            super.onResponse(bean);
            if (bean.getStatus() != 200) {
                return;
            }
            ConsumeOrderQuery.DataEntity data = bean.getData();
            activity.orderAmountText.setText(GuorenUtils.getNumStr2(data.getConsumeOrder().getOrderMoney()));
            activity.orderTimeText.setText(data.getConsumeOrder().getCreateTime());
            activity.orderNoText.setText(data.getConsumeOrder().getOrderCode());
            // Only the first record fills the payment rows; with a null or empty list they stay as
            // laid out, and basic info is still requested.
            if (data.getRecordList() != null && !data.getRecordList().isEmpty()) {
                ConsumeOrderQuery.DataEntity.RecordListEntity record = data.getRecordList().get(0);
                // "GOP_PAY" shows the GOP amount through getNumStr3Up; any other pay type is shown
                // as a bank card, whose name from the order's extra sets both the label and the
                // icon.
                if ("GOP_PAY".equals(record.getPayType())) {
                    activity.payTypeText.setText(activity.getString(R.string.payType_gop));
                    activity.payAmountText.setText(GuorenUtils.getNumStr3Up(record.getPayGop()));
                } else {
                    String bankName = data.getExtra().getBankcard().getBankName();
                    activity.payTypeText.setText(activity.getString(R.string.payType_bankCard));
                    activity.payAmountText.setText(GuorenUtils.getNumStr2(record.getPayMoney()));
                    activity.bankText.setText(bankName);
                    activity.iconView.setImageResource(BankUtils.setBankCardIcon(bankName));
                }
            }
            // Reached only on a 200 answer, so basic info is asked for only after the order itself
            // loaded.
            activity.requestBasicInfo();
        }
    }

    /** The buy-in order: amount, time, number and the money paid so far. */
    static class GopDetailCallback extends RequestResult<OrderInfo> {
        private final GopBuyOrderOngoingActivity activity;

        GopDetailCallback(GopBuyOrderOngoingActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(OrderInfo bean) {
            super.onResponse(bean);
            if (bean.getStatus() != 200) {
                return;
            }
            OrderInfo.DataEntity.BuyinOrderEntity buyinOrder = bean.getData().getBuyinOrder();
            activity.orderAmountText.setText(GuorenUtils.getNumStr2(buyinOrder.getOrderMoney()));
            activity.orderTimeText.setText(buyinOrder.getCreateTime());
            activity.orderNoText.setText(buyinOrder.getOrderCode());
            // No basic info request follows here, so BasicInfoCallback does not run for a buy-in.
            activity.payAmountText.setText(GuorenUtils.getNumStr2(buyinOrder.getPayMoney()));
        }
    }

    /** A user without a real name is offered the certification (the call popup); others are not. */
    static class BasicInfoCallback extends RequestResult<UserInfoBean> {
        private final GopBuyOrderOngoingActivity activity;

        BasicInfoCallback(GopBuyOrderOngoingActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(UserInfoBean bean) {
            super.onResponse(bean);
            if (bean.getStatus() == 200) {
                // An empty real name shows the certification popup, and any other value hides it.
                activity.callPopup.setVisibility(TextUtils.isEmpty(bean.getData().getRealname()) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
