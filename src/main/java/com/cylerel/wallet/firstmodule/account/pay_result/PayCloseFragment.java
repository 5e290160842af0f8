/*
 * Shows a consume order that has been closed. initView binds the labels and makes the contact row
 * visible, then initData reads the ConsumeOrderQuery from the arguments. It fills in the amount,
 * the product description, the update time and the order code. The contact line comes from the
 * order's JSON extra content, and its key is chosen by product type.
 */
package com.cylerel.wallet.firstmodule.account.pay_result;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 订单关闭
 */

public class PayCloseFragment extends OrderBaseFragment {

    private TextView moneyView;
    private TextView descView;
    private TextView dateView;
    private TextView orderIdView;
    private TextView phoneView;

    @Override
    public boolean responseState() {
        return true;
    }

    private void bindViews() {
        moneyView = (TextView) mContentView.findViewById(R.id.tranadd_close_money);
        descView = (TextView) mContentView.findViewById(R.id.tranadd_close_desc);
        dateView = (TextView) mContentView.findViewById(R.id.tranadd_close_date);
        orderIdView = (TextView) mContentView.findViewById(R.id.tranadd_close_orderid);
        phoneView = (TextView) mContentView.findViewById(R.id.close_phone);
        ((RelativeLayout) mContentView.findViewById(R.id.closePhone_layout)).setVisibility(View.VISIBLE);
    }

    @Override
    public int layoutId() {
        return  R.layout.activity_order_close;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        order_head_icon.setImageResource(R.drawable.zd_guanbi);
        order_head_text.setText(getString(R.string.pay_closed));
    }


    @Override
    public void initData() {
        super.initData();
        // Runs in initData, after initView has bound the views that showOrderDetail writes into.
        showOrderDetail();
    }

    private void showOrderDetail() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            ConsumeOrderQuery consumeOrder =(ConsumeOrderQuery) arguments.getSerializable("dataBean");
            moneyView.setText(GuorenUtils.getNumStr2(consumeOrder.getData().getConsumeOrder().getOrderMoney()));
            descView.setText(consumeOrder.getData().getProduct().getProductDesc());
            dateView.setText(consumeOrder.getData().getConsumeOrder().getUpdateTime());
            orderIdView.setText(consumeOrder.getData().getConsumeOrder().getOrderCode());
            //订单扩展信息：Q币充值展示账号，其余展示手机号
            JSONObject payExtra = JSON.parseObject(consumeOrder.getData().getConsumeOrder().getExtraContent().toString().trim());

            if (consumeOrder.getData().getConsumeOrder().getProductType().equals("QBICHONGZHI")){
                phoneView.setText(payExtra.get("userAccount").toString());
            }else{
                phoneView.setText(GuorenUtils.getSpacedPhone(payExtra.get("phone").toString()));
            }
        } else {
            // Without arguments the screen shows the response error state and no label is filled.
            showResponseError();
        }
    }
}
