/*
 * Shows an in-progress credit order as a three-step timeline (submitted, system review, bank
 * processing), along with the card, amount, price, coin count, market fee and a fixed
 * estimated-time note. initData reads the serialized CreditOrderBean under "dataBean" and the
 * "page_tag" string, which picks both the finish button's label and what a tap on it does.
 * fillData marks steps cumulatively through setSelected, so later statuses also run the earlier
 * step methods. bindViews must have run before initData, because every step writes to fields it
 * sets.
 */
package com.cylerel.wallet.firstmodule.credit.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.credit.CreditOrderBean;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;
import com.umeng.a.c;

import java.util.HashMap;

/**
 * 赠币处理中状态
 */

public class CreditProcessFragment extends BaseFragment implements View.OnClickListener {

    private TextView bankNameText;
    private TextView moneyText;

    private ImageView submitIcon;
    private TextView submitDescText;
    private TextView createTimeText;
    /**
     * Each step has an up and a down connector image; a step selects its own up line, while the
     * previous step's down line is selected only when the next step is reached.
     */
    private ImageView submitUpLine;
    private ImageView submitDownLine;

    private ImageView reviewIcon;
    private TextView reviewDesc1Text;
    private TextView reviewDesc2Text;
    private TextView pendingTimeText;
    private ImageView reviewUpLine;
    private ImageView reviewDownLine;

    private ImageView passIcon;
    private TextView passDescText;
    private TextView passTimeText;
    private ImageView passUpLine;
    private ImageView passDownLine;

    private ImageView colorImage;
    private TextView priceText;
    private TextView gopNumText;
    private TextView marketFeeText;

    private TextView estimatedTimeText;
    private Button finishButton;

    private CreditOrderBean orderBean;
    private CreditOrderBean.DataBean dataBean;
    /**
     * Assigned only when the arguments carry an order bean; both the button label in initData and
     * the action in onClick compare it with "account_list_enter".
     */
    private String pageTag;

    @Override
    public int layoutId() {
        return R.layout.fragment_credit_process;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    private void bindViews() {
        bankNameText = (TextView) mContentView.findViewById(R.id.credit_process_bank);
        moneyText = (TextView) mContentView.findViewById(R.id.credit_process_money);
        colorImage = (ImageView) mContentView.findViewById(R.id.iv_credit_color);

        submitIcon = (ImageView) mContentView.findViewById(R.id.iv_credit_zd_sq);
        submitDescText = (TextView) mContentView.findViewById(R.id.tv_credit_zd_sq_desc);
        createTimeText = (TextView) mContentView.findViewById(R.id.credit_process_createtime);
        submitUpLine = (ImageView) mContentView.findViewById(R.id.iv_credit_zd_sq_up_line1);
        submitDownLine = (ImageView) mContentView.findViewById(R.id.iv_credit_zd_sq_down_line1);

        reviewIcon = (ImageView) mContentView.findViewById(R.id.iv_credit_zd_grsc);
        reviewDesc1Text = (TextView) mContentView.findViewById(R.id.tv_credit_zd_grsc_desc1);
        reviewDesc2Text = (TextView) mContentView.findViewById(R.id.tv_credit_zd_grsc_desc2);
        pendingTimeText = (TextView) mContentView.findViewById(R.id.credit_process_pendingtime);
        reviewUpLine = (ImageView) mContentView.findViewById(R.id.iv_credit_zd_grsc_up_line2);
        reviewDownLine = (ImageView) mContentView.findViewById(R.id.iv_credit_zd_grsc_down_line2);

        passIcon = (ImageView) mContentView.findViewById(R.id.iv_credit_zd_yh);
        passDescText = (TextView) mContentView.findViewById(R.id.tv_credit_zd_yh_desc);
        passTimeText = (TextView) mContentView.findViewById(R.id.credit_process_passtime);
        passUpLine = (ImageView) mContentView.findViewById(R.id.iv_credit_zd_yh_up_line3);
        passDownLine = (ImageView) mContentView.findViewById(R.id.iv_credit_zd_yh_down_line3);

        priceText = (TextView) mContentView.findViewById(R.id.process_credit_price);
        gopNumText = (TextView) mContentView.findViewById(R.id.process_credit_gop_num);
        marketFeeText = (TextView) mContentView.findViewById(R.id.credit_marketfee);

        finishButton = (Button) mContentView.findViewById(R.id.credit_process_finish);
        finishButton.setOnClickListener(this);

        estimatedTimeText = (TextView) mContentView.findViewById(R.id.tv_yujitime);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            L.i(initTag() + "----dataBean----" + bundle.getSerializable("dataBean"));
            orderBean = (CreditOrderBean) bundle.getSerializable("dataBean");
            if (orderBean != null) {
                dataBean = orderBean.getData();
                pageTag = bundle.getString("page_tag");
                if (pageTag.equals("account_list_enter")) { // 从账户列表进入
                    finishButton.setText(context.getResources().getString(R.string.credit_success_invitefriend));
                } else { // 其他入口
                    finishButton.setText(context.getResources().getString(R.string.credit_process_return));
                }
                fillData();
            }
        }
    }

