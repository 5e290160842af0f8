/*
 * Shows the result of a finished realize order and steers the user toward face verification when
 * it is still needed. initData reads the serialized "dataBean" and the "page_tag" from the
 * arguments, fills the labels through fillOrderData, then calls checkVerifyStatus, whose answer
 * arrives asynchronously. If the face status does not match, queryUserNamed asks the user
 * presenter, and the reply in doUpdateForUser sets the shared verified flag. onClick reads that
 * flag to choose between the camera screen and the name-authentication screen. A bus event can
 * also hide the verify block later. initData writes to views that bindViews looks up from
 * initView.
 */
package com.cylerel.wallet.firstmodule.account.realize;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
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

/**
 * 变现成功
 */

public class RealizeSuccessFragment extends BaseFragment implements View.OnClickListener,
        GuorenUserPresenter.UserQueryResultWatcher {

    /**
     * Order loaded from the arguments. It stays null when there is no bundle or no bean, and then
     * no order fields are filled.
     */
    private RealizeOrderBean orderBean;
    private RealizeOrderBean.DataEntity orderData;
    private TextView bankText, moneyText, createTimeText, pendingTimeText, passTimeText, updateTimeText;
    private TextView priceText, gopNumText, realMoneyText, marketChargeText;
    private Button okButton, verifyButton;
    private LinearLayout verifyLayout;
    /**
     * Starts false. It is set true by a matching face status in applyVerifyStatus or by status 200
     * in doUpdateForUser, and onClick reads it to pick the next screen.
     */
    private boolean verified;

    @Override
    public int layoutId() {
        return R.layout.fragment_realize_success;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    /**
     * Looks up every widget in mContentView. fillOrderData, the verify callback and onClick all
     * assume these fields are already set.
     */
    private void bindViews() {
        bankText = (TextView) mContentView.findViewById(R.id.realize_succ_bank);
        moneyText = (TextView) mContentView.findViewById(R.id.realize_succ_money);
        createTimeText = (TextView) mContentView.findViewById(R.id.realize_success_createtime);
        pendingTimeText = (TextView) mContentView.findViewById(R.id.realize_success_pendingtime);
        passTimeText = (TextView) mContentView.findViewById(R.id.realize_success_passtime);
        updateTimeText = (TextView) mContentView.findViewById(R.id.realize_success_updatetime);
        priceText = (TextView) mContentView.findViewById(R.id.succ_realize_price);
        gopNumText = (TextView) mContentView.findViewById(R.id.succ_realize_gop_num);
        realMoneyText = (TextView) mContentView.findViewById(R.id.succ_realize_real_money);
        marketChargeText = (TextView) mContentView.findViewById(R.id.succ_realize_marketCharge);
        okButton = (Button) mContentView.findViewById(R.id.realize_result_success_ok);
        verifyLayout = (LinearLayout) mContentView.findViewById(R.id.layout_realize_verify);
        verifyButton = (Button) mContentView.findViewById(R.id.btn_to_verify);

    }

    @Override
    public void initData() {
        super.initData();

        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            orderBean = (RealizeOrderBean) dataBundle.getSerializable("dataBean");
            if (orderBean != null) {
                orderData = orderBean.getData();
                // 判断页面类型
                if (dataBundle.getString("page_tag").equals("account_list_enter")) {
                    okButton.setVisibility(View.GONE);
                } else {
                    okButton.setVisibility(View.VISIBLE);
                }
                fillOrderData();
            }
        }
        // Runs even when the bundle or bean is missing, so the verify block still reflects the
        // user's status.
        checkVerifyStatus();

        okButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

    }

    private void fillOrderData() {
        if (orderData != null) {
            String bankName = orderData.getBankName();
            String cardNumId = orderData.getBankCardNo();
            // Shown as the bank name, two spaces, then the card number in parentheses.
            bankText.setText(bankName + "  (" + cardNumId + ")");
            // BankUtils maps the bank name to an icon resource. setCompoundDrawables draws nothing
            // without bounds, so the bounds are set to the drawable's minimum size first.
            Drawable bankDrawable = getResources().getDrawable(BankUtils.setBankCardIcon(bankName));
            bankDrawable.setBounds(0, 0, bankDrawable.getMinimumWidth(), bankDrawable.getMinimumHeight());
            bankText.setCompoundDrawables(bankDrawable, null, null, null);
            moneyText.setText(GuorenUtils.getNumStr2Down(orderData.getGetMoney()));
            createTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getCreateTime()));
            // Pending and pass times may be null, and then those labels keep their layout text.
            // Create and update times are formatted without a check.
            if (orderData.getPendingTime() != null)
                pendingTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getPendingTime()));
            if (orderData.getPassTime() != null)
                passTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getPassTime()));
            updateTimeText.setText(DateUtils.getMonthDayHoursMinFormDate(orderData.getUpdateTime()));
            priceText.setText(GuorenUtils.getNumStr3Down(orderData.getGopPrice()));
            gopNumText.setText(GuorenUtils.getNumStr3Up(orderData.getGopNum()));
            // The total is received money plus market fee. For example, getMoney 98 and fee 2
            // display 100 through getNumStr2Down, while the fee label shows 2 on its own.
            realMoneyText.setText(GuorenUtils.getNumStr2Down(orderData.getGetMoney() + orderData.getMarketFeeMoney()));
            marketChargeText.setText(GuorenUtils.getNumStr2Down(orderData.getMarketFeeMoney()));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.realize_result_success_ok: // 完成
                // Finish closes every activity above HomeActivity and posts UpdateData(true) so
                // that subscribers can refresh.
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                ProHelper.eventPost(new UpdateData(true));
                break;
            case R.id.btn_to_verify:
                // Already verified opens the camera screen, passing a key that marks this result
                // page as the source. Otherwise the user goes to name authentication with tag 14.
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

    /**
     * 检测用户视频认证状态
     */
    public void checkVerifyStatus() {

        FaceVerifyHttp verifyHttp = new FaceVerifyHttp(initTag());
        // Both onResponse overloads cast the result to FaceVerifyStatus and hand it to
        // applyVerifyStatus, so handling is the same whichever overload the HTTP layer calls.
        verifyHttp.getFaceVerifyStatus(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean responseBean) {
                FaceVerifyStatus verifyStatus = (FaceVerifyStatus) responseBean;
                applyVerifyStatus(verifyStatus);
            }

            @Override
            public void onResponse(Object object) {
                FaceVerifyStatus verifyStatus = (FaceVerifyStatus) object;
                applyVerifyStatus(verifyStatus);
            }

            public void applyVerifyStatus(FaceVerifyStatus verifyStatus) {
                // The base callback is notified first. A null body, missing data or a status other
                // than 200 then returns with the layout and verified left unchanged.
                super.onResponse(verifyStatus);
                if (verifyStatus == null || verifyStatus.getData() == null || verifyStatus.getStatus() != 200)
                    return;
                // An empty face status changes nothing. A match with the second faceVerityStatus
                // entry hides the block and marks the user verified. Any other value shows the
                // block and asks for the real-name status.
                if (!TextUtils.isEmpty(verifyStatus.getData().getFaceVerifyStatus())) {
                    if (verifyStatus.getData().getFaceVerifyStatus().equals(FaceVerifyHttp.faceVerityStatus[1])) {

                        verifyLayout.setVisibility(View.GONE);
                        verified = true;
                    } else {
                        verifyLayout.setVisibility(View.VISIBLE);
                        queryUserNamed();
                    }
                }
            }
        });
    }

    /**
     * Builds a new presenter on each call and registers this fragment as its watcher, so the
     * answer comes back through doUpdateForUser.
     */
    private void queryUserNamed() {
        GuorenUserPresenter guorenUserPresenter = new GuorenUserPresenter();
        guorenUserPresenter.addUserQueryResultWatcher(this);
        guorenUserPresenter.getUserIsNamed();

    }

    /**
     * Returning true lets this fragment receive RealizeHasVerifyEvent in onEvent.
     */
    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * Only a true message hides the verify block. The verified flag is not touched.
     */
    public void onEvent(RealizeHasVerifyEvent event) {
        if (event.getMsg()) {

            verifyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void doUpdateForUser(int tag, Object response) {

        // The tag is ignored. Status 200 sets verified and 400 clears it. Status 300 clears the
        // stored user info and asks the user to log in again. A null response or any other status
        // shows a generic request error.
        if (response != null && ((BaseBean) response).getStatus() == 200) {
            verified = true;
        } else if (response != null && ((BaseBean) response).getStatus() == 400) {
            verified = false;
        } else if (response != null && ((BaseBean) response).getStatus() == 300){
            ProjectPresenter.getInstance().clearUserInfo();
            ToastUtils.showLong(getString(R.string.token_disable_login_again));
        } else {
            ToastUtils.showLong(context, getString(R.string.request_error));
        }
    }
}
