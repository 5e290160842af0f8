/*
 * Shows the result of a consume order whose payment failed, or a detailed record of it when opened
 * from the account list. initView binds the views and reads the page tag, which chooses between a
 * return button and a collapsible details toggle. initData then checks that the ConsumeOrderQuery
 * in the arguments has all its parts before showPayResult fills the status text, payment method,
 * order code, a four-row detail list and optional voucher rows from the first payment record.
 * setupView stores pageTag and arguments once, and initData, showPayResult and onClick reuse them,
 * so it must run first. The inner adapter draws the detail rows.
 */
package com.cylerel.wallet.firstmodule.account.pay_result;

import android.graphics.drawable.Drawable;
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
import com.alibaba.fastjson.JSONObject;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.adapter.ProLvAdapter;
import com.lormetec.base.module.screen.ProScreenManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountListActivity;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.model.bean.firstpage.charge.OrderItemBean;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.model.event.first.HomeActivityEvent;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付失败
 */

public class PayFailFragment extends OrderBaseFragment implements View.OnClickListener {

    private TextView errorInfoView;
    private TextView payTypeView;
    private TextView payDescView;
    private TextView payNumView;
    private ListView errorListView;
    private LinearLayout hideInfoLayout;
    private LinearLayout toggleHideLayout;
    private Button toggleButton;
    private Button payFailButton;
    /**
     * Set in setupView during initView and compared later by showPayResult and onClick.
     */
    private String pageTag;
    /**
     * Stored by setupView so initData can read the order without fetching the arguments again.
     */
    private Bundle arguments;
    /**
     * Raw list of OrderItemBean rows filled by fillOrderItems and handed to the adapter; each call
     * of fillOrderItems appends four more.
     */
    List orderItems = new ArrayList();
    TextView tradeNoView;
    /**
     * True while the extra info block is collapsed; initView hides the block to match, and each
     * toggle click flips the flag.
     */
    boolean detailsHidden = true;
    TextView orderCodeView;

    /**
     * The voucher views are made visible only when the order carries a billVoucher and its first
     * record succeeded.
     */
    ImageView voucherIcon;
    RelativeLayout voucherMoneyLayout;
    TextView voucherMoneyView;
    RelativeLayout vouchersLayout;
    TextView voucherCardView;

    @Override
    public int layoutId() {
        return  R.layout.fragment_pay_fail;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        // Must run before initData, which relies on the arguments and pageTag stored here.
        setupView();

        order_head_icon.setImageResource(R.drawable.zd_shib);
        order_head_text.setText(getString(R.string.pay_failed));
        hideInfoLayout.setVisibility(View.GONE);
        payFailButton.setOnClickListener(this);
        toggleHideLayout.setOnClickListener(this);

    }

    private void bindViews() {
        errorInfoView = (TextView) mContentView.findViewById(R.id.error_info);
        payTypeView = (TextView) mContentView.findViewById(R.id.order_error_paytype);
        payDescView = (TextView) mContentView.findViewById(R.id.order_error_paydesc);
        payNumView = (TextView) mContentView.findViewById(R.id.order_error_paynum);
        errorListView = (ListView) mContentView.findViewById(R.id.order_error_lv);
        hideInfoLayout = (LinearLayout) mContentView.findViewById(R.id.phone_order_hide_info);
        toggleHideLayout = (LinearLayout) mContentView.findViewById(R.id.order_error_toggle_hide);
        tradeNoView = (TextView) mContentView.findViewById(R.id.tradeNo1);
        orderCodeView = (TextView) mContentView.findViewById(R.id.orderCode);
        payFailButton = (Button) mContentView.findViewById(R.id.btn_pay_fail);
        toggleButton = (Button) mContentView.findViewById(R.id.order_error_btn_hide);




        voucherIcon = (ImageView) mContentView.findViewById(R.id.order_error_voucher_icon);
        voucherMoneyLayout = (RelativeLayout) mContentView.findViewById(R.id.order_error_voumoney_rl);
        voucherMoneyView = (TextView) mContentView.findViewById(R.id.order_error_voumoney_num);
        vouchersLayout = (RelativeLayout) mContentView.findViewById(R.id.order_error_vouchers_rl);
        voucherCardView = (TextView) mContentView.findViewById(R.id.order_error_vouchercard);
    }