    private void fillData() {
        if (dataBean != null) {
            String bankName = dataBean.getBankName();
            String cardNo = dataBean.getBankCardNo();
            bankNameText.setText(bankName + "  (" + cardNo + ")");
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without them the icon would not show.
            Drawable drawable = getResources().getDrawable(BankUtils.setBankCardIcon(bankName));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bankNameText.setCompoundDrawables(drawable, null, null, null);
            colorImage.setImageResource(BankUtils.setBankCardSrc(bankName));
            moneyText.setText(GuorenUtils.getNumStr2Down(dataBean.getGetMoney()));

            // Statuses are cumulative: RISK_PASS runs all three step methods, selecting all three
            // icons, their up lines and the two connectors between steps, while PROCESSING selects
            // only the first icon, its up line and its label. Any other status leaves the timeline
            // unselected.
            String status = dataBean.getStatus();
            if ("PROCESSING".equals(status)) {
                showSubmittedState();
            } else if ("RISK_PENDING".equals(status)) {
                showSubmittedState();
                showReviewState();
            } else if ("RISK_PASS".equals(status)) {
                showSubmittedState();
                showReviewState();
                showPassState();
            }

            priceText.setText(GuorenUtils.getNumStr3Down(dataBean.getGopPrice()));
            gopNumText.setText(GuorenUtils.getNumStr3Up(dataBean.getGopNum()));
            marketFeeText.setText(GuorenUtils.getNumStr2(dataBean.getMarketFeeMoney()));

            // The estimated-time note is a fixed string and does not depend on the order.
            estimatedTimeText.setText(context.getResources().getString(R.string.credit_process_nextday));
        }
    }

    // 已提交申请
    private void showSubmittedState() {
        // setSelected puts the views in their selected state, which state-based drawables and text
        // colors in the layout can use to show the step as reached.
        submitIcon.setSelected(true);
        submitUpLine.setSelected(true);
        submitDescText.setSelected(true);
        createTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(dataBean.getCreateTime()));
    }

    // 系统审核
    private void showReviewState() {
        reviewIcon.setSelected(true);
        reviewUpLine.setSelected(true);
        // The connector below the submit step is selected here rather than in showSubmittedState,
        // so it appears only once review has been reached.
        submitDownLine.setSelected(true);
        reviewDesc1Text.setSelected(true);
        reviewDesc2Text.setSelected(true);
        // When there is no pending time, the label keeps its layout text.
        if (dataBean.getPendingTime() != null) {
            pendingTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(dataBean.getPendingTime()));
        }
    }

    // 银行处理
    private void showPassState() {
        passIcon.setSelected(true);
        passUpLine.setSelected(true);
        // Likewise, the review step's lower connector is selected only when bank processing is
        // reached.
        reviewDownLine.setSelected(true);
        passDescText.setSelected(true);
        if (dataBean.getPassTime() != null) {
            passTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(dataBean.getPassTime()));
        }
    }

    @Override
    @Instrumented
    public void onClick(View via) {
        VdsAgent.onClick(this, via);
        switch (via.getId()) {
            case R.id.credit_process_finish: // 赠币完成
                // From the account list the button leads on to the invite page; from any other
                // entry it returns to the home screen.
                if (pageTag.equals("account_list_enter")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "");
                    c.a(context, "2", map);

                    Intent intent = new Intent(context, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_INVITE_FRIENDS);
                    // The token is added after "&", so it forms a proper parameter only if the
                    // page URL constant already holds a query string.
                    bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_ACTIVITY_INDEX + "&gopToken=" + GuorenUtils.getGopToken());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Closes every activity stacked above HomeActivity, then posts an
                    // UpdateData(true) event through ProHelper for any subscribers.
                    ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                    ProHelper.eventPost(new UpdateData(true));
                }
                break;
            default:
                break;
        }
    }
}
