/*
 * Shows an order whose payment is still in progress, from a serialized ConsumeOrderQuery in the
 * fragment arguments. initView sets the header and binds the views, then reads "page_tag" to show
 * either a Finish button or a details toggle. initData checks the order and calls either
 * showResponseError or showOrder. showOrder builds four label/value rows through fillOrderItems,
 * fills the order code, trade number, voucher and pay-type views, and gives the rows to
 * PayProgressOrderAdapter. pageTag, stored in initView, later decides in onClick which screens
 * Finish returns to and which events it posts.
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

public class PayProgressFragment extends OrderBaseFragment implements View.OnClickListener {

    private LinearLayout centerPartLayout, hideInfoLayout, toggleHideLayout;

    private TextView itemNameView, itemContentView;

    private ListView orderListView;
    private TextView moneyView, payTypeView, bankView;
    TextView orderCodeView, tradeNoView;
    private RelativeLayout realPayMoneyLayout;
    private TextView realPayMoneyView;
    private Button toggleButton, finishButton;

    private ImageView voucherIconView;

    private String pageTag;

    /**
     * Needs mContentView to be set already; initView calls this only after super.initView().
     */
    private void initViews() {
        moneyView = (TextView) mContentView.findViewById(R.id.order_ongoing_money);
        payTypeView = (TextView) mContentView.findViewById(R.id.order_ongoing_paytype);
        centerPartLayout = (LinearLayout) mContentView.findViewById(R.id.order_ongoing_centerpart);
        itemNameView = (TextView) mContentView.findViewById(R.id.center_item_name);
        itemContentView = (TextView) mContentView.findViewById(R.id.center_item_content);
        orderListView = (ListView) mContentView.findViewById(R.id.order_ongoing_lv);
        hideInfoLayout = (LinearLayout) mContentView.findViewById(R.id.phone_order_hide_info);
        toggleHideLayout = (LinearLayout) mContentView.findViewById(R.id.order_error_toggle_hide);
        finishButton = (Button) mContentView.findViewById(R.id.btn_pay_progress_finish);
        toggleButton = (Button) mContentView.findViewById(R.id.order_error_btn_hide);
        orderCodeView = (TextView) mContentView.findViewById(R.id.orderCode);
        tradeNoView = (TextView) mContentView.findViewById(R.id.tradeNo1);
        bankView = (TextView) mContentView.findViewById(R.id.center_item_bank);
        voucherIconView = (ImageView) mContentView.findViewById(R.id.order_ongoing_vouchericon);
        realPayMoneyLayout = (RelativeLayout) mContentView.findViewById(R.id.real_pay_money_rl);
        realPayMoneyView = (TextView) mContentView.findViewById(R.id.real_pay_money);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_order_pay_progress;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        order_head_icon.setImageResource(R.drawable.zd_jinxz);
        order_head_text.setText(getString(R.string.pay_progress));
        initViews();
        // Details start hidden, which matches the initial true of detailsHidden, so the first tap
        // on the toggle shows them.
        hideInfoLayout.setVisibility(View.GONE);
        bindPageTagButtons();
        finishButton.setOnClickListener(this);
        toggleHideLayout.setOnClickListener(this);
    }

    /**
     * Loads the arguments into the inherited bundle field, which initData then uses without
     * reloading it. The "page_tag" argument must be present, since equals is called on it.
     * "account_list_enter" hides Finish and shows the toggle; any other tag shows Finish and makes
     * the toggle row INVISIBLE, so it keeps its space but is not drawn.
     */
    private void bindPageTagButtons() {
        bundle = getArguments();
        pageTag = bundle.getString("page_tag");
        //从「订单列表」进入支付过程页面，隐藏「完成」按钮
        if (pageTag.equals("account_list_enter")) {
            finishButton.setVisibility(View.GONE);
            toggleHideLayout.setVisibility(View.VISIBLE);
        } else {
            //从其他页面进入支付过程页面，显示「完成」按钮
            finishButton.setVisibility(View.VISIBLE);
            toggleHideLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rows for the list; each fillOrderItems call appends four to it, and nothing clears it.
     */
    List orderItems = new ArrayList();

    @Override
    public void initData() {
        super.initData();
        if (bundle != null) {

            // showOrder and fillOrderItems use extra, product, consumeOrder and recordList without
            // checks, so all four must be non-null, even for GOP payments.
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
                //有两条交易记录时显示错误信息
                if (dataBean.getData().getRecordList().size() == 2 || dataBean.getData().getRecordList().isEmpty()) {
                    // An empty list would fail at get(0) in showOrder. Exactly two records is also
                    // refused; any other non-empty list goes on, and only its first record is
                    // read.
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
     * The first record supplies the trade number, the pay type and the GOP amount. The adapter is
     * attached last, after the other views are filled.
     */
    private void showOrder(ConsumeOrderQuery dataBean) {
        fillOrderItems(dataBean);
        orderCodeView.setText(dataBean.getData().getConsumeOrder().getOrderCode());
        tradeNoView.setText(dataBean.getData().getRecordList().get(0).getTradeNo());

        // A voucher makes the center part visible, but an icon is set only for amounts 5, 10 or 3.
        // Any other amount leaves the icon as the layout had it, while the name and net amount are
        // still filled.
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

            // The net amount is order money minus voucher amount, with a floor of "0.00". An order
            // of 30 with a 10 voucher passes 20 to getNumStr2; an order of 8 with a 10 voucher
            // shows "0.00" rather than a negative amount.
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

        // getPayType() must be non-null here. For GOP_PAY the headline is the record's payGop,
        // formatted by getNumStr3Up with a "- " prefix. The center part is hidden only when there
        // is no voucher.
        if (dataBean.getData().getRecordList().get(0).getPayType().equals("GOP_PAY")) {
            payTypeView.setText(getString(R.string.payType_gop));
            moneyView.setText("- " + GuorenUtils.getNumStr3Up((dataBean.getData().getRecordList().get(0).getPayGop())));
            order_head_moneyType.setImageResource(R.drawable.mgr_grbs);
            if (dataBean.getData().billVoucher == null) {
                centerPartLayout.setVisibility(View.GONE);
            }
        } else if (dataBean.getData().getExtra() != null) {

            // The bank card and its card type must be non-null. Only a savings card changes the
            // pay-type text and colour; a credit card keeps the text from the layout.
            if (dataBean.getData().getExtra().getBankcard().getCardType().equals("SAVINGS_DEPOSIT_CARD")) {
                payTypeView.setText(getString(R.string.payType_bankCard));
                payTypeView.setTextColor(getResources().getColor(R.color.font_bank_gray));
            } else if ("CREDIT_CARD".equals(dataBean.getData().getExtra().getBankcard().getCardType())) {
                //信用卡无额外显示
            }

            moneyView.setText(GuorenUtils.getNumStr2((dataBean.getData().getConsumeOrder().getOrderMoney())));
            // Hiding these also hides the voucher name set above, so a bank-card payment does not
            // show it.
            itemNameView.setVisibility(View.GONE);
            itemContentView.setVisibility(View.GONE);
            bankView.setText(dataBean.getData().getExtra().getBankcard().getBankName());
            order_head_moneyType.setImageResource(R.drawable.mgr_rmbs);
        } else {
            payTypeView.setText("");
            moneyView.setText("");
        }

        orderListView.setAdapter(new PayProgressOrderAdapter(orderItems));
    }

    /**
     * Labels come from R.array.orderItemName by index, so that array needs at least four entries.
     * The rows are: 0 order money, 1 product description, 2 account or phone, 3 creation time.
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

                // extraContent holds JSON text. A QBICHONGZHI product reads "userAccount" and any
                // other product reads "phone". The key must exist, because toString() is called on
                // its value.
                JSONObject jsonObject = JSON.parseObject(dataBean.getData().getConsumeOrder().getExtraContent().toString().trim());
                if (dataBean.getData().getConsumeOrder().getProductType().equals("QBICHONGZHI")) {
                    orderItemBean.setItemContent(jsonObject.get("userAccount").toString());
                } else {
                    // The phone number is shown spaced out through getSpacedPhone.
                    orderItemBean.setItemContent(GuorenUtils.getSpacedPhone(jsonObject.get("phone").toString()));
                }

            } else if (i == 3) {
                orderItemBean.setItemContent(dataBean.getData().getConsumeOrder().getCreateTime());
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

            case R.id.btn_pay_progress_finish:
                // Finish is visible only for tags other than "account_list_enter". Two tags return
                // to HomeActivity and post UpdateData and HomeActivityEvent; two others return to
                // AccountListActivity and post AccountListEvent. Every tag then finishes the host
                // activity.
                if (pageTag.equals("account_process_enter") || pageTag.equals("qcoin_to_pay")) {
                    ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                    ProHelper.eventPost(new UpdateData(true));
                    ProHelper.eventPost(new HomeActivityEvent(true));

                } else if (pageTag.equals("count_to_pay")
                        || pageTag.equals("count_to_pay_qbi")) {
                    ProScreenManager.getInstance().popActivitiesAbove(AccountListActivity.class);
                    ProHelper.eventPost(new AccountListEvent(true));
                }
                getActivity().finish();
                break;
        }
    }

    class PayProgressItemHolder {
        TextView nameView;
        TextView contentView;
    }

    /**
     * The raw list is kept as List<OrderItemBean>, so it must hold only OrderItemBean objects.
     * Each row is inflated from lv_order_item.
     */
    class PayProgressOrderAdapter extends ProLvAdapter {

        List<OrderItemBean> items;

        public PayProgressOrderAdapter(List list) {
            super(list);
            this.items = list;
            L.i(PayProgressFragment.this.initTag() + "list的集合大小：" + list.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PayProgressItemHolder holder;
            if (convertView == null) {
                holder = new PayProgressItemHolder();
                convertView = View.inflate(PayProgressFragment.this.context, R.layout.lv_order_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.order_tv_name);
                holder.contentView = (TextView) convertView.findViewById(R.id.order_tv_conent);
                convertView.setTag(holder);
            } else {
                holder = (PayProgressItemHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).getItemName());
            holder.contentView.setText(items.get(position).getItemContent());
            // Row 0 is the money row and gets gray_rmb on its left. setCompoundDrawables needs
            // bounds, so they are set to the drawable's minimum size. Other rows clear the icon,
            // because a recycled row-0 view would otherwise keep it.
            if (position == 0) {
                Drawable img = PayProgressFragment.this.getResources().getDrawable(R.drawable.gray_rmb);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.contentView.setCompoundDrawables(img, null, null, null);
            } else {
                holder.contentView.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }
    }
}
