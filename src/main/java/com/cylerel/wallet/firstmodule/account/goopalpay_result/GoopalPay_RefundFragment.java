/*
 * Shows the details of a refunded payment: app logo and name, the refunded amount with a leading
 * plus sign, the refund time, and the order, merchant and refund numbers. initView binds the views
 * and then reads a GoopalPay_RefundQuery from the "dataBean" argument, switching to the content or
 * error state. initData copies that query's fields into the views, so it depends on initView
 * having stored the query first. Tapping the hide row toggles the merchant and refund number rows,
 * and detailsHidden tracks which state they are in.
 */
package com.cylerel.wallet.firstmodule.account.goopalpay_result;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.model.bean.goopalpay.GoopalPay_RefundQuery;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class GoopalPay_RefundFragment extends OrderBaseFragment implements View.OnClickListener {
    private CircleImageView headIcon;
    private TextView headText;
    private TextView moneyView;
    private EditText goodsEdit;
    private TextView dateView;
    private TextView orderNumView;
    private TextView bussiNumView;
    private TextView refundNumView;

    private RelativeLayout bussiNumLayout, numLayout;
    private GoopalPay_RefundQuery refundQuery;

    private int index;
    private Button hideButton;
    /**
     * True while the merchant and refund number rows are hidden, so the next click shows them. It
     * flips after every click.
     */
    boolean detailsHidden = true;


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
        return R.layout.activity_goopalpay_refund;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        loadArguments();
    }

    /**
     * The query is stored before showContent, so the content state is never shown without the read
     * being attempted. Only the bundle is checked, so a bundle without "dataBean" still reaches
     * showContent with a null query, while a missing bundle shows the error state.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            refundQuery = (GoopalPay_RefundQuery) bundle.getSerializable("dataBean");
            showContent();
        } else showError();
    }

    @Override
    public void initData() {
        super.initData();
        bindData();
    }

    /**
     * Only the hide row gets a click listener. The toggle button itself is looked up just so its
     * background icon can be swapped in onClick.
     */
    private void bindViews() {
        headIcon = (CircleImageView) mContentView.findViewById(R.id.goopalpay_refund_head_icon);
        headText = (TextView) mContentView.findViewById(R.id.goopalpay_refund_head_text);
        moneyView = (TextView) mContentView.findViewById(R.id.goopalPay_money);
        goodsEdit = (EditText) mContentView.findViewById(R.id.goopalpay_refund_goods);
        dateView = (TextView) mContentView.findViewById(R.id.goopalpay_refund_date);
        orderNumView = (TextView) mContentView.findViewById(R.id.goopalpay_refund_orderNum);
        bussiNumView = (TextView) mContentView.findViewById(R.id.goopalpay_refund_bussiNum);
        refundNumView = (TextView) mContentView.findViewById(R.id.goopalpay_refund_num);
        bussiNumLayout = (RelativeLayout) mContentView.findViewById(R.id.gp_refund_bussiNum_layout);
        numLayout = (RelativeLayout) mContentView.findViewById(R.id.gp_refund_num_layout);
        hideButton = (Button) mContentView.findViewById(R.id.goopalPay_refund_btn_hide);
        LinearLayout hideLayout = (LinearLayout) mContentView.findViewById(R.id.goopalPay_refund_hide);
        hideLayout.setOnClickListener(this);
    }

    /**
     * Every value is read from refundQuery.getData(), so this needs loadArguments to have stored a
     * query that carries data. The amount gets a "+" prefix, while the success page uses "-" for
     * the same field.
     */
    private void bindData() {
        ProHelper.getPicassoHelper().load(refundQuery.getData().getAppLogo()).into(headIcon);
        headText.setText(refundQuery.getData().getAppName());
        moneyView.setText("+"+ GuorenUtils.getNumStr3Up(Double.valueOf(refundQuery.getData().getGopAmount())));
        // The goods field shows the app name plus a fixed order suffix, not a goods description
        // from the query.
        goodsEdit.setText(refundQuery.getData().getAppName()+"订单");
        dateView.setText(refundQuery.getData().getRefundTime());
        orderNumView.setText(refundQuery.getData().getGopOrderNo());
        bussiNumView.setText(refundQuery.getData().getMerOrderNo());
        refundNumView.setText(refundQuery.getData().getRefundOrderNo());

    }

    /**
     * VdsAgent.onClick passes the click to the GrowingIO SDK before the fragment's own handling
     * runs.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.goopalPay_refund_hide:
                // While hidden, both rows become VISIBLE and the icon switches to zd_icon_s.
                // Otherwise they become GONE, so they take no space, and the icon goes back to
                // zd_icon_x. Example: the first tap shows the rows, the second hides them again.
                if (detailsHidden) {
                    hideButton.setBackgroundResource(R.drawable.zd_icon_s);
                    bussiNumLayout.setVisibility(View.VISIBLE);
                    numLayout.setVisibility(View.VISIBLE);
                } else {
                    hideButton.setBackgroundResource(R.drawable.zd_icon_x);
                    bussiNumLayout.setVisibility(View.GONE);
                    numLayout.setVisibility(View.GONE);
                }
                detailsHidden = !detailsHidden;
                break;
        }
    }
}
