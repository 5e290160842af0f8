/*
 * Shows a completed credit order from the serialized CreditOrderBean under "dataBean": the card,
 * amount, price, coin count, market fee and the create, pending, pass and update times of its
 * stages. initData reads the argument and calls fillData, which writes into the views found by
 * bindViews, so binding must come first. The single button opens the invite-friends web page.
 */
package com.cylerel.wallet.firstmodule.credit.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.model.bean.credit.CreditOrderBean;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;
import com.umeng.a.c;

import java.util.HashMap;

/**
 * 赠币成功
 */
public class CreditSuccessFragment extends BaseFragment implements View.OnClickListener {

    private ImageView colorImage;
    private TextView bankNameText;
    private TextView moneyText;
    private TextView createTimeText;
    private TextView pendingTimeText;
    private TextView passTimeText;
    private TextView updateTimeText;
    private TextView priceText;
    private TextView gopNumText;
    private TextView marketFeeText;
    private Button okButton;
    private CreditOrderBean orderBean;
    private String pageTag;

    @Override
    public int layoutId() {
        return R.layout.fragment_credit_succ;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    private void bindViews() {
        colorImage = (ImageView) mContentView.findViewById(R.id.iv_credit_color);
        bankNameText = (TextView) mContentView.findViewById(R.id.credit_succ_bank);
        moneyText = (TextView) mContentView.findViewById(R.id.credit_succ_money);
        createTimeText = (TextView) mContentView.findViewById(R.id.credit_success_createtime);
        pendingTimeText = (TextView) mContentView.findViewById(R.id.credit_success_pendingtime);
        passTimeText = (TextView) mContentView.findViewById(R.id.credit_success_passtime);
        updateTimeText = (TextView) mContentView.findViewById(R.id.credit_success_updatetime);
        priceText = (TextView) mContentView.findViewById(R.id.succ_credit_price);
        gopNumText = (TextView) mContentView.findViewById(R.id.succ_credit_gop_num);
        marketFeeText = (TextView) mContentView.findViewById(R.id.credit_marketfee);
        okButton = (Button) mContentView.findViewById(R.id.credit_success_ok);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderBean = (CreditOrderBean) bundle.getSerializable("dataBean");
            if (orderBean != null) {
                // fillData reads through orderBean.getData() on every access, so it relies on the
                // bean carrying non-null data.
                fillData();
            }
        }

        // The listener is attached even when no order was passed, so the button works on an empty
        // page too.
        okButton.setOnClickListener(this);
    }

    private void fillData() {
        if (orderBean != null) {
            String bankName = orderBean.getData().getBankName();
            String cardNo = orderBean.getData().getBankCardNo();
            bankNameText.setText(bankName + "  (" + cardNo + ")");
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without them the icon would not show.
            Drawable drawable = getResources().getDrawable(BankUtils.setBankCardIcon(bankName));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bankNameText.setCompoundDrawables(drawable, null, null, null);
            colorImage.setImageResource(BankUtils.setBankCardSrc(bankName));
            moneyText.setText(GuorenUtils.getNumStr2Down(orderBean.getData().getGetMoney()));
            // Create and update times are always formatted; pending and pass times are optional,
            // and when absent their labels keep the layout text.
            createTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(orderBean.getData().getCreateTime()));
            if (orderBean.getData().getPendingTime() != null) {
                pendingTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(orderBean.getData().getPendingTime()));
            }
            if (orderBean.getData().getPassTime() != null) {
                passTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(orderBean.getData().getPassTime()));
            }
            updateTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(orderBean.getData().getUpdateTime()));
            priceText.setText(GuorenUtils.getNumStr3Down(orderBean.getData().getGopPrice()));
            gopNumText.setText(GuorenUtils.getNumStr3Up(orderBean.getData().getGopNum()));
            marketFeeText.setText(GuorenUtils.getNumStr2(orderBean.getData().getMarketFeeMoney()));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Every click is handed to VdsAgent before the switch, including ids the switch ignores.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.credit_success_ok: // 完成
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "");
                c.a(context, "2", map);

                // Unlike the in-progress page, this button always opens the invite page, whatever
                // way the page was entered.
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_INVITE_FRIENDS);
                // The token is added after "&", so it forms a proper parameter only if the page
                // URL constant already holds a query string.
                bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_ACTIVITY_INDEX + "&gopToken=" + GuorenUtils.getGopToken());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
