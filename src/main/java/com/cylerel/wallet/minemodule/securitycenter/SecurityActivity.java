/*
 * Lists six security settings, fetches each one's status when the page starts, and routes taps to
 * the matching setup or change screen based on those statuses. Name and security-question results
 * arrive through the presenter's doUpdateForUser watcher. Login password, pay password and face
 * verification each come through their own HTTP callback, and the gesture state is read locally.
 * Each result sets a label and a boolean flag that onClick and openPayPswFlow read later. Other
 * screens ask for a targeted refresh by posting a SecurityPageEvent whose text matches a
 * security_item entry, and a pay-password check started with request code 100 refreshes the pay
 * status when it returns.
 */
package com.cylerel.wallet.minemodule.securitycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.cameraverify.CameraAuthenActivity;
import com.cylerel.wallet.minemodule.cameraverify.ResultActivity;
import com.cylerel.wallet.minemodule.securitycenter.gesturesetting.GestureSettingsActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthedActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.minemodule.securitycenter.securityquestion.SecurityQuestionActivity;
import com.cylerel.wallet.minemodule.securitycenter.updateloginpsw.UpdateLoginPswActivity;
import com.cylerel.wallet.minemodule.securitycenter.updatepaypsw.UpdatePayPswActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.minepage.IsSetPsd;
import com.cylerel.wallet.model.bean.security.FaceVerifyStatus;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.event.mine.SecurityPageEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.psd.PayPsdHttp;
import com.cylerel.wallet.model.http.security.FaceVerifyHttp;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.view.SettingItemView;
import com.cylerel.wallet.psd.loginpsd.ResetPsdActivity;
import com.cylerel.wallet.psd.paypsd.PaypsdActivity;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This page display some items to modify either login password or pay password
 */

