/*
 * Shows a closed buy order: order money, last update time, order code, and the GOP count that the
 * money corresponds to at the order price. bindViews hides the phone row of the close layout and
 * reveals the GOP-count row. initData fills the views from the OrderInfo "dataBean" argument and
 * then sets the closed icon and label on the header fields inherited from OrderBaseFragment.
 */
package com.cylerel.wallet.firstmodule.account.gopbuy;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.utils.GuorenUtils;

public class BuyCloseFragment extends OrderBaseFragment {
    private TextView moneyView;
    private TextView descView;
    private TextView dateView;
    private TextView orderIdView;
    private TextView gopNumView;

    /**
     * descView is looked up here, but the shown code never writes to it.
     */
    private void bindViews() {
        moneyView = (TextView) mContentView.findViewById(R.id.tranadd_close_money);
        descView = (TextView) mContentView.findViewById(R.id.tranadd_close_desc);
        dateView = (TextView) mContentView.findViewById(R.id.tranadd_close_date);
        orderIdView = (TextView) mContentView.findViewById(R.id.tranadd_close_orderid);

        RelativeLayout layout = (RelativeLayout) mContentView.findViewById(R.id.closePhone_layout);
        layout.setVisibility(View.GONE);

        RelativeLayout gopLayout = (RelativeLayout) mContentView.findViewById(R.id.except_gopnum);
        gopLayout.setVisibility(View.VISIBLE);
        gopNumView = (TextView) mContentView.findViewById(R.id.close_gopnum);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_order_close;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    /**
     * The header icon and text are set after bindData whether or not arguments were present, so
     * the closed header appears even in the error state.
     */
    @Override
    public void initData() {
        super.initData();
        bindData();
        order_head_icon.setImageResource(R.drawable.zd_guanbi);
        order_head_text.setText("已关闭");
    }

    /**
     * The date shown is the order's update time rather than its creation time.
     */
    private void bindData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            OrderInfo orderInfo = (OrderInfo) bundle.getSerializable("dataBean");
            moneyView.setText(GuorenUtils.getNumStr2Down(orderInfo.getData().getBuyinOrder().getOrderMoney()));
            dateView.setText(orderInfo.getData().getBuyinOrder().getUpdateTime());
            orderIdView.setText(orderInfo.getData().getBuyinOrder().getOrderCode());
            //换算gop个数
            if (orderInfo.getData().getBuyinOrder().getPrice() != 0)
                gopNumView.setText(GuorenUtils.getNumStr3Down(GuorenUtils.BigDecimaleDiv(orderInfo.getData().
                        getBuyinOrder().getOrderMoney(), orderInfo.getData().getBuyinOrder().getPrice(), 10)));
            showContent();
        } else showError();
    }

}
