/*
 * Shows the details of a successful payment: app logo and name, the paid amount with a leading
 * minus sign, the order amount, trade time, order and merchant numbers, and an optional
 * paid-amount and discount line parsed from extraContent. initView binds the views and reads a
 * GoopalPay_Query from the "dataBean" argument. initData then fills the views from it, so it needs
 * initView to have run first. Tapping the hide row toggles the order and merchant number rows, and
 * detailsHidden records the current state.
 */
package com.cylerel.wallet.firstmodule.account.goopalpay_result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.model.bean.goopalpay.GoopalPay_Query;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class GoopalPay_SuccessFragment extends OrderBaseFragment implements View.OnClickListener {

    private CircleImageView headIcon;
    private TextView headText;
    private TextView moneyView, succMoneyView;
    private EditText goodsEdit;
    private TextView dateView;
    private TextView orderNumView;
    private TextView bussNumView;
    private TextView youhuiMoneyView, youhuiInfoView;
    private RelativeLayout orderNumLayout, bussiNumLayout, youhuiMoneyLayout, youhuiLayout;
    private GoopalPay_Query query;
    private Button hideButton;
    /**
     * True while the order and merchant number rows are hidden. It starts true, so the first tap
     * reveals them, and it flips after each tap.
     */
    boolean detailsHidden = true;

    @Override
    public int layoutId() {
        return R.layout.activity_goopalpay_succ;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        loadArguments();
    }

    private void bindViews() {
        headIcon = (CircleImageView) mContentView.findViewById(R.id.goopalPay_head_icon);
        headText = (TextView) mContentView.findViewById(R.id.goopalPay_head_text);

        moneyView = (TextView) mContentView.findViewById(R.id.goopalPay_money);
        succMoneyView = (TextView) mContentView.findViewById(R.id.goopalPay_succ_money);
        goodsEdit = (EditText) mContentView.findViewById(R.id.goopalPay_succ_goods);
        dateView = (TextView) mContentView.findViewById(R.id.goopalPay_succ_date);
        orderNumView = (TextView) mContentView.findViewById(R.id.goopalPay_succ_orderNum);
        bussNumView = (TextView) mContentView.findViewById(R.id.goopalPay_succ_bussNum);
        orderNumLayout = (RelativeLayout) mContentView.findViewById(R.id.succ_orderNum_layout);
        bussiNumLayout = (RelativeLayout) mContentView.findViewById(R.id.succ_bussiNum_layout);
        hideButton = (Button) mContentView.findViewById(R.id.goopalPay_succ_btn_hide);

        youhuiInfoView = (TextView) mContentView.findViewById(R.id.youhui_info);
        youhuiMoneyView = (TextView) mContentView.findViewById(R.id.youhui_money);
        youhuiMoneyLayout = (RelativeLayout) mContentView.findViewById(R.id.gp_youhuiMoney_layout);
        youhuiLayout = (RelativeLayout) mContentView.findViewById(R.id.gp_youhui_layout);

        LinearLayout hideLayout = (LinearLayout) mContentView.findViewById(R.id.goopalPay_succ_hide);
        hideLayout.setOnClickListener(this);
    }

    /**
     * Only the bundle is checked: if a bundle is present, showContent runs even when "dataBean" is
     * absent and query is null. If there is no bundle, the error state is shown.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            query = (GoopalPay_Query) bundle.getSerializable("dataBean");
            showContent();
        } else showError();
    }

    @Override
    public void initData() {
        super.initData();
        bindData();
    }

    private void bindData() {
        //头部，app信息
        ProHelper.getPicassoHelper().load(query.getData().getAppLogo()).into(headIcon);
        headText.setText(query.getData().getAppName());
        //金额信息
        moneyView.setText("-" + GuorenUtils.getNumStr3Up(Double.valueOf(query.getData().getGopAmount())));
        //优惠信息
        youhuiMoneyView.setText(GuorenUtils.getNumStr2Up(Double.valueOf(query.getData().getOrderAmount())));
        //交易信息
        goodsEdit.setText(query.getData().getAppName() + getString(R.string.gp_order));
        dateView.setText(query.getData().getTradeTime());
        orderNumView.setText(query.getData().getGopOrderNo());
        bussNumView.setText(query.getData().getMerOrderNo());

        // extraContent is treated as a "|"-separated string. The first part always goes to
        // succMoneyView, the second part (if there is one) to the discount info view, and any
        // further parts are ignored.
        if (!TextUtils.isEmpty(query.getData().getExtraContent())) {
            String extraContent = query.getData().getExtraContent();
            L.i("extraContent------" + extraContent);

            // split takes a regular expression, so the pipe is escaped. Trailing empty parts are
            // dropped: "8.50|" yields one element and hides both discount rows, while
            // "8.50|Coupon" yields two and shows "Coupon". A leading pipe, as in "|Coupon", puts
            // an empty string into succMoneyView.
            String[] arr = extraContent.split("\\|");
            succMoneyView.setText(arr[0]);
            if (arr.length == 1) {
                youhuiMoneyLayout.setVisibility(View.GONE);
                youhuiLayout.setVisibility(View.GONE);
            } else {
                youhuiInfoView.setText(arr[1]);
            }
        } else {
            youhuiMoneyLayout.setVisibility(View.GONE);
            youhuiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // The rows toggled here are the order number and merchant number rows, unlike the
            // refund page, which toggles the merchant and refund number rows.
            case R.id.goopalPay_succ_hide:
                if (detailsHidden) {
                    hideButton.setBackgroundResource(R.drawable.zd_icon_s);
                    orderNumLayout.setVisibility(View.VISIBLE);
                    bussiNumLayout.setVisibility(View.VISIBLE);
                } else {
                    hideButton.setBackgroundResource(R.drawable.zd_icon_x);
                    orderNumLayout.setVisibility(View.GONE);
                    bussiNumLayout.setVisibility(View.GONE);
                }
                detailsHidden = !detailsHidden;
                break;
        }
    }
}