public class SecurityActivity extends TitleBarActivity implements View.OnClickListener,
        GuorenUserPresenter.UserQueryResultWatcher {
    private SettingItemView nameCheckItem;
    private SettingItemView questionItem;
    private SettingItemView loginPswItem;
    private SettingItemView payPswItem;
    private SettingItemView gestureItem;
    private SettingItemView cameraVerifyItem;
    private GuorenUserPresenter userPresenter;
    /**
     * The order decides which security_item entry each view gets as its title and which index
     * onEvent maps to it: 0 name, 1 face, 2 login password, 3 pay password, 4 question, 5 gesture.
     */
    List<SettingItemView> itemList = new ArrayList<>();
    /**
     * Set by doUpdateForUser type 2; it gates name-auth navigation, face verification and both
     * pay-password paths.
     */
    boolean nameAuthed = false;
    boolean questionSet = false;
    UserHttp userHttp;
    /**
     * The last status-200 pay-password response. It is assigned together with payPswSet = true, so
     * it is non-null whenever openPayPswFlow reads it on the set branch.
     */
    private CheckPayStatus payStatus;
    private boolean loginPswSet = false, payPswSet = false;
    /**
     * One dialog instance is reused for both lock messages in openPayPswFlow.
     */
    private MyDialog lockDialog = new MyDialog(this);
    /**
     * Verification time from the last successful face check, passed to ResultActivity.
     */
    private String verifyTime;

    private void bindItemList() {
        this.nameCheckItem = (SettingItemView) findViewById(R.id.siv_name_check);
        this.questionItem = (SettingItemView) findViewById(R.id.siv_mibao_question);
        this.loginPswItem = (SettingItemView) findViewById(R.id.modify_login_psd);
        this.payPswItem = (SettingItemView) findViewById(R.id.modify_pay_psd);
        this.gestureItem = (SettingItemView) findViewById(R.id.modify_gesture_psd);
        this.cameraVerifyItem = (SettingItemView) findViewById(R.id.camera_verify_check);
        // Cleared first so a repeated bind does not append the views twice and shift the indexes.
        this.itemList.clear();
        this.itemList.add(nameCheckItem);
        this.itemList.add(cameraVerifyItem);
        this.itemList.add(loginPswItem);
        this.itemList.add(payPswItem);
        this.itemList.add(questionItem);
        this.itemList.add(gestureItem);
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus(){
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_security;
    }

    @Override
    public void initView() {
        super.initView();
        bindItemList();
        setupItems();
        tvUserTitle.setText("安全中心");
        titleBtnRight.setVisibility(View.GONE);
        titleIbLeft.setOnClickListener(this);
    }

    private void setupItems(){
        // Index i picks the title from security_item, so that array needs at least as many entries
        // as itemList, in the same order.
        for(int i=0;i<itemList.size();i++){
            itemList.get(i).hideItemIcon();
            itemList.get(i).setTitle(getResources().getStringArray(R.array.security_item)[i]);
            itemList.get(i).setOnClickListener(this);
            itemList.get(i).showBottomLine();

        }
    }


    @Override
    public void initData() {
        super.initData();
        userPresenter = new GuorenUserPresenter();
        userHttp = new UserHttp(initTag());
        userPresenter.addUserQueryResultWatcher(this);
        // These requests run independently and may return in any order; until each returns, its
        // flag keeps its default of false.
        userPresenter.getUserIsNamed();
        userPresenter.getUserIsQuestion();
        fetchLoginPswStatus();
        fetchPayPswStatus();
        refreshGestureStatus();
        fetchFaceVerifyStatus();
    }

    private void refreshGestureStatus(){
        String gesturePswStr = GuorenBusinessUtils.getGesturePsd();
        // An empty stored gesture password shows the not-set label; any stored value clears the
        // label.
        gestureItem.setIsSetting(TextUtils.isEmpty(gesturePswStr)?"未设置":"");
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            //1实名认证
            case R.id.siv_name_check:
                // Unverified users go to the authentication screen with authen_psd_tag 1; verified
                // users see their details.
                if (nameAuthed){
                    intent2Activity(this, NameAuthedActivity.class);
                }else{
                    this.intent2Activity(this, NameAuthenActivity.class, "authen_psd_tag", 1);
                }
                break;
            //2人脸识别
            case R.id.camera_verify_check:
                // Face verification requires name authentication. An already verified user sees
                // the result page with the stored time instead of a new scan.
                if (nameAuthed) {
                    if(faceVerified){
                        Intent intent = new Intent(this, ResultActivity.class);
                        intent.putExtra("verifyTime",verifyTime);
                        intent.putExtra("page_tag","verify_succ_direct_inter");
                        startActivity(intent);
                    }else
                    this.intent2Fragment(this, CameraAuthenActivity.class, "open_verify_key", "verify_from_security_value");
                } else {
                    ToastUtils.showShort(this, "请先进行实名认证");
                }
                break;
            //3修改登录密码
            case R.id.modify_login_psd:
                // Without a login password, the reset flow opens with reset_psd_tag 3 so that one
                // can be set.
                if (this.loginPswSet) {
                    intent2Activity(this.context, UpdateLoginPswActivity.class);
                } else {
                    intent2Activity(this.context, ResetPsdActivity.class, "reset_psd_tag", 3);
                }
                break;

            //4修改支付密码
            case R.id.modify_pay_psd:
                this.openPayPswFlow(2);
                break;
            //5密保问题
            case R.id.siv_mibao_question:
                if (questionSet) {
                    intent2Activity(this, SecurityQuestionActivity.class);
                } else {
                  // The question cannot be viewed yet, so the pay-password flow runs in mode 1.
                  // That mode opens PaypsdActivity for a result, or asks for a pay password first.
                  this.openPayPswFlow(1);
                }
                break;
            //6设置手势密码
            case R.id.modify_gesture_psd:
                intent2Activity(this.context, GestureSettingsActivity.class);
                break;
        }
    }

    private void fetchLoginPswStatus() {
        this.userHttp.requestIsSetLoginPsd(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleIsSetPsd((IsSetPsd)bean);
            }

            @Override
            public void onResponse(Object data) {
                handleIsSetPsd((IsSetPsd)data);
            }

            public void handleIsSetPsd(IsSetPsd psd){
                super.onResponse(psd);
                // A non-200 response leaves the label and loginPswSet as they were.
                if (psd.getStatus() == 200) {
                    if (psd.getData().isIsPasswordSetting()) {
                        loginPswItem.setIsSetting("修改");
                        loginPswSet = true;
                    } else {
                        loginPswSet = false;
                        loginPswItem.setIsSetting("未设置");
                    }
                }
            }
        });
    }

    private void fetchPayPswStatus() {
        PayPsdHttp.getInstance().checkUserPswStatus(new RequestResultCallBack() {

            @Override
            public void onResponse(BaseBean bean) {
               handleCheckPayStatus((CheckPayStatus)bean);
            }

            @Override
            public void onResponse(Object data) {
                handleCheckPayStatus((CheckPayStatus)data);
            }

            public void handleCheckPayStatus(CheckPayStatus bean){
                // Status 200 means a pay password exists and 311 means none. Status 300 clears the
                // stored user info, and any other status just shows the server message. Only 200
                // and 311 change payPswSet.
                if (bean.getStatus() == 200) {
                    payStatus = bean;
                    payPswSet = true;
                    payPswItem.setIsSetting("修改");
                } else if (bean.getStatus() == 311) {
                    payPswSet = false;
                    payPswItem.setIsSetting("未设置");
                } else if (bean.getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(bean.getMsg());
                } else {
                    ToastUtils.showLong(bean.getMsg());
                }
            }
        });
    }

    /**
     * mibaoType 1 comes from the security-question item and 2 from the pay-password item. With a
     * pay password set, the lock states are checked first: times 5 with result "error" shows one
     * lock dialog and times 10 shows the other, while times 5 with any other result falls through
     * to navigation. Mode 1 then opens PaypsdActivity for request 100, and mode 2 opens the change
     * screen for name-authenticated users. Without a pay password, mode 1 only asks the user to
     * set one, and mode 2 opens SetPayPsdActivity with set_psd_tag 5 after the same name check.
     */
    private void openPayPswFlow(int mibaoType) {
        if (this.payPswSet) {
            if (payStatus.getData().getTimes() == 5 && payStatus.getData().getResult().equals("error")) {
                lockDialog.showLockDialog();
            } else if (payStatus.getData().getTimes() == 10) {
                lockDialog.showLock10Dialog();
            } else if (mibaoType == 1) {
                Intent intent = new Intent(this.context, PaypsdActivity.class);
                // The result is checked in onActivityResult, where request and result code 100
                // trigger a new pay-status fetch.
                startActivityForResult(intent, 100);
            } else {
                if (nameAuthed) {
                    intent2Activity(this.context, UpdatePayPswActivity.class, "pay_psd_tag", 0);
                } else {
                   ToastUtils.showShort(this, "请进行实名认证");
                }

            }
        } else {
            if (mibaoType == 1) {
                ToastUtils.showLong(this.context, "请先设置支付密码");
            } else {
                if(nameAuthed) {
                    Intent intent = new Intent(this.context, SetPayPsdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("set_psd_tag", 5);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    ToastUtils.showShort(this, "请进行实名认证");
                }
            }
        }

    }



    public void onEvent(SecurityPageEvent event) {
        L.i(initTag() + "----event.SecurityPageEvent---" + event.getUpdateItem());
        // Each branch compares the event text with the security_item entry at the same index used
        // in bindItemList, so reordering or renaming that array changes which item is refreshed.
        // Text that matches no entry does nothing.
        if (event.getUpdateItem().equals(this.context.getResources().getStringArray(R.array.security_item)[5])) {
            refreshGestureStatus();
        }else if (event.getUpdateItem().equals(this.context.getResources().getStringArray(R.array.security_item)[0])) {
            userPresenter.getUserIsNamed();
        } else if (event.getUpdateItem().equals(this.context.getResources().getStringArray(R.array.security_item)[1])) {
            fetchFaceVerifyStatus();
        } else if (event.getUpdateItem().equals(this.context.getResources().getStringArray(R.array.security_item)[4])) {
            userPresenter.getUserIsQuestion();
        } else if (event.getUpdateItem().equals(this.context.getResources().getStringArray(R.array.security_item)[2])) {
            fetchLoginPswStatus();
        } else if (event.getUpdateItem().equals(this.context.getResources().getStringArray(R.array.security_item)[3])) {
            fetchPayPswStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100; any other result, including a cancelled check, leaves the pay
        // status as it is.
        if (requestCode == 100 && resultCode == 100) {
           fetchPayPswStatus();
        }
    }

    @Override
    public void doUpdateForUser(int type, Object object) {

        // A null result from the presenter shows the error state for either query type and skips
        // the update.
        if (object == null) {
            showError();
            return;
        }

        // Type 2 carries the name-authentication result and type 3 the security-question result;
        // other types are ignored.
        switch (type) {

            case 2:
                BaseBean nameBean = (BaseBean) object;
                if (nameBean.getStatus() == 200) {
                    nameCheckItem.setIsSetting("已认证");
                    nameAuthed = true;
                } else {
                    nameCheckItem.setIsSetting("未认证");
                    nameAuthed = false;
                }
                L.i(initTag()+"---isNameAuth---"+nameAuthed);
                // The page content is shown only after the name result, not after the question
                // result.
                showContent();
                break;

            case 3:
                BaseBean questionBean = (BaseBean) object;
                if (questionBean.getStatus() == 200) {
                    questionItem.setIsSetting("已设置");
                    questionSet = true;
                } else {
                    questionItem.setIsSetting("未设置");
                    questionSet = false;
                }
                break;

        }

    }

    /**
     * Set only by fetchFaceVerifyStatus; it decides between the result page and a new scan in
     * onClick.
     */
    private boolean faceVerified = false;
    private void fetchFaceVerifyStatus() {
        // A new FaceVerifyHttp, tagged with this page's tag, is created for each call.
        new FaceVerifyHttp(initTag()).getFaceVerifyStatus(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleFaceVerifyStatus((FaceVerifyStatus)bean);
            }

            @Override
            public void onResponse(Object data) {
                handleFaceVerifyStatus((FaceVerifyStatus)data);
            }

            public void handleFaceVerifyStatus(FaceVerifyStatus faceVerifyStatus){
                super.onResponse(faceVerifyStatus);
                // A null response, a non-200 status or an empty status string leaves faceVerified
                // and the label unchanged.
                if ((faceVerifyStatus != null) && (faceVerifyStatus.getData() != null)) {
                    if (faceVerifyStatus.getStatus() == 200 && !TextUtils.isEmpty(faceVerifyStatus.getData().getFaceVerifyStatus())) {
                        // Only a status string equal to faceVerityStatus[1] counts as verified.
                        // Any other non-empty value marks the item unverified, and verifyTime
                        // keeps its previous value.
                        if (faceVerifyStatus.getData().getFaceVerifyStatus().equals(FaceVerifyHttp.faceVerityStatus[1])) {
                            faceVerified = true;
                            cameraVerifyItem.setIsSetting("已认证");
                            verifyTime = faceVerifyStatus.getData().getVerifyTime();
                        } else {
                            faceVerified = false;
                            cameraVerifyItem.setIsSetting("未认证");
                        }
                    }
                }
            }
        });
    }


}
