/*
 * Lets the user start changing the bound phone number: it shows the current number from the
 * launching intent, and a tap on the change button asks the server whether a change is allowed.
 * The check result picks the path: allowed and not-yet-name-authenticated both open the same
 * confirm dialog, with bindPhoneFlow recording which case applies, while a refused change opens
 * PhoneChangeResultActivity and other statuses show a toast. The activity is the click handler for
 * both TwoSelectDialog instances, so doPositiveClick and doNegativeClick tell them apart by which
 * one is currently showing. The change button is made unclickable while a check runs and restored
 * on most outcomes.
 */
package com.cylerel.wallet.minemodule.userinfo.phonechange;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.user.ChangePhoneEnableBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.ChangePhoneHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;

import okhttp3.Call;

/**
 * *更换手机号详情
 */
public class PhoneDetailsActivity extends TitleBarActivity implements TwoSelectDialog.DialogFragmentClickImpl{
    private String userPhone;
    /**
     * Passed unchanged to NewPhoneBindActivity under the same extra name when the change is
     * confirmed.
     */
    private String changePhoneFromKey;
    private TwoSelectDialog changePhoneDialog;
    private TwoSelectDialog nameAuthenDialog;
    private Button  changePhoneButton;
    /*是否是绑定手机流程,false:实名认证流程*/
    private boolean bindPhoneFlow=true;

    @Override
    public int layoutId() {
        return R.layout.activity_phone_details;
    }

    @Override
    public void initView(){
        super.initView();
        tvUserTitle.setText("手机号");
        titleBtnRight.setVisibility(View.GONE);

        TextView tvOirignalPhone=(TextView)findViewById(R.id.tv_phone_original);
        changePhoneButton=(Button)findViewById(R.id.btn_change_phone);
        // Extras must be read before the text is set, because userPhone stays null until
        // readIntentExtras runs.
        readIntentExtras();
        tvOirignalPhone.setText(userPhone);

    }

    private void readIntentExtras(){
        Intent intent=getIntent();
        userPhone=intent.getStringExtra("userPhone");
        changePhoneFromKey=intent.getStringExtra("changephone_from_key");
    }

    @Override
    public void initData() {
        super.initData();

    }


    public void onclick(View view){
        switch (view.getId()){
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_change_phone:
                // Disabled here so repeated taps can't start a second check while one is pending;
                // the check result or the error callback makes it clickable again.
                changePhoneButton.setClickable(false);
                requestChangePhoneCheck();
                break;
        }
    }

    /**
     * *显示更换手机号Dialog
     */
    private void showChangePhoneDialog(){
        // If the dialog is already attached, no second instance is added; the button is still
        // restored so the user can tap again.
        if(changePhoneDialog!=null&&changePhoneDialog.isAdded()){
            changePhoneButton.setClickable(true);
            return;
        }
        changePhoneDialog=new TwoSelectDialog();
        changePhoneDialog.setSelectButtonClick(this);
        changePhoneDialog.setDialogText(getString(R.string.change_phone_title),getString(R.string.change_phone_tips),getString(R.string.change_phone_no),getString(R.string.change_phone_ok));
        changePhoneDialog.setTipsTextColor(getResources().getColor(R.color.font_rule_blue),126,136);
        changePhoneDialog.setDialogTextBottom(getString(R.string.change_phone_tips2));
        changePhoneDialog.setContentGravity(Gravity.LEFT);

        changePhoneDialog.show(getFragmentManager(),initTag());
        changePhoneButton.setClickable(true);
    }
    /**
     * *显示实名认证Dialog
     */
    private void showNameAuthenDialog(){
        nameAuthenDialog=new TwoSelectDialog();
        nameAuthenDialog.setSelectButtonClick(this);
        nameAuthenDialog.setDialogText(getString(R.string.name_authen_title),getString(R.string.pleace_identity_for_security),getString(R.string.name_authen_ok),getString(R.string.name_authen_no));

        nameAuthenDialog.show(getFragmentManager(),initTag());
    }

@Override
    public void doPositiveClick(){
        // Both dialogs report to this one handler, so whichever is currently showing decides the
        // action, and the change-phone dialog is tested first. After it is confirmed,
        // bindPhoneFlow chooses between opening the new-phone binding screen and asking for name
        // authentication.
        if(changePhoneDialog!=null&&changePhoneDialog.getDialog()!=null&&changePhoneDialog.getDialog().isShowing()){
            changePhoneDialog.dismiss();
            if(bindPhoneFlow){
           intent2Fragment(this, NewPhoneBindActivity.class,"changephone_from_key", changePhoneFromKey);
        }else{
                showNameAuthenDialog();
            }
        }else if(nameAuthenDialog!=null&&nameAuthenDialog.getDialog()!=null&&nameAuthenDialog.getDialog().isShowing()){
                // Opens the name authentication screen with authen_psd_tag set to 9, then closes
                // the dialog.
                intent2Activity(this, NameAuthenActivity.class,"authen_psd_tag",9);
                nameAuthenDialog.dismiss();
    }


    }

