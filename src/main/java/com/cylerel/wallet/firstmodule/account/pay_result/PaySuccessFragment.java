/*
 * Shows a completed payment from a serialized ConsumeOrderQuery in the fragment arguments.
 * initView sets the success header and binds the views. initData reloads the arguments, checks the
 * order, and calls either showResponseError or showOrder. showOrder builds four label/value rows
 * through fillOrderItems, binds them to PaySuccessOrderAdapter at once, then fills the order code,
 * trade number, voucher and pay-type views. The only click handled is the toggle that shows or
 * hides the extra details panel.
 */
package com.cylerel.wallet.firstmodule.account.pay_result;

import android.graphics.drawable.Drawable;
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
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.adapter.ProLvAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.model.bean.firstpage.charge.OrderItemBean;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessFragment extends OrderBaseFragment implements View.OnClickListener {

    private LinearLayout hideInfoLayout, toggleHideLayout, centerPartLayout;
    private TextView itemNameView, bankView, itemContentView;
    private ListView orderListView;
    private TextView realPayMoneyView;
    private TextView moneyView, payTypeView;
    TextView orderCodeView, tradeNoView;
    private Button toggleButton;
    private ImageView voucherIconView;
    private RelativeLayout realPayMoneyLayout;

    /**
     * Needs mContentView to be set, which initView ensures by calling super.initView() first. It
     * also registers the toggle row as this fragment's only click target.
     */
    private void initViews() {
        moneyView = (TextView) mContentView.findViewById(R.id.order_success_money);
        payTypeView = (TextView) mContentView.findViewById(R.id.order_success_paytype);
        centerPartLayout = (LinearLayout) mContentView.findViewById(R.id.order_success_centerpart);
        itemNameView = (TextView) mContentView.findViewById(R.id.center_item_name);
        bankView = (TextView) mContentView.findViewById(R.id.center_item_bank);
        itemContentView = (TextView) mContentView.findViewById(R.id.center_item_content);
        realPayMoneyLayout = (RelativeLayout) mContentView.findViewById(R.id.real_pay_money_rl);
        realPayMoneyView = (TextView) mContentView.findViewById(R.id.real_pay_money);
        orderListView = (ListView) mContentView.findViewById(R.id.order_success_lv);
        hideInfoLayout = (LinearLayout) mContentView.findViewById(R.id.phone_order_hide_info);
        toggleHideLayout = (LinearLayout) mContentView.findViewById(R.id.order_error_toggle_hide);
        toggleButton = (Button) mContentView.findViewById(R.id.order_error_btn_hide);
        voucherIconView = (ImageView) mContentView.findViewById(R.id.order_success_vouchericon);
        orderCodeView = (TextView) mContentView.findViewById(R.id.orderCode);
        tradeNoView = (TextView) mContentView.findViewById(R.id.tradeNo1);
        toggleHideLayout.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_order_success;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
        order_head_icon.setImageResource(R.drawable.zd_chengg);
        order_head_text.setText(getString(R.string.pay_success));
        // Starts hidden, which matches the initial true of detailsHidden.
        hideInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Rows for the list; each fillOrderItems call appends four to it, and nothing clears it.
     */
    List orderItems = new ArrayList();

    @Override
    public void initData() {
        super.initData();
        // The arguments are read here, so this page does not rely on initView having filled
        // bundle.
        bundle = getArguments();
        if (bundle != null) {

            // extra, product, consumeOrder and recordList are used later without checks, so a null
            // in any of them leads to showResponseError.
            ConsumeOrderQuery dataBean = (ConsumeOrderQuery) bundle.getSerializable("dataBean");

            //确保数据完整性
            if (dataBean == null || dataBean.getData() == null || dataBean.getData().getExtra() == null
                    || dataBean.getData().getProduct() == null || dataBean.getData().getConsumeOrder() == null
                    || dataBean.getData().getRecordList() == null) {

                showResponseError();
                return;
            }

            //处理成功的数据
            if (dataBean.getStatus() == 200) {
                //有两条交易记录时显示错误信息，否则显示订单数据
                if (dataBean.getData().getRecordList().size() == 2 || dataBean.getData().getRecordList().isEmpty()) {
                    // An empty list would fail at get(0) in showOrder, and exactly two records is
                    // also refused. Otherwise only the first record is read.
                    showResponseError();
                } else {
                    // Only a status of 200 with a record count other than 0 or 2 draws the order. Any
                    // other status leaves the page as the base fragment set it up.
                    showOrder(dataBean);
                }

            }
        } else {
            showResponseError();
        }
    }

    /**
     * The adapter is attached as soon as the rows exist, before the other views are filled. The
     * first record supplies the trade number, the pay type and the GOP amount.
     */
    private void showOrder(ConsumeOrderQuery dataBean) {
        fillOrderItems(dataBean);
        orderListView.setAdapter(new PaySuccessOrderAdapter(orderItems));
        orderCodeView.setText(dataBean.getData().getConsumeOrder().getOrderCode());
        tradeNoView.setText(dataBean.getData().getRecordList().get(0).getTradeNo());

        // An icon is set only for voucher amounts 5, 10 or 3; any other amount leaves the icon as
        // the layout had it.
        if (dataBean.getData().billVoucher != null) {
            centerPartLayout.setVisibility(View.VISIBLE);
            if (dataBean.getData().billVoucher.voucherAmount == 5) {
                voucherIconView.setVisibility(View.VISIBLE);
                voucherIconView.setImageResource(R.drawable.kq_s5);
            } else if (dataBean.getData().billVoucher.voucherAmount == 10) {
                voucherIconView.setVisibility(View.VISIBLE);
                voucherIconView.setImageResource(R.drawable.kq_s10);
            } else if (dataBean.getData().billVoucher.voucherAmount == 3) {
                voucherIconView.setVisibility(View.VISIBLE);
                voucherIconView.setImageResource(R.drawable.kq_s3);
            }
            itemContentView.setText(dataBean.getData().billVoucher.voucherName);

            // The net amount has a floor of "0.00". Order 30 with voucher 10 passes 20 to
            // getNumStr2; order 8 with voucher 10 shows "0.00".
            if (dataBean.getData().getConsumeOrder().getOrderMoney() <= dataBean.getData().billVoucher.voucherAmount) {
                realPayMoneyView.setText("0.00");
            } else {
                realPayMoneyView.setText(GuorenUtils.getNumStr2((dataBean.getData().getConsumeOrder().getOrderMoney()) - dataBean.getData().billVoucher.voucherAmount));
            }

        } else {
            voucherIconView.setVisibility(View.GONE);
            realPayMoneyLayout.setVisibility(View.GONE);
        }
        order_head_moneyType.setVisibility(View.VISIBLE);

        // getPayType() must be non-null here. GOP_PAY shows payGop through getNumStr3Up with a "-
        // " prefix, and hides the center part when there is no voucher.
        if (dataBean.getData().getRecordList().get(0).getPayType().equals("GOP_PAY")) {
            payTypeView.setText(getString(R.string.payType_gop));
            moneyView.setText("- " + GuorenUtils.getNumStr3Up((dataBean.getData().getRecordList().get(0).getPayGop())));
            order_head_moneyType.setImageResource(R.drawable.mgr_grbs);
            if (dataBean.getData().billVoucher == null) {
                centerPartLayout.setVisibility(View.GONE);
            }
        } else if (dataBean.getData().getExtra() != null) {

            // The bank card and its card type must be non-null. Only a savings card changes the
            // pay-type text and colour.
            if (dataBean.getData().getExtra().getBankcard().getCardType().equals("SAVINGS_DEPOSIT_CARD")) {
                payTypeView.setText(getString(R.string.payType_bankCard));
                payTypeView.setTextColor(getResources().getColor(R.color.font_bank_gray));
            } else if ("CREDIT_CARD".equals(dataBean.getData().getExtra().getBankcard().getCardType())) {
                //信用卡无额外显示
            }

            moneyView.setText(GuorenUtils.getNumStr2((dataBean.getData().getConsumeOrder().getOrderMoney())));
            // This also hides any voucher name set above, so a bank-card payment does not show it.
            itemNameView.setVisibility(View.GONE);
            itemContentView.setVisibility(View.GONE);
            bankView.setText(dataBean.getData().getExtra().getBankcard().getBankName());
            order_head_moneyType.setImageResource(R.drawable.mgr_rmbs);
        } else {
            payTypeView.setText("");
            moneyView.setText("");
        }
    }

    /**
     * Labels come from R.array.orderItemName indexes 0 to 3, so that array needs at least four
     * entries. The rows are money, product description, account or phone, and time.
     */
    private void fillOrderItems(ConsumeOrderQuery dataBean) {
        for (int i = 0; i < 4; i++) {
            OrderItemBean orderItemBean = new OrderItemBean();
            orderItemBean.setItemName(getResources().getStringArray(R.array.orderItemName)[i]);

            if (i == 0) {
                orderItemBean.setItemContent(GuorenUtils.getNumStr2(dataBean.getData().getConsumeOrder().getOrderMoney()));
            } else if (i == 1) {
                orderItemBean.setItemContent(dataBean.getData().getProduct().getProductDesc());
            } else if (i == 2) {

                // The JSON in extraContent must contain "userAccount" for QBICHONGZHI products and
                // "phone" for any other product, because toString() is called on the value. The
                // phone is spaced by getSpacedPhone.
                JSONObject jsonObject = JSON.parseObject(dataBean.getData().getConsumeOrder().getExtraContent().toString().trim());
                if (dataBean.getData().getConsumeOrder().getProductType().equals("QBICHONGZHI")) {
                    orderItemBean.setItemContent(jsonObject.get("userAccount").toString());
                } else {
                    orderItemBean.setItemContent(GuorenUtils.getSpacedPhone(jsonObject.get("phone").toString()));
                }

            } else if (i == 3) {
                // The last row shows the update time rather than the creation time, and its array
                // label is replaced with pay_deal_time.
                orderItemBean.setItemContent(dataBean.getData().getConsumeOrder().getUpdateTime());
                orderItemBean.setItemName(getString(R.string.pay_deal_time));
            }
            orderItems.add(orderItemBean);
        }
    }

    /**
     * True matches the GONE set in initView. Each tap swaps the button background and the panel's
     * visibility, then flips this flag.
     */
    boolean detailsHidden = true;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.order_error_toggle_hide:
                if (detailsHidden) {
                    toggleButton.setBackgroundResource(R.drawable.zd_icon_s);
                    hideInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    toggleButton.setBackgroundResource(R.drawable.zd_icon_x);
                    hideInfoLayout.setVisibility(View.GONE);
                }
                detailsHidden = !detailsHidden;
                break;
        }
    }

    class PaySuccessItemHolder {
        TextView nameView;
        TextView contentView;
    }

    /**
     * The raw list is kept as List<OrderItemBean>, so it must hold only OrderItemBean objects.
     * Each row is inflated from lv_order_item, and a holder avoids repeated findViewById calls.
     */
    class PaySuccessOrderAdapter extends ProLvAdapter {

        List<OrderItemBean> items;

        public PaySuccessOrderAdapter(List list) {
            super(list);
            this.items = list;
            L.i(PaySuccessFragment.this.initTag() + "list的集合大小：" + list.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PaySuccessItemHolder holder;
            if (convertView == null) {
                holder = new PaySuccessItemHolder();
                convertView = View.inflate(PaySuccessFragment.this.context, R.layout.lv_order_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.order_tv_name);
                holder.contentView = (TextView) convertView.findViewById(R.id.order_tv_conent);
                convertView.setTag(holder);
            } else {
                holder = (PaySuccessItemHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).getItemName());
            holder.contentView.setText(items.get(position).getItemContent());
            // setCompoundDrawables needs bounds, so they are set to the drawable's minimum size.
            // Rows other than 0 clear the icon, because a recycled row-0 view would otherwise keep
            // it.
            if (position == 0) {
                //金额左边显示人民币图标
                Drawable img = PaySuccessFragment.this.getResources().getDrawable(R.drawable.gray_rmb);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.contentView.setCompoundDrawables(img, null, null, null);
            } else {
                holder.contentView.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }
    }
}
