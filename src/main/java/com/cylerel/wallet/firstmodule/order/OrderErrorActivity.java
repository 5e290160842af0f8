/*
 * Shows the failed-payment page for a consume order. initView binds the views, then reads the
 * order id and a page tag from the intent; the tag decides the title, which buttons show, and
 * where back and the home button lead. initData requests the order detail, and a 200 answer with
 * at least one record goes to showOrderResult. That method fills the result, pay type, amount,
 * detail rows and voucher discount. For the tags "chongzhi_progress" and "count_to_pay" with a
 * logged-in user, a second request checks the pay-password status, and its callback shows or hides
 * the authentication tip.
 */
package com.cylerel.wallet.firstmodule.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lormetec.base.AppCore;
import com.lormetec.base.module.adapter.ProLvAdapter;
import com.lormetec.base.module.activity.ActivityStack;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountActivity;
import com.cylerel.wallet.firstmodule.account.OrderBaseActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.model.bean.firstpage.charge.OrderItemBean;
import com.cylerel.wallet.model.constant.Constant;
import com.cylerel.wallet.model.data.LoginState;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.model.event.first.HomeActivityEvent;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderErrorActivity extends OrderBaseActivity {

    private ListView itemListView;
    private LinearLayout detailPanel;
    private LinearLayout toggleRow;
    private Button toggleButton;
    LinearLayout tipLayout;
    private TextView authenLinkView;
    private Button closeButton;
    private Button homeButton;

    /**
     * Read from the "consumeOrderId" extra and sent unchanged as the request parameter of the same
     * name.
     */
    private int consumeOrderId;
    /**
     * Set from the "page_tag" extra; every branch on it calls equals on this field, so the tag has
     * to be present in the intent.
     */
    private String pageTag;
    /**
     * Rows for the detail list. buildItems only appends to this list, four rows per handled
     * answer, and the adapter is given the whole list.
     */
    List items = new ArrayList();
    /**
     * Starts true because initView hides the detail panel; each tap on the toggle row flips it.
     */
    boolean detailsHidden = true;
    private TextView resultView;
    private TextView payTypeView;
    private TextView amountLabelView;
    private TextView amountView;
    TextView tradeNoView;
    TextView orderCodeView;
    RelativeLayout discountLayout;
    TextView discountAmountView;
    RelativeLayout discountRow;
    TextView discountTypeView;
    ImageView discountIcon;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_order_progress;
    }

    @Override
    public void initData() {
        super.initData();
        requestOrderDetail();
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        readIntent();

        titleBtnRight.setVisibility(View.GONE);
        order_head_icon.setImageResource(R.mipmap.orderinfo_icon_err);
        order_head_text.setText("交易失败");
        detailPanel.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; the tag picks the destination. "count_to_pay" returns to
        // AccountActivity and posts an event to refresh its list, "conut_progress_pay" only closes
        // this page, and any other tag returns to HomeActivity and posts two refresh events.
        if(this.pageTag.equals("count_to_pay")) {
            ActivityStack.getInstance().backTo(AccountActivity.class);
            AppCore.post(new AccountListEvent(true));
        } else if(this.pageTag.equals("conut_progress_pay")) {
            this.finish();
        } else {
            AppCore.activityManager().backTo(HomeActivity.class);
            AppCore.post(new UpdateData(true));
            AppCore.post(new HomeActivityEvent(true));
        }
    }

    private void bindViews() {
        resultView = (TextView) findViewById(R.id.trade_result);
        payTypeView = (TextView) findViewById(R.id.error_pay_type);
        amountLabelView = (TextView) findViewById(R.id.amount_label);
        amountView = (TextView) findViewById(R.id.error_pay_money);
        itemListView = (ListView) findViewById(R.id.error_orderInfoListView);
        detailPanel = (LinearLayout) findViewById(R.id.rawInfoLayout);
        toggleRow = (LinearLayout) findViewById(R.id.show_orderInfo_icon_layout);
        tipLayout = (LinearLayout) findViewById(R.id.error_tipLayout);
        authenLinkView = (TextView) findViewById(R.id.tip1Link);
        tradeNoView = (TextView) findViewById(R.id.trade_no);
        orderCodeView = (TextView) findViewById(R.id.order_no);
        closeButton = (Button) findViewById(R.id.tip1_close);
        homeButton = (Button) findViewById(R.id.error_returnHomeBt);
        toggleButton = (Button) findViewById(R.id.orderInfoIcon);
        discountIcon = (ImageView) findViewById(R.id.error_coupon_icon);
        discountLayout = (RelativeLayout) findViewById(R.id.error_discount_layout);
        discountAmountView = (TextView) findViewById(R.id.error_discount_amount);
        discountRow = (RelativeLayout)findViewById(R.id.discount_row);
        discountTypeView = (TextView) findViewById(R.id.discount_type);
    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        this.consumeOrderId = bundle.getInt("consumeOrderId");
        this.pageTag = bundle.getString("page_tag");
        // "chongzhi_progress" and "count_to_pay" get the top-up title, a visible home button, and
        // no back icon or toggle row. "conut_progress_pay" gets the bill detail title and the
        // toggle row instead of the home button. Any other tag keeps the layout defaults.
        if (!this.pageTag.equals("chongzhi_progress") && !this.pageTag.equals("count_to_pay")) {
            if (this.pageTag.equals("conut_progress_pay")) {
                tvUserTitle.setText("账单详情");
                homeButton.setVisibility(View.GONE);
                toggleRow.setVisibility(View.VISIBLE);
            }
        } else {
            tvUserTitle.setText("手机充值");
            homeButton.setVisibility(View.VISIBLE);
            titleIbLeft.setVisibility(View.GONE);
            toggleRow.setVisibility(View.GONE);
        }
    }

    private void requestOrderDetail() {
        String gopToken = GuorenUtils.getGopToken();
        params.clear();
        params.put("gopToken", gopToken);
        // consumeOrderId has to be read by readIntent before this runs; otherwise 0 is sent.
        params.put("consumeOrderId", this.consumeOrderId);
        httpRequest(ApiPath.consumeOrderDetail, params, new OrderErrorDetailCallback(this));
    }

    /**
     * Only record 0 of the answer is consulted; the detail callback makes sure the list is not
     * empty before calling this.
     */
    final void showOrderResult(ConsumeOrderQuery data) {
        // A "SUCCESS" record takes the result text from trade and labels the amount as actually
        // paid. Any other status takes the record's own pay result and labels the amount as
        // payable. Either way, the trade number is written only for the "conut_progress_pay" tag.
        if(data.getData().getRecordList().get(0).getTradeStatus().equals("SUCCESS")) {
            // A successful record without a trade calls showResponseError and leaves the result
            // text as it was, but the amount label below is still set.
            if(data.getData().getTrade() == null){
                this.showResponseError();
            }else {
                this.resultView.setText(data.getData().getTrade().getResult().trim());
                if(this.pageTag.equals("conut_progress_pay")) {
                    this.tradeNoView.setText(data.getData().getTrade().getTradeNo());
                }
            }
            this.amountLabelView.setText("实        付");
        } else {
            this.resultView.setText(data.getData().getRecordList().get(0).getPayResult().trim());
            if(this.pageTag.equals("conut_progress_pay")) {
                this.tradeNoView.setText(data.getData().getRecordList().get(0).getTradeNo());
            }
            this.amountLabelView.setText("应        付");
        }

        // "GOP_PAY" shows the 果仁 label and payGop formatted by getNumStr3. "UNION_PAY" calls
        // showResponseError and sets neither text. Any other type reads the bank card from extra
        // and names savings and credit cards, leaving the type text as it was for any other card
        // type.
        if(data.getData().getRecordList().get(0).getPayType().equals("GOP_PAY")) {
            this.payTypeView.setText("果仁");
            this.amountView.setText(GuorenUtils.getNumStr3(data.getData().getRecordList().get(0).getPayGop()));
        } else if(data.getData().getRecordList().get(0).getPayType().equals("UNION_PAY")) {
            this.showResponseError();
        } else {
            if(data.getData().getExtra().getBankcard().getCardType().equals("SAVINGS_DEPOSIT_CARD")){
                this.payTypeView.setText("储蓄卡");
            } else if("CREDIT_CARD".equals(data.getData().getExtra().getBankcard().getCardType())){
                this.payTypeView.setText("信用卡");
            }
            this.amountView.setText(data.getData().getExtra().getBankcard().getBankName());
        }
        if(this.pageTag.equals("conut_progress_pay")) {
            this.orderCodeView.setText(data.getData().getConsumeOrder().getOrderCode());
        }
        // The rows have to be built before the adapter is created, because the adapter is handed
        // the items list.
        buildItems(data);
        itemListView.setAdapter(new OrderErrorItemAdapter(OrderErrorActivity.this, items));
        // The discount block appears only when a voucher exists and record 0 succeeded. The figure
        // is order money minus voucher amount, floored at zero. For example, money 30 with voucher
        // 10 shows getNumStr2(20), while money 8 with voucher 10 shows "0.00".
        if(data.getData().billVoucher != null) {
            if(data.getData().getRecordList().get(0)
                    .getTradeStatus().equals("SUCCESS")) {
                discountIcon.setVisibility(View.VISIBLE);
                discountRow.setVisibility(View.VISIBLE);
                discountTypeView.setText(data.getData().billVoucher.voucherName);
                discountLayout.setVisibility(View.VISIBLE);
                if(data.getData().getConsumeOrder().getOrderMoney() <= data.getData().billVoucher.voucherAmount) {
                    discountAmountView.setText("0.00");
                } else {
                    discountAmountView.setText(GuorenUtils.getNumStr2(
                            data.getData().getConsumeOrder().getOrderMoney() - data.getData().billVoucher.voucherAmount));
                }
            }
            data.getData().getConsumeOrder().getGopPrice();
        }
        // The status check runs only for the two top-up tags and a logged-in user; for other tags
        // the tip keeps its layout visibility.
        if((this.pageTag.equals("chongzhi_progress")) || (this.pageTag.equals("count_to_pay"))) {
            if(LoginState.isLoggedIn()) {
                requestPayStatus();
            }
        }
    }

    /**
     * Builds exactly four rows, named from Constant.itemNames indexes 0 to 3, holding the order
     * money, the product description, the phone from the order's extra content, and a time.
     */
    private void buildItems(ConsumeOrderQuery orderQuery) {
        for(int i = 0; i < 4; i++) {
            OrderItemBean bean = new OrderItemBean();
            bean.setItemName(Constant.itemNames[i]);
            if(i == 0) {
                bean.setItemContent(GuorenUtils.getNumStr2(orderQuery.getData().getConsumeOrder().getOrderMoney()));
            } else if(i == 1) {
                bean.setItemContent(orderQuery.getData().getProduct().getProductDesc());
            } else if(i == 2) {
                // extraContent is parsed as a JSON object that has to contain a "phone" member;
                // its text goes through getSpacedPhone.
                String extra = JSON.parseObject(orderQuery.getData().getConsumeOrder().getExtraContent().toString().trim()).get("phone").toString();
                bean.setItemContent(GuorenUtils.getSpacedPhone(extra));
            } else if(i == 3) {
                // The time row replaces its name: a successful record shows the update time as
                // trade time, and any other status shows the creation time.
                if(orderQuery.getData().getRecordList().get(0).getTradeStatus().equals("SUCCESS")) {
                    bean.setItemContent(orderQuery.getData().getConsumeOrder().getUpdateTime());
                    bean.setItemName("交易时间");
                } else {
                    bean.setItemName("创建时间");
                    bean.setItemContent(orderQuery.getData().getConsumeOrder().getCreateTime());
                }
            }
            items.add(bean);
        }
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.leftBack:
                this.finish();
                break;
            // With detailsHidden at its starting value true, a tap shows the panel and switches
            // the icon to the hide image; the next tap reverses both.
            case R.id.show_orderInfo_icon_layout:
                if(this.detailsHidden) {
                    toggleButton.setBackgroundResource(R.mipmap.hide_orderinfo_icon);
                    detailPanel.setVisibility(View.VISIBLE);
                } else {
                    toggleButton.setBackgroundResource(R.mipmap.show_orderinfo_icon);
                    detailPanel.setVisibility(View.GONE);
                }
                detailsHidden = !detailsHidden;
                break;
            // Same destinations as back, except that "conut_progress_pay" would also go to
            // HomeActivity here; readIntent hides this button for that tag.
            case R.id.error_returnHomeBt:
                if(this.pageTag.equals("count_to_pay")) {
                    ActivityStack.getInstance().backTo(AccountActivity.class);
                    AppCore.post(new AccountListEvent(true));
                } else {
                    AppCore.activityManager().backTo(HomeActivity.class);
                    AppCore.post(new UpdateData(true));
                    AppCore.post(new HomeActivityEvent(true));
                }
                break;
            case R.id.tip1Link:
                // Opens NameAuthenActivity with the extra "authen_psd_tag" set to 6 and hides the
                // tip at once.
                intent2Activity(OrderErrorActivity.this, NameAuthenActivity.class, "authen_psd_tag", 6);
                tipLayout.setVisibility(View.GONE);
                break;
            case R.id.tip1_close:
                tipLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void requestPayStatus() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(ApiPath.payStatus, params, new OrderErrorStatusCallback(this));
    }

    /**
     * Shows the order detail once the server answers it.
     */
    static class OrderErrorDetailCallback extends RequestResult<ConsumeOrderQuery> {
        /**
         * The nested class is static, so this reference is its only way to reach the activity's
         * views.
         */
        private final OrderErrorActivity activity;

        OrderErrorDetailCallback(OrderErrorActivity activity) {
            // RequestResult is an inner class, so the qualified super call makes this activity its
            // enclosing instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ConsumeOrderQuery bean) {
            super.onResponse(bean);
            // showOrderResult reads record 0 without checking, so an answer with an empty record
            // list is dropped here.
            if (bean.getStatus() == 200 && !bean.getData().getRecordList().isEmpty()) {
                activity.showOrderResult(bean);
            }
        }
    }

    /**
     * One name / value row per order item.
     */
    static class OrderErrorItemAdapter extends ProLvAdapter {
        private final Context activity;

        OrderErrorItemAdapter(Context activity, List list) {
            super(list);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is and only a null convertView inflates
            // lv_order_item; both texts are set again on every call, so no stale text survives.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.lv_order_item, null);
            }
            OrderItemBean item = (OrderItemBean) list.get(position);
            ((TextView) convertView.findViewById(R.id.order_tv_name)).setText(item.getItemName());
            ((TextView) convertView.findViewById(R.id.order_tv_conent)).setText(item.getItemContent());
            return convertView;
        }
    }

    /**
     * The tip (its link opens real-name authentication) shows only while the pay password is
     * locked: 5 failures with result "error", or 10.
     */
    static class OrderErrorStatusCallback extends RequestResult<CheckPayStatus> {
        private final OrderErrorActivity activity;

        OrderErrorStatusCallback(OrderErrorActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(CheckPayStatus bean) {
            super.onResponse(bean);
            // A non-200 answer leaves the tip's visibility unchanged.
            if (bean.getStatus() != 200) {
                return;
            }
            // && binds tighter than ||. Times 5 with result "error" shows the tip; times 5 with
            // any other result, or times 7, hides it; times 10 shows it whatever the result.
            boolean locked = bean.getData().getTimes() == 5 && "error".equals(bean.getData().getResult())
                    || bean.getData().getTimes() == 10;
            activity.tipLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
        }
    }
}
