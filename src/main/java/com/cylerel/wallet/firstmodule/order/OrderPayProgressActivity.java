/*
 * Shows the in-progress page for a consume order. initView sets the header and binds the views.
 * initData then reads the order id and page tag from the intent, adjusts title and buttons by tag,
 * and requests the order detail, so it relies on initView having bound the views. A 200 answer
 * with at least one record reaches showOrderResult, which fills the order and trade numbers,
 * voucher discount, pay type, amount and detail rows. For the top-up tags and a logged-in user, a
 * pay-password status request follows, and its callback toggles the authentication tip.
 */
package com.cylerel.wallet.firstmodule.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lormetec.base.AppCore;
import com.lormetec.base.module.activity.ActivityStack;
import com.lormetec.base.util.log.LogUtil;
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

public class OrderPayProgressActivity extends OrderBaseActivity {

    private TextView amountView;
    private TextView payTypeView;
    private LinearLayout voucherRow;
    private TextView discountRow;
    private TextView voucherNameView;
    private TextView bankNameView;
    private ImageView voucherIcon;
    private RelativeLayout discountLayout;
    private TextView discountAmountView;
    private ListView itemListView;
    private LinearLayout detailPanel;
    private LinearLayout toggleRow;
    private Button toggleButton;
    LinearLayout tipLayout;
    private TextView authenLinkView;
    private Button closeButton;
    private Button homeButton;
    private TextView hotlineView;

