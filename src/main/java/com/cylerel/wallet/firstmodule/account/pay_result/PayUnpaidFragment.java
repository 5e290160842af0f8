/*
 * Shows an order that is still awaiting payment and sends the user to PhonePayActivity to pay it.
 * initView binds the views and sets the shared order header. initData then reads the serialized
 * ConsumeOrderQuery stored under "dataBean" in the arguments, fills the views and keeps the order
 * id, product id, phone, description and page tag in fields. onClick copies those fields into the
 * Bundle for PhonePayActivity, so it only carries real values after initData has found arguments.
 */
package com.cylerel.wallet.firstmodule.account.pay_result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * function: 待支付
 */
public class PayUnpaidFragment extends OrderBaseFragment implements View.OnClickListener {

    private TextView payMoneyView, goodsInfoView, createTimeView, orderCodeView, payPhoneView;
    private int consumeOrderId;
    private int productId;
    private String phone, price, productDesc;
    /**
     * Starts empty rather than null so the equals check in onClick works even when initData found
     * no arguments; it changes only for QBICHONGZHI orders.
     */
    private String pageTag = "";

    @Override
    public int layoutId() {
        return R.layout.fragment_pay_progress;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();

        // order_head_icon and order_head_text are inherited from OrderBaseFragment, so this has to
        // run after super.initView().
        order_head_icon.setImageResource(R.drawable.zd_jinxz);
        order_head_text.setText("待支付");
    }

    private void bindViews() {
        payMoneyView = (TextView) mContentView.findViewById(R.id.pay_money);
        goodsInfoView = (TextView) mContentView.findViewById(R.id.goods_info);
        createTimeView = (TextView) mContentView.findViewById(R.id.createTime);
        orderCodeView = (TextView) mContentView.findViewById(R.id.orderCode);
        payPhoneView = (TextView) mContentView.findViewById(R.id.pay_phone);

        Button btnGoPay = (Button) mContentView.findViewById(R.id.btn_pay_progress_goPay);
        btnGoPay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // With no arguments the fragment shows the response error, and the id, phone and tag
        // fields keep their defaults (0, null, "") for a later click.
        Bundle reveiveBundle = getArguments();
        if (reveiveBundle != null) {
            ConsumeOrderQuery orderBean = (ConsumeOrderQuery) reveiveBundle.getSerializable("dataBean");
            consumeOrderId = orderBean.getData().getConsumeOrder().getId();
            // The text formatted here is read back from this view in onClick as
            // "real_price_select", so the next screen gets the displayed string rather than the
            // raw order money.
            payMoneyView.setText(GuorenUtils.getNumStr2Down(orderBean.getData().getConsumeOrder().getOrderMoney()));
            productDesc = orderBean.getData().getProduct().getProductDesc();
            goodsInfoView.setText(productDesc);
            createTimeView.setText(orderBean.getData().getConsumeOrder().getCreateTime());
            orderCodeView.setText(orderBean.getData().getConsumeOrder().getOrderCode());

            // The product's extraContent is a JSON string, and its "price" key is stored in price.
            JSONObject jsonProduct = JSON.parseObject(orderBean.getData().getProduct().getExtraContent());
            price = jsonProduct.get("price").toString().trim();

            // The order's own extraContent JSON holds the recharge target, read just below under a
            // key that depends on the product type.
            JSONObject jsonRequirement = JSON.parseObject(orderBean.getData().getConsumeOrder().getExtraContent());
            // Q-coin orders keep the account under "userAccount" and show it unmasked; every other
            // product type reads "phone" and shows it through getSpacedPhone.
            if (orderBean.getData().getConsumeOrder().getProductType().equals("QBICHONGZHI")) {
                this.pageTag = "QBICHONGZHI";
                phone = jsonRequirement.get("userAccount").toString().trim();
                payPhoneView.setText(phone);
            } else {
                phone = jsonRequirement.get("phone").toString().trim();
                payPhoneView.setText(GuorenUtils.getSpacedPhone(phone));
            }

            // The product id comes from the consume order, not from the product object.
            productId = orderBean.getData().getConsumeOrder().getProductId();
        } else {
            showResponseError();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_pay_progress_goPay:
                Intent intent = new Intent(getActivity(), PhonePayActivity.class);
                Bundle bundle = new Bundle();
                // The Bundle mirrors what initData stored, so a click before initData has run
                // sends 0 ids and a null phone.
                bundle.putString("real_price_select", payMoneyView.getText().toString().trim());
                bundle.putInt("consumeOrderId", consumeOrderId);
                bundle.putInt("productId", productId);
                bundle.putString("phone", phone);
                bundle.putString("productDesc", productDesc);
                // The page_tag value given to PhonePayActivity depends only on whether initData
                // set pageTag to QBICHONGZHI.
                if (pageTag.equals("QBICHONGZHI")) {
                    bundle.putString("page_tag", "count_to_pay_qbi");
                } else {
                    bundle.putString("page_tag", "count_to_pay");
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
