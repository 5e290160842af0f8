/*
 * Shows a realize order that is still in progress as a three-step tracker (submitted, under
 * review, passed to the bank), along with the bank row and a fee breakdown. initData reads the
 * RealizeOrderBean stored under "dataBean" and a page_tag from the arguments. It then calls
 * fillData and starts checkVerifyStatus, an asynchronous face-verification query. If that query
 * does not report the matching verified status, the verify prompt is shown and GuorenUserPresenter
 * is asked whether the user is real-name registered; its answer arrives in doUpdateForUser. The
 * verified field they set decides which screen the verify button opens. A RealizeHasVerifyEvent
 * from the event bus can also hide the prompt.
 */
package com.cylerel.wallet.firstmodule.account.realize;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.cameraverify.CameraAuthenActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.realize.RealizeOrderBean;
import com.cylerel.wallet.model.bean.security.FaceVerifyStatus;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.event.realize.RealizeHasVerifyEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.security.FaceVerifyHttp;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

public class RealizeProcessFragment extends BaseFragment implements View.OnClickListener,
        GuorenUserPresenter.UserQueryResultWatcher {

    private TextView bankView, moneyView;

    /**
     * Each step has an icon, a description, a time and a connector line; the mark methods set the
     * first three views to selected as one group.
     */
    private ImageView submitIcon;
    private TextView submitDescView;
    private TextView createTimeView;
    private ImageView submitLine;

    private ImageView reviewIcon;
    private TextView reviewDescView;
    private TextView pendingTimeView;
    private ImageView reviewLine;

    private ImageView bankIcon;
    private TextView bankDescView;
    private TextView passTimeView;
    private ImageView bankLine;

    private TextView priceView, gopNumView, realMoneyView, marketChargeView;
    private Button finishButton;

    private int realizeId;
    private String pageTag;
    private RealizeOrderBean orderBean;
    private RealizeOrderBean.DataEntity orderData;

    private LinearLayout verifyLayout;
    private Button verifyButton;
    /**
     * Starts false. It becomes true when the face status matches or the user query returns 200,
     * and false when the query returns 400. onClick reads it to choose the verify screen.
     */
    private boolean verified;

    @Override
    public int layoutId() {
        return R.layout.fragment_realize_process;
    }

    @Override
    public void initView() {
        super.initView();

        bindViews();
    }

    private void bindViews() {
        bankView = (TextView) mContentView.findViewById(R.id.realize_process_bank);
        moneyView = (TextView) mContentView.findViewById(R.id.realize_process_money);

        submitIcon = (ImageView) mContentView.findViewById(R.id.iv_realize_zd_sq);
        submitDescView = (TextView) mContentView.findViewById(R.id.tv_realize_zd_sq_desc);
        createTimeView = (TextView) mContentView.findViewById(R.id.realize_process_createtime);
        submitLine = (ImageView) mContentView.findViewById(R.id.iv_realize_zd_sq_line1);

        reviewIcon = (ImageView) mContentView.findViewById(R.id.iv_realize_zd_grsc);
        reviewDescView = (TextView) mContentView.findViewById(R.id.tv_realize_zd_grsc_desc);
        pendingTimeView = (TextView) mContentView.findViewById(R.id.realize_process_pendingtime);
        reviewLine = (ImageView) mContentView.findViewById(R.id.iv_realize_zd_grsc_line2);

        bankIcon = (ImageView) mContentView.findViewById(R.id.iv_realize_zd_yh);
        bankDescView = (TextView) mContentView.findViewById(R.id.tv_realize_zd_yh_desc);
        passTimeView = (TextView) mContentView.findViewById(R.id.realize_process_passtime);
        bankLine = (ImageView) mContentView.findViewById(R.id.iv_realize_zd_yh_line3);

        priceView = (TextView) mContentView.findViewById(R.id.process_realize_price);
        gopNumView = (TextView) mContentView.findViewById(R.id.process_realize_gop_num);
        realMoneyView = (TextView) mContentView.findViewById(R.id.realize_process_real_money);
        marketChargeView = (TextView) mContentView.findViewById(R.id.realize_process_marketCharge);

        finishButton = (Button) mContentView.findViewById(R.id.realize_process_finish);

        verifyLayout = (LinearLayout) mContentView.findViewById(R.id.layout_realize_verify);
        verifyButton = (Button) mContentView.findViewById(R.id.btn_to_verify);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle reveiveBundle = getArguments();
        if (reveiveBundle != null) {
            L.i(initTag() + "----dataBean----" + reveiveBundle.getSerializable("dataBean"));
            orderBean = (RealizeOrderBean) reveiveBundle.getSerializable("dataBean");
            if (orderBean != null) {
                orderData = orderBean.getData();
                // "account_list_enter" hides the finish button; any other tag shows it.
                pageTag = reveiveBundle.getString("page_tag");

                if (pageTag.equals("account_list_enter")) {
                    finishButton.setVisibility(View.GONE);
                } else {
                    finishButton.setVisibility(View.VISIBLE);
                }

                fillData();
            }
        }
        // The verification check runs even when the arguments or the bean were missing, so the
        // prompt can appear on an otherwise empty page.
        checkVerifyStatus();

        finishButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    private void fillData() {
        if (orderData != null) {
            String bankName = orderData.getBankName();
            String cardNo = orderData.getBankCardNo();
            bankView.setText(bankName + "  (" + cardNo + ")");
            // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set
            // first or the icon would not be drawn.
            Drawable cImg = getResources().getDrawable(BankUtils.setBankCardIcon(bankName));
            cImg.setBounds(0, 0, cImg.getMinimumWidth(), cImg.getMinimumHeight());
            bankView.setCompoundDrawables(cImg, null, null, null);

            moneyView.setText(GuorenUtils.getNumStr2Down(orderData.getGetMoney()));

            // The steps are cumulative: PROCESSING lights step 1, RISK_PENDING lights steps 1–2
            // and RISK_PASS lights all three; any other status lights none.
            String status = orderData.getStatus();
            if ("PROCESSING".equals(status)) {
                markSubmitted();
            } else if ("RISK_PENDING".equals(status)) {
                markSubmitted();
                markReviewing();
            } else if ("RISK_PASS".equals(status)) {
                markSubmitted();
                markReviewing();
                markBankPassed();
            }

            priceView.setText(GuorenUtils.getNumStr3Down(orderData.getGopPrice()));
            gopNumView.setText(GuorenUtils.getNumStr3Up(orderData.getGopNum()));
            // Shows the received amount plus the market fee, e.g. 98.5 and 1.5 show 100 after
            // formatting.
            realMoneyView.setText(GuorenUtils.getNumStr2Down(orderData.getGetMoney() + orderData.getMarketFeeMoney()));
            marketChargeView.setText(GuorenUtils.getNumStr2Down(orderData.getMarketFeeMoney()));
        }
    }

    /**
     * setSelected switches the views to their selected state, so state-based resources in the
     * layout can draw the step as reached; the creation time is always written.
     */
    private void markSubmitted() {
        submitIcon.setSelected(true);
        submitLine.setSelected(true);
        submitDescView.setSelected(true);
        createTimeView.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getCreateTime()));
    }

    private void markReviewing() {
        reviewIcon.setSelected(true);
        reviewLine.setSelected(true);
        reviewDescView.setSelected(true);
        // With no pending time, the time view keeps its layout text while the step is still
        // marked.
        if (orderData.getPendingTime() != null) {
            pendingTimeView.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getPendingTime()));
        }
    }

    private void markBankPassed() {
        bankIcon.setSelected(true);
        bankLine.setSelected(true);
        bankDescView.setSelected(true);
        // Like the review step, the pass time is written only when it is present.
        if (orderData.getPassTime() != null) {
            passTimeView.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getPassTime()));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.realize_process_finish:
                // Asks the screen helper to pop the activities above HomeActivity, then posts
                // UpdateData(true) on the event bus.
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                ProHelper.eventPost(new UpdateData(true));
                break;
            case R.id.btn_to_verify:
                // Once verified, the button opens CameraAuthenActivity with the realize-result
                // key; otherwise it opens NameAuthenActivity with authen_psd_tag 14.
                if (verified) {
                    intent2Fragment(getActivity(), CameraAuthenActivity.class,
                            "open_verify_key", "verify_from_realize_result_value");
                } else {
                    intent2Fragment(getActivity(), NameAuthenActivity.class,
                            "authen_psd_tag", 14);
                }
                break;
        }
    }

    public void checkVerifyStatus() {
        FaceVerifyHttp faceVerifyHttp = new FaceVerifyHttp(initTag());
        // Both onResponse overloads cast their argument to FaceVerifyStatus and pass it to one
        // shared handler.
        faceVerifyHttp.getFaceVerifyStatus(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleVerifyStatus((FaceVerifyStatus) baseBean);
            }

            @Override
            public void onResponse(Object o) {
                handleVerifyStatus((FaceVerifyStatus) o);
            }

            public void handleVerifyStatus(FaceVerifyStatus bean) {
                // Runs the callback's base handling before the fragment's own checks.
                super.onResponse(bean);
                // Only a 200 response with data is acted on; anything else, or an empty status
                // string, leaves the prompt at its layout default and verified unchanged.
                if (bean != null && bean.getData() != null && bean.getStatus() == 200) {

                    if (!TextUtils.isEmpty(bean.getData().getFaceVerifyStatus())) {

                        // A status equal to faceVerityStatus[1] hides the prompt and sets
                        // verified. Any other non-empty status shows the prompt and starts the
                        // real-name query, which then decides verified.
                        if (bean.getData().getFaceVerifyStatus().equals(FaceVerifyHttp.faceVerityStatus[1])) {
                            verifyLayout.setVisibility(View.GONE);
                            verified = true;
                        } else {
                            verifyLayout.setVisibility(View.VISIBLE);
                            queryUserNamed();
                        }
                    }
                }
            }
        });
    }

    private void queryUserNamed() {
        // Each call creates a new presenter and registers this fragment as its watcher, so the
        // result comes back through doUpdateForUser.
        GuorenUserPresenter guorenUserPresenter = new GuorenUserPresenter();
        guorenUserPresenter.addUserQueryResultWatcher(this);
        guorenUserPresenter.getUserIsNamed();
    }

    /**
     * 是否打开eventBus
     */
    @Override
    public boolean isOpenEventBus() {
        // Opts into the event bus, which onEvent below needs in order to receive
        // RealizeHasVerifyEvent.
        return true;
    }

    public void onEvent(RealizeHasVerifyEvent event) {
        // A true message only hides the prompt; it leaves verified, and so the verify button's
        // target, unchanged.
        if (event.getMsg()) {
            verifyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void doUpdateForUser(int code, Object data) {
        // The code argument is ignored: 200 sets verified, 400 clears it, 300 clears the stored
        // user info and asks for a new login, and null data or any other status shows a
        // request-error toast.
        if (data != null && ((BaseBean) data).getStatus() == 200) {
            verified = true;
        } else if (data != null && ((BaseBean) data).getStatus() == 400) {
            verified = false;
        } else if (data != null && ((BaseBean) data).getStatus() == 300) {
            ProjectPresenter.getInstance().clearUserInfo();
            ToastUtils.showLong(getString(R.string.token_disable_login_again));
        } else {
            ToastUtils.showLong(context, getString(R.string.request_error));
        }
    }
}