    private void setupView() {

        arguments = getArguments();
        pageTag = arguments.getString("page_tag");
        // account_list_enter shows the details toggle and hides the return button; every other tag
        // does the reverse.
        if (pageTag.equals("account_list_enter") ) {
            payFailButton.setVisibility(View.GONE);
            toggleHideLayout.setVisibility(View.VISIBLE);
        }else{
            payFailButton.setVisibility(View.VISIBLE);
            toggleHideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (arguments != null) {
            ConsumeOrderQuery consumeOrder = (ConsumeOrderQuery) arguments.getSerializable("dataBean");
            // Every part read later must be present: a null query, data, extra, product, consume
            // order or record list leads to a response error before anything is filled.
            if (consumeOrder == null || consumeOrder.getData() == null || consumeOrder.getData().getExtra() == null ||
                    consumeOrder.getData().getProduct() == null || consumeOrder.getData().getConsumeOrder() == null
                    || consumeOrder.getData().getRecordList() == null) {
                showResponseError();
                return;
            }
            // Only status 200 is rendered. A record list of exactly two entries or none is shown as
            // a response error, and any other size is rendered from its first record.
            if (consumeOrder.getStatus() == 200) {
                if (consumeOrder.getData().getRecordList().size() == 2 || consumeOrder.getData().getRecordList().isEmpty()) {
                    showResponseError();
                } else {
                    showPayResult(consumeOrder);
                }
            }

        } else {
            showResponseError();
        }
    }

    private void showPayResult(ConsumeOrderQuery consumeOrder ) {
        //交易状态
        if (consumeOrder.getData().getRecordList().get(0).getTradeStatus().equals("SUCCESS")) {
            // For a SUCCESS record the message comes from the trade object, which must exist.
            // Otherwise the record's own payResult is shown, and the amount caption switches from
            // pay_actually_paid to pay_need_paid.
            if (consumeOrder.getData().getTrade() == null)
                showResponseError();
            else {
                errorInfoView.setText(consumeOrder.getData().getTrade().getResult().trim());
                if (pageTag.equals("account_list_enter")) {
                    // Trade numbers and the order code are filled only for account_list_enter, the
                    // one route where the details toggle is shown.
                    tradeNoView.setText(consumeOrder.getData().getTrade().getTradeNo());
                }
            }
                payDescView.setText(getString(R.string.pay_actually_paid));
        } else {
            errorInfoView.setText(consumeOrder.getData().getRecordList().get(0).getPayResult().trim());
            if (pageTag.equals("account_list_enter")) {
                tradeNoView.setText(consumeOrder.getData().getRecordList().get(0).getTradeNo());
            }
            payDescView.setText(getString(R.string.pay_need_paid));
        }

        //支付方式
        if (consumeOrder.getData().getRecordList().get(0).getPayType().equals("GOP_PAY")) {
            // GOP_PAY shows the coins paid from record 0, and UNION_PAY shows a response error.
            // Any other type is described by the bank card in extra: a card type that is neither
            // savings nor credit leaves the type label as it is, but the bank name is still shown.
            payTypeView.setText(getString(R.string.pay_product_gop));
            payNumView.setText(GuorenUtils.getNumStr3Up(consumeOrder.getData().getRecordList().get(0).getPayGop()));
        } else if (consumeOrder.getData().getRecordList().get(0).getPayType().equals("UNION_PAY")) {
            showResponseError();
        } else {
            if (consumeOrder.getData().getExtra().getBankcard().getCardType().equals("SAVINGS_DEPOSIT_CARD")) {
                payTypeView.setText(getString(R.string.chuxu_bankcard));
            } else if ("CREDIT_CARD".equals(consumeOrder.getData().getExtra().getBankcard().getCardType())) {
                payTypeView.setText(getString(R.string.credit_card));
            }
            payNumView.setText(consumeOrder.getData().getExtra().getBankcard().getBankName());
        }

        //订单编号
        if (pageTag.equals("account_list_enter")) {
            orderCodeView.setText(consumeOrder.getData().getConsumeOrder().getOrderCode());
        }

        //订单明细列表
        fillOrderItems(consumeOrder);
        // fillOrderItems appends to the orderItems field, so a single showPayResult call yields
        // exactly four adapter rows.
        OrderItemAdapter adapter = new OrderItemAdapter(orderItems);
        errorListView.setAdapter(adapter);


        // Voucher rows need a billVoucher and a SUCCESS record 0. The amount shown is order money
        // minus voucher amount, floored at zero: 30.00 with a 50 voucher shows 0.00, and 80.00
        // with a 50 voucher shows 30.00.
        if (consumeOrder.getData().billVoucher != null){
            //交易状态
            if (consumeOrder.getData().getRecordList().get(0).getTradeStatus().equals("SUCCESS")) {
                voucherIcon.setVisibility(View.VISIBLE);
                vouchersLayout.setVisibility(View.VISIBLE);
                voucherCardView.setText(consumeOrder.getData().billVoucher.voucherName);

                voucherMoneyLayout.setVisibility(View.VISIBLE);
                if (consumeOrder.getData().getConsumeOrder().getOrderMoney() <= consumeOrder.getData().billVoucher.voucherAmount) {
                    voucherMoneyView.setText("0.00");
                } else {
                    voucherMoneyView.setText(GuorenUtils.getNumStr2(consumeOrder.getData().getConsumeOrder().getOrderMoney() - consumeOrder.getData().billVoucher.voucherAmount));
                }

            }
            double gopPrice = consumeOrder.getData().getConsumeOrder().getGopPrice();
        }




    }

    /**
     * Builds four rows in a fixed order: money, product description, account or phone, and a time
     * row. Row names are taken by index from the orderItemName string array, so that array needs
     * at least four entries, and the name of row 3 is then replaced.
     */
    private void fillOrderItems(ConsumeOrderQuery consumeOrder ) {
        for (int i = 0; i < 4; i++) {
            OrderItemBean itemBean = new OrderItemBean();
            itemBean.setItemName(getResources().getStringArray(R.array.orderItemName)[i]);
            if (i == 0)
                itemBean.setItemContent(GuorenUtils.getNumStr2(consumeOrder.getData().getConsumeOrder().getOrderMoney()));
            else if (i == 1) {
                itemBean.setItemContent(consumeOrder.getData().getProduct().getProductDesc());
            } else if (i == 2) {
               //订单扩展信息：Q币充值展示账号，其余展示手机号
               JSONObject payExtra = JSON.parseObject(consumeOrder.getData().getConsumeOrder().getExtraContent().toString().trim());

                if (consumeOrder.getData().getConsumeOrder().getProductType().equals("QBICHONGZHI")){
                    itemBean.setItemContent(payExtra.get("userAccount").toString());
                }else{
                    itemBean.setItemContent(GuorenUtils.getSpacedPhone(payExtra.get("phone").toString()));
                }
             }else if (i == 3) {
                // A SUCCESS record shows the update time under the deal-time caption; any other
                // status shows the creation time under the create-time caption.
                if (consumeOrder.getData().getRecordList().get(0).getTradeStatus().equals("SUCCESS")){
                    itemBean.setItemContent(consumeOrder.getData().getConsumeOrder().getUpdateTime());
                    itemBean.setItemName(getString(R.string.pay_deal_time));
                }else {
                    itemBean.setItemName(getString(R.string.pay_create_time));
                    itemBean.setItemContent(consumeOrder.getData().getConsumeOrder().getCreateTime());
                }
            }
            orderItems.add(itemBean);
        }
    }

      @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.order_error_toggle_hide:
                // Expanding swaps the toggle to zd_icon_s and shows the block; collapsing restores
                // zd_icon_x and hides it.
                if (detailsHidden) {
                    toggleButton.setBackgroundResource(R.drawable.zd_icon_s);
                    hideInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    toggleButton.setBackgroundResource(R.drawable.zd_icon_x);
                    hideInfoLayout.setVisibility(View.GONE);
                }
                detailsHidden = !detailsHidden;
                break;
            case R.id.btn_pay_fail:
                // count_to_pay and count_to_pay_qbi return to AccountListActivity and post
                // AccountListEvent(true); any other tag returns to HomeActivity and posts both
                // UpdateData(true) and HomeActivityEvent(true).
                if (pageTag.equals("count_to_pay") || pageTag.equals("count_to_pay_qbi")) {
                    ProScreenManager.getInstance().popActivitiesAbove(AccountListActivity.class);
                    ProHelper.eventPost(new AccountListEvent(true));
                } else{
                    ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                    ProHelper.eventPost(new UpdateData(true));
                    ProHelper.eventPost(new HomeActivityEvent(true));
                }
                break;
        }
    }

    /**
     * Adapter over the detail rows; it keeps its own typed reference to the list it passes to
     * ProLvAdapter and logs the list size when created.
     */
    class OrderItemAdapter extends ProLvAdapter {

        List<OrderItemBean> items;

        public OrderItemAdapter(List list) {
            super(list);
            items = list;
            L.i(PayFailFragment.this.initTag() + "list的集合大小：" + list.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultItemHolder holder ;
            // A new row is inflated once and its two text views are cached in a ResultItemHolder
            // stored as the view tag; a recycled row reuses that holder.
            if (convertView == null) {
                holder = new ResultItemHolder();
                convertView = View.inflate(PayFailFragment.this.context, R.layout.lv_order_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.order_tv_name);
                holder.contentView = (TextView) convertView.findViewById(R.id.order_tv_conent);
                convertView.setTag(holder);
            } else
                holder = (ResultItemHolder) convertView.getTag();
            holder.nameView.setText(items.get(position).getItemName());
            holder.contentView.setText(items.get(position).getItemContent());
            // Only row 0, the money row, gets the gray_rmb drawable on its left. Other rows clear
            // it because a recycled view may still carry it from row 0. setCompoundDrawables needs
            // bounds, so they are set to the drawable's minimum width and height.
            if (position == 0) {
                Drawable drawable = PayFailFragment.this.getResources().getDrawable(R.drawable.gray_rmb);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.contentView.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.contentView.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }
    }

    /**
     * Caches the name and content views of one list row so getView does not look them up again.
     */
    class ResultItemHolder{
        TextView nameView;
        TextView contentView;
    }
}