    @Override
    public void doNegativeClick(){
        // Cancelling only dismisses whichever dialog is showing; the flow state is left as it is.
        if(changePhoneDialog!=null&&changePhoneDialog.getDialog()!=null&&changePhoneDialog.getDialog().isShowing()){
            changePhoneDialog.dismiss();
        }else if(nameAuthenDialog!=null&&nameAuthenDialog.getDialog()!=null&&nameAuthenDialog.getDialog().isShowing()){
            nameAuthenDialog.dismiss();
        }
    }

    /**
     * *检查是否可以更换手机号
     */
    private void requestChangePhoneCheck(){
        showProgrsssBar();
        // The progress bar shown above is dismissed at the start of handleCheckResult.
        new ChangePhoneHttp(initTag()).checkChangePhoneEnable(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                // Both response overloads funnel into handleCheckResult by casting to
                // ChangePhoneEnableBean, so a null response reaches its null branch.
                handleCheckResult((ChangePhoneEnableBean)response);
            }

            @Override
            public void onResponse(Object response) {
                handleCheckResult((ChangePhoneEnableBean)response);
            }

            public void handleCheckResult(ChangePhoneEnableBean enableBean){
                dismissProgressBar();
                // A null bean is treated as a server error: the button is restored and a generic
                // error toast is shown.
                if(enableBean==null){
                    changePhoneButton.setClickable(true);;
                    ToastUtils.showShort(PhoneDetailsActivity.this,getString(R.string.request_server_error));
                    return;
                }
               int status= enableBean.getStatus();
                switch (status){
                    // 200 and 500037 show the same confirm dialog and differ only in
                    // bindPhoneFlow: for example, 500037 sets it false, so confirming then shows
                    // the name-authentication dialog instead of opening NewPhoneBindActivity.
                    case 200:
                        bindPhoneFlow=true;
                        showChangePhoneDialog();
                        break;
                    case 500030:/*不可以申请更换*/
                       Intent jumpChangeReslutActivity=new Intent(PhoneDetailsActivity.this,PhoneChangeResultActivity.class);
                        jumpChangeReslutActivity.putExtra("change_result_key","change_result_direct_value");
                        // The result screen gets a fixed change_result_key value plus the
                        // requestTime taken from the response data.
                        jumpChangeReslutActivity.putExtra("requestTime",enableBean.getData().getRequestTime());
                        startActivity(jumpChangeReslutActivity);
                        changePhoneButton.setClickable(true);
                        break;
                    case 500037:/*未实名认证*/
                        bindPhoneFlow=false;
                        showChangePhoneDialog();
                        break;
                    case 300:/*清除用户信息并提示*/
                        // This branch clears the stored user info and shows the server message; it
                        // does not restore the button's clickability.
                        ProjectPresenter.getInstance().clearUserInfo();
						ToastUtils.showLong(enableBean.getMsg());
                        break;
                    default:
                        changePhoneButton.setClickable(true);
                        ToastUtils.showShort(PhoneDetailsActivity.this,enableBean.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Restores the button after a failed request so the check can be retried.
                changePhoneButton.setClickable(true);
            }
        });
    }


}