    /**
     * Comes from getIntExtra with default 0; 0 means no id was passed, and no request is made.
     */
    private int consumeOrderId;
    private String pageTag;
    List items = new ArrayList();
    boolean detailsHidden = true;
    TextView orderCodeView;
    TextView tradeNoView;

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
        return R.layout.activity_pay_progress;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = this.getIntent();
        this.consumeOrderId = intent.getIntExtra("consumeOrderId", 0);
        this.pageTag = intent.getStringExtra("page_tag");
        LogUtil.print(this.initTag() + "---consumeOrderId---" + this.consumeOrderId + "---page_tag---" + this.pageTag);
        // Without an order id the page keeps the header set in initView, and neither title nor
        // buttons change.
        if(this.consumeOrderId != 0) {
            // "chongzhi_progress" and "count_to_pay" get the top-up title, no back icon and a
            // visible home button. "conut_progress_pay" gets the bill detail title and the toggle
            // row instead of the home button. Other tags keep the layout defaults.
            if(!this.pageTag.equals("chongzhi_progress") && !this.pageTag.equals("count_to_pay")) {
                if(this.pageTag.equals("conut_progress_pay")) {
                    tvUserTitle.setText("账单详情");
                    homeButton.setVisibility(View.GONE);
                    toggleRow.setVisibility(View.VISIBLE);
                }
            } else {
                tvUserTitle.setText("手机充值");
                titleIbLeft.setVisibility(View.GONE);
                homeButton.setVisibility(View.VISIBLE);
                // INVISIBLE hides the row but keeps its space in the layout, unlike GONE.
                toggleRow.setVisibility(View.INVISIBLE);
            }
            getOrderDetail();
        }
    }

    @Override
    public void initView() {
        super.initView();

        titleBtnRight.setVisibility(View.GONE);
        order_head_icon.setImageResource(R.mipmap.indealing);
        order_head_text.setText("进行中");
        bindViews();
        detailPanel.setVisibility(View.GONE);
    }

    /**
     * Back ignores the page tag and only closes this page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    private void bindViews() {
        amountView = (TextView) findViewById(R.id.pay_money);
        payTypeView = (TextView) findViewById(R.id.pay_type);
        voucherRow = (LinearLayout) findViewById(R.id.coupon_row);
        discountRow = (TextView) findViewById(R.id.coupon_amount);
        voucherNameView = (TextView) findViewById(R.id.coupon_type);
        itemListView = (ListView) findViewById(R.id.orderInfoListView);
        detailPanel = (LinearLayout) findViewById(R.id.rawInfoLayout);
        toggleRow = (LinearLayout) findViewById(R.id.show_orderInfo_icon_layout);
        tipLayout = (LinearLayout) findViewById(R.id.tipLayout);
        authenLinkView = (TextView) findViewById(R.id.tip1Link);
        closeButton = (Button) findViewById(R.id.tip1_close);
        homeButton = (Button) findViewById(R.id.returnHomeBt);
        toggleButton = (Button) findViewById(R.id.orderInfoIcon);
        hotlineView = (TextView) findViewById(R.id.service_phone_text);
        orderCodeView = (TextView) findViewById(R.id.order_no);
        tradeNoView = (TextView) findViewById(R.id.trade_no);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        voucherIcon = (ImageView) findViewById(R.id.coupon_icon);
        discountLayout = (RelativeLayout) findViewById(R.id.discount_layout);
        discountAmountView = (TextView) findViewById(R.id.discount_amount);
    }

    public void getOrderDetail() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("consumeOrderId", this.consumeOrderId);
        httpRequest(ApiPath.consumeOrderDetail, params, new PayOrderDetailCallback(this));
    }

    /**
     * Only record 0 is read, which the detail callback guarantees exists. buildItems runs first so
     * the list is complete when the adapter is set at the end.
     */
    final void showOrderResult(ConsumeOrderQuery data) {
        buildItems(data);
        this.orderCodeView.setText(data.getData().getConsumeOrder().getOrderCode());
        this.tradeNoView.setText(data.getData().getRecordList().get(0).getTradeNo());
        if(data.getData().billVoucher != null) {
            this.voucherIcon.setVisibility(View.VISIBLE);//电子优惠券和现金券
            voucherRow.setVisibility(View.VISIBLE);
            // The voucher icon follows the voucher amount: 5 selects the ecoupon image, 10 the
            // icash image, and any other amount keeps the layout's image.
            if (data.getData().billVoucher.voucherAmount == 5) {
                voucherIcon.setImageResource(R.mipmap.ecoupon);
            } else if (data.getData().billVoucher.voucherAmount == 10) {//按优惠券面额显示图标
                voucherIcon.setImageResource(R.mipmap.icash);
            }
            voucherNameView.setText(data.getData().billVoucher.voucherName);
            // The figure is order money minus voucher amount, floored at zero. For example, money
            // 30 with voucher 10 shows getNumStr2(20), while money 8 with voucher 10 shows "0.00".
            if (data.getData().getConsumeOrder().getOrderMoney() <= data.getData().billVoucher.voucherAmount) {
                discountAmountView.setText("0.00");//免费，显示 0.00
            } else {
                discountAmountView.setText(GuorenUtils.getNumStr2(
                        data.getData().getConsumeOrder().getOrderMoney() - data.getData().billVoucher.voucherAmount));//优惠减免 原价-优惠券减免的价格
            }
        }else {
            this.voucherIcon.setVisibility(View.GONE); //未使用电子优惠券和现金券
            discountLayout.setVisibility(View.GONE);//隐藏减免的优惠券 和减免费用
        }

        // The money-type icon in the header is made visible for every answer, then set to the 果仁
        // or bank card image; with no extra it keeps its layout image.
        order_head_moneyType.setVisibility(View.VISIBLE);
        if (data.getData().getRecordList().get(0).getPayType().equals("GOP_PAY")) {
            this.payTypeView.setText("果仁支付");
            // 果仁 payments show payGop formatted by getNumStr3 with a leading "- "; bank payments
            // show the order money through getNumStr2.
            this.amountView.setText("- " + GuorenUtils.getNumStr3(data.getData().getRecordList().get(0).getPayGop()));
            order_head_moneyType.setImageResource(R.mipmap.bazaar_using_icon);
            // Without a voucher the voucher row is hidden on this path; the bank path hides
            // discountRow and voucherNameView instead.
            if(data.getData().billVoucher ==null) {//只有果仁无优惠
                this.voucherRow.setVisibility(View.GONE);
            }
        } else {
            if (data.getData().getExtra() != null) {
                // Only a savings card gets a pay type text, drawn in green1; a credit card or any
                // other type leaves payTypeView as it was.
                if (data.getData().getExtra().getBankcard().getCardType().equals("SAVINGS_DEPOSIT_CARD")) {
                    this.payTypeView.setText("银行卡支付");
                    payTypeView.setTextColor(getResources().getColor(R.color.green1));
                } else if ("CREDIT_CARD".equals(data.getData().getExtra().getBankcard().getCardType())) {
                    //信用卡暂不处理
                }
                this.amountView.setText(GuorenUtils.getNumStr2(data.getData().getConsumeOrder().getOrderMoney()));
                this.discountRow.setVisibility(View.GONE);
                this.voucherNameView.setVisibility(View.GONE);
                this.bankNameView.setText(data.getData().getExtra().getBankcard().getBankName());
                order_head_moneyType.setImageResource(R.mipmap.bank_card_icon);
            } else {
                // With no extra, the type and amount are blanked, and the header icon and bank
                // name keep their layout state.
                this.payTypeView.setText("");
                this.amountView.setText("");
            }
        }

        itemListView.setAdapter(new PayItemAdapter(OrderPayProgressActivity.this, items));
        // The status check runs only for the two top-up tags and a logged-in user.
        if((this.pageTag.equals("chongzhi_progress")) || (this.pageTag.equals("count_to_pay"))) {
            if(LoginState.isLoggedIn()) {
                requestPayStatus();
            }
        }
    }
    private void requestPayStatus() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(ApiPath.payStatus, params, new PayStatusCallback(this));
    }

    /**
     * Builds four rows named from Constant.itemNames indexes 0 to 3: order money, product
     * description, the phone from the extra content, and the creation time. Unlike the failure
     * page, the time row keeps its name whatever the status.
     */
    private void buildItems(ConsumeOrderQuery orderQuery) {
        for(int i = 0; i < 4; i++) {
            OrderItemBean bean = new OrderItemBean();
            bean.setItemName(Constant.itemNames[i]);
            if(i == 0) {
                bean.setItemContent(GuorenUtils.getNumStr2(orderQuery.getData().getConsumeOrder().getOrderMoney()));
            } else if(i == 1) {
                bean.setItemContent( orderQuery.getData().getProduct().getProductDesc());
            } else if(i == 2) {
                // extraContent is parsed as a JSON object that has to contain a "phone" member;
                // its text goes through getSpacedPhone.
                String extra = JSON.parseObject(orderQuery.getData().getConsumeOrder().getExtraContent().toString().trim()).get("phone").toString();
                bean.setItemContent(GuorenUtils.getSpacedPhone(extra));
            } else if(i == 3) {
                bean.setItemContent(orderQuery.getData().getConsumeOrder().getCreateTime());
            }
            items.add(bean);
        }
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.leftBack:
                finish();
                break;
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
            // "chongzhi_progress" goes back to HomeActivity with two refresh events, and
            // "count_to_pay" goes back to AccountActivity with a list refresh. finish runs for
            // every tag, so any other tag just closes the page.
            case R.id.returnHomeBt:
                if(this.pageTag.equals("chongzhi_progress")) {//手机充值时的操作
                    AppCore.activityManager().backTo(HomeActivity.class);
                    AppCore.post(new UpdateData(true));
                    AppCore.post(new HomeActivityEvent(true));
                } else if(this.pageTag.equals("count_to_pay")) {//账单列表
                    ActivityStack.getInstance().backTo(AccountActivity.class);
                    AppCore.post(new AccountListEvent(true));
                }
                finish();
                break;
            case R.id.tip1Link:
                // Opens NameAuthenActivity with the extra "authen_psd_tag" set to 6 and hides the
                // tip at once.
                intent2Activity(OrderPayProgressActivity.this, NameAuthenActivity.class, "authen_psd_tag", 6);
                tipLayout.setVisibility(View.GONE);
                break;
            case R.id.tip1_close:
                tipLayout.setVisibility(View.GONE);
                break;
            case R.id.service_phone:
                dialHotline();
                break;
        }
    }

    private void dialHotline() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows the order detail once the server answers it.
     */
    static class PayOrderDetailCallback extends RequestResult<ConsumeOrderQuery> {
        /**
         * The nested class is static, so this reference is its only way to reach the activity's
         * views.
         */
        private final OrderPayProgressActivity activity;

        PayOrderDetailCallback(OrderPayProgressActivity activity) {
            // RequestResult is an inner class, so the qualified super call makes this activity its
            // enclosing instance.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ConsumeOrderQuery bean) {
            super.onResponse(bean);
            // showOrderResult reads record 0 without checking, so an answer with no records is
            // dropped here.
            if (bean.getStatus() == 200 && !bean.getData().getRecordList().isEmpty()) {
                activity.showOrderResult(bean);
            }
        }
    }

    /**
     * One name / value row per order item.
     */
    static class PayItemAdapter extends OrderErrorActivity.OrderErrorItemAdapter {
        /**
         * Reuses the failure page's adapter, so rows come from lv_order_item filled from
         * OrderItemBean name and content.
         */
        PayItemAdapter(OrderPayProgressActivity activity, List list) {
            super(activity, list);
        }
    }

    /**
     * The tip (its link opens real-name authentication) shows only while the pay password is
     * locked: 5 failures with result "error", or 10.
     */
    static class PayStatusCallback extends RequestResult<CheckPayStatus> {
        private final OrderPayProgressActivity activity;

        PayStatusCallback(OrderPayProgressActivity activity) {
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
            // any other result, or times 7, hides it; times 10 shows it regardless.
            boolean locked = bean.getData().getTimes() == 5 && "error".equals(bean.getData().getResult())
                    || bean.getData().getTimes() == 10;
            activity.tipLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
        }
    }
}
