/*
 * Runs the last step of registration. initView takes the phone and verification code from the
 * intent extras, and SetPsdWatcher shows a live three-bar strength display as the password is
 * typed. setPsd checks the format, shows progress and posts phone, code and password to
 * register_http. On status 200, RegisterCallback saves the gopToken and phone and calls
 * fetchUserInfo. On status 200, UserInfoCallback then saves the profile JSON under the phone
 * number, sets is_logined and opens Home. A non-200 answer leaves the user on this screen.
 */
package com.cylerel.wallet.psd.loginpsd;

import android.os.Bundle;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.login.UserRegister;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.project.BaseActivity;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.ToastUtils;

public class SetPsdActivity extends BaseActivity{

    private LinearLayout rootLayout;
    /**密码输入框*/
    EditText psdInput;
    /**清空文字按钮*/
    Button clearButton;
    /**显示密码或隐藏按钮*/
    private ImageView toggleEyeIcon;
    Button nextButton;
    /**密码提示*/
    TextView tipText;
    /**密码强度图标*/
    ImageView lowStrengthIcon;
    ImageView midStrengthIcon;
    ImageView highStrengthIcon;

    /**控制输入密码显示与否*/
    boolean isPsdVisible = true;

    /**验证密码字符*/
    String password;
    String phone;
    String identifyingCode;

    /**
     * Attached to the password field in initView.
     */
    EditTextWatcher psdWatcher = new SetPsdWatcher(this,false,psdInput);

    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root_layout);
        psdInput = (EditText) findViewById(R.id.et_set_password);
        clearButton = (Button) findViewById(R.id.bt_set_clear);
        toggleEyeIcon = (ImageView) findViewById(R.id.iv_eye_icon);
        nextButton = (Button) findViewById(R.id.bt_next);
        tipText = (TextView) findViewById(R.id.tv_psd_tip);
        lowStrengthIcon = (ImageView) findViewById(R.id.iv_strength_icon_low);
        midStrengthIcon = (ImageView) findViewById(R.id.iv_strength_icon_mid);
        highStrengthIcon = (ImageView) findViewById(R.id.iv_strength_icon_high);
    }

    /**用户信息*/
    final void fetchUserInfo(){
        // params is shared with the register request, so the phone, code and password are cleared
        // out before the token is added.
        params.clear();
        // The token was just saved by RegisterCallback, so this must run after a successful
        // registration.
        String gopToken = GuorenUtils.getGopToken();
        params.put("gopToken", gopToken);
        httpRequest(GuorenHttp.user_Info, params, new UserInfoCallback(this));
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        Bundle bundle = getIntent().getExtras();
        // Without extras, phone and identifyingCode stay null and are sent that way at
        // registration.
        if (bundle != null){
            phone = bundle.getString("phone");
            identifyingCode = bundle.getString(Constants.phone_code);
            L.i(initTag() + ";" + phone);
        }
        // The field starts masked.
        psdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        psdInput.addTextChangedListener(psdWatcher);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_register;
    }

    public void onclick(View v) {
        switch (v.getId()){
            case R.id.ll_root_layout:
                // Tapping the root layout closes the screen.
                finish();
                break;

            case R.id.bt_set_clear:
                psdInput.setText("");
                break;

            case R.id.iv_eye_icon:
                /**显隐login密码*/
                GuorenUtils.switchDisplayPsd2(psdInput, toggleEyeIcon);
                break;

            case R.id.bt_next:
                setPsd();
                break;
        }
    }

    /**注册按钮,执行注册请求*/
    public void setPsd() {
        // Leading and trailing spaces are trimmed, so the checked and the sent password are the
        // same string.
        password = psdInput.getText().toString().trim();
        int isNo = CheckUtils.isPsdNO(password);
        // Codes other than 10, 20 and 30 show a long toast and no request is made.
        if (isNo != 10 && isNo != 20 && isNo != 30) {
            ToastUtils.showLong(activity, getResources().getString(R.string.atypism_password));
        }
        else{
            // The progress bar is closed by RegisterCallback when the answer arrives.
            showProgrsssBar();
            /**<请求注册>*/
            params.clear();
            params.put("phone", phone);
            params.put("identifyingCode", identifyingCode);
            params.put("password", password);
            httpRequest(GuorenHttp.register_http, params, new RegisterCallback(this));
        }
    }

    /** Shows the clear button, the next button and the strength of the typed password. */
    static class SetPsdWatcher extends EditTextWatcher {
        private final SetPsdActivity activity;

        SetPsdWatcher(SetPsdActivity activity, boolean isphone, EditText editText) {
            super(isphone, editText);
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean typed = s.length() > 0;
            // An empty field counts as strength 0, so all three bars stay light.
            int strength = typed ? CheckUtils.isPsdNO(s.toString().trim()) : 0;
            activity.clearButton.setVisibility(typed ? View.VISIBLE : View.INVISIBLE);
            activity.nextButton.setEnabled(typed);
            activity.tipText.setVisibility(typed ? View.VISIBLE : View.INVISIBLE);
            // Bars light up by code: 10 lights the low bar, 20 the low and mid bars, and 30 all
            // three. Any other code leaves all of them light.
            activity.lowStrengthIcon.setBackgroundResource(strength == 10 || strength == 20 || strength == 30 ? R.color.underline_psd : R.color.underline_light);
            activity.midStrengthIcon.setBackgroundResource(strength == 20 || strength == 30 ? R.color.underline_psd : R.color.underline_light);
            activity.highStrengthIcon.setBackgroundResource(strength == 30 ? R.color.underline_psd : R.color.underline_light);
        }
    }

    /** Answer of the registration: the new token and phone are kept and the user's profile is fetched. */
    static class RegisterCallback extends RequestResultCallBack<UserRegister> {
        private final SetPsdActivity activity;

        RegisterCallback(SetPsdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(UserRegister response) {
            super.onResponse(response);
            // Closed before the status check, so a non-200 answer also ends the progress display.
            activity.dismissProgressBar();
            if (response.getStatus() == 200) {
                // The phone saved here is the one from the intent, which later screens read from
                // Constants.user_phone.
                SPUtils.put(activity, Constants.gopToken, response.getData().getGopToken());
                SPUtils.put(activity, Constants.user_phone, activity.phone);
                // The profile is fetched only after the new token has been saved.
                activity.fetchUserInfo();
            }
        }
    }

    /** Answer of the profile: it is kept under the phone number and Home opens. */
    static class UserInfoCallback extends RequestResultCallBack<UserInfoBean> {
        private final SetPsdActivity activity;

        UserInfoCallback(SetPsdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(UserInfoBean response) {
            super.onResponse(response);
            if (response.getStatus() == 200) {
                // The profile is stored under the phone number as its key, so any reader needs the
                // phone first.
                SPUtils.put(activity, activity.phone, GsonUtil.toJson(response));
                SPUtils.put(activity, "is_logined", true);
                activity.startActivity(new Intent(activity, HomeActivity.class));
                // Home opens only when both requests return 200; this screen then finishes.
                activity.finish();
            }
        }
    }
}
