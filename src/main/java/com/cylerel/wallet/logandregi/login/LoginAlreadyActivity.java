/*
 * Logs in again a user whose phone number is already saved, asking only for the password. initView
 * reads the phone from SPUtils, shows it masked and loads the avatar from the record saved under
 * that number. login posts the saved phone with the typed password, stores the returned token,
 * opens HomeActivity and finishes this screen. The screen can also request a verification code for
 * the saved phone or switch to the full LoginActivity. Requests go through the nested
 * HttpCallback, which passes a status-200 answer to onSuccess and anything else to onError.
 */
package com.cylerel.wallet.logandregi.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.login.login.LoginActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.UserInfo;
import com.cylerel.wallet.model.bean.login.UserRegister;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.project.L;
import com.lormetec.base.ProHelper;
import com.cylerel.wallet.utils.CheckUtils;
import com.lormetec.base.utils.GsonUtil;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.SPUtils;
import com.cylerel.wallet.utils.ToastUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

public class LoginAlreadyActivity extends BaseActivity {


    protected CharSequence hintText;
    /**
     * The saved phone number, read once in initView. UserLogin sends it as the account, since this
     * screen has no phone input.
     */
    String phone;
    //0 显示密码 1 隐藏密码
    int passwordState = 1;
    EditText passwordEdit;
    Button clearPasswordButton;
    String password;
    Button loginButton;
    private CircleImageView avatarView;
    private TextView phoneTextView;
    private LinearLayout rootLayout;
    private Button passwordToggleButton;
    private Button getCodeButton;
    private Button switchAccountButton;
    ProgressBar progressBar;


    /**
     * After each edit, an empty password hides the clear button and disables login with the
     * disabled drawable. Any text re-enables both.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                clearPasswordButton.setVisibility(View.INVISIBLE);

                loginButton.setBackgroundResource(R.drawable.gp_light_disable_bottom_shape);

                loginButton.setEnabled(false);
            } else {
                clearPasswordButton.setVisibility(View.VISIBLE);
                loginButton.setBackgroundResource(R.drawable.gp_yellow_button_bottom_shape);
                loginButton.setEnabled(true);

            }
        }
    };

    /**
     * Assigns the view fields. It must run before initView touches any of them.
     */
    private void bindViews() {
        avatarView = (CircleImageView) findViewById(R.id.iv_already_image);

        phoneTextView = (TextView) findViewById(R.id.tv_already_phone);

        rootLayout = (LinearLayout) findViewById(R.id.cl_login_load);

        passwordEdit = (EditText) findViewById(R.id.et_already_pwd);
        clearPasswordButton = (Button) findViewById(R.id.btn_already_pwd_clear);

        passwordToggleButton = (Button) findViewById(R.id.btn_already_pwd_eye);

        loginButton = (Button) findViewById(R.id.btn_already_login);

        getCodeButton = (Button) findViewById(R.id.btn_already_code_get);

        switchAccountButton = (Button) findViewById(R.id.btn_already_account_switch);
        progressBar = (ProgressBar) findViewById(R.id.pb_already_progressbar);
    }

    /**
     * 开始登录
     *
     * @param phone
     * @param password
     */
    private void login(String phone, String password) {
        // Clears the shared params and posts the saved phone with the password. Both branches
        // dismiss the progress bar first, so it closes however the request ends.
        showProgrsssBar();
        params.clear();
        params.put("phone", phone);
        params.put("password", password);
        httpRequest(GuorenHttp.login_phone_http, params, new HttpCallback() {
            @Override
            public void onError(String displayMessage) {
                dismissProgressBar();
                L.i(initTag() + "*****登录失败" + displayMessage);
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressBar();
                setShowErrorToast(true);
                // The answer's token is stored, then Home opens as after the gesture login. No user
                // info is fetched or merged, unlike LoginActivity.
                SPUtils.put(activity, Constants.gopToken, GsonUtil.json2Bean(result, UserRegister.class).getData().getGopToken());
                SPUtils.put(activity, Constants.loginSuccess_Key, true);
                // Finishing after starting Home keeps the back key from returning to the password
                // screen.
                startActivity(new Intent(activity, HomeActivity.class));
                finish();
            }

        });
    }


    /**
     * 处理密码是否显示
     * 密码圆圈变化
     */
    private void togglePasswordVisibility() {
        // Flips between hidden (1) and shown (0) together with the eye icon. The state starts at
        // 1, matching the hidden transformation set in initView.
        if (passwordState == 0) {
            // 隐藏密码
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleButton.setBackgroundResource(R.drawable.loginpwd_open_2);
            passwordState = 1;
        } else {
            // 显示密码
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggleButton.setBackgroundResource(R.drawable.login_pwd_close_1);
            passwordState = 0;
        }
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        //设置填写手机号
        phone = (String) SPUtils.get(this, Constants.user_phone, "");
        // Only the display is masked by GuorenUtils.getMaskPhone. The full number stays in phone
        // for requests.
        phoneTextView.setText(GuorenUtils.getMaskPhone(phone));
        // Same lookup as LoginActivity.saveUserInfo: the record is the JSON kept under the phone
        // number itself as key.
        String userInfoPsdReset = (String) SPUtils.get(activity, (String) SPUtils.get(activity, Constants.user_phone, ""), "");
        String userPImage;
        //有保存的用户信息时加载头像
        if (!TextUtils.isEmpty(userInfoPsdReset)) {
            userPImage = GsonUtil.json2Bean(userInfoPsdReset, UserInfo.class).getData().getPhoto();
            L.i(initTag() + "---"+"头像"+"--" + userPImage);
            // The photo URL is loaded only when it is present and non-empty. Otherwise the avatar
            // view keeps whatever image it already shows.
            if (userPImage != null) {
                if (!userPImage.equals("")) {
                    ProHelper.getPicassoHelper().load(userPImage).into(avatarView);
                }
            }
        }
        //初始显示隐藏密码
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        passwordEdit.addTextChangedListener(passwordWatcher);

    }

    @Override
    public int layoutId() {
        return R.layout.activity_login_detail;
    }


    /**
     * Only the password is checked, since the phone is the saved one. CheckUtils.isPsdNO codes 10,
     * 20 and 30 all send the same request, and any other code shows the error toast.
     */
    public void UserLogin() {
        password = passwordEdit.getText().toString().trim();
        int ispsd = CheckUtils.isPsdNO(password);
        switch (ispsd) {
            case 10:
                login(phone, password);
                break;
            case 20:
                login(phone, password);
                break;
            case 30:
                login(phone, password);
                break;
            default:
                ToastUtils.showLong(this, "密码输入错误");
                break;
        }
    }

    /**
     * Requests a code for the phone read fresh from SPUtils. The outcome is reported only by
     * toast, and no countdown is started on the button.
     */
    public void getPhoneCode() {
        params.clear();
        String urlPath = GuorenHttp.get_CheckCode_http;
        params.put("phone", (String) SPUtils.get(activity, Constants.user_phone, ""));
        httpRequest(urlPath, params, new HttpCallback() {
            @Override
            public void onError(String displayMassage) {
                L.i(initTag() + displayMassage);
                ToastUtils.showLong(activity, "验证码发送失败");
            }

            @Override
            public void onSuccess(String result) {
                L.i(initTag() + "登录验证码" + result);
                ToastUtils.showLong(activity, "验证码以发送");
            }
        });
    }

    //执行点击事件
    public void onclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_already_pwd_clear:
                passwordEdit.setText("");
                clearPasswordButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_already_pwd_eye:
                togglePasswordVisibility();
                break;
            case R.id.btn_already_login:
                UserLogin();
                break;
            case R.id.btn_already_code_get:
                getPhoneCode();

                break;
            case R.id.btn_already_account_switch:
                // Clears the is_logined flag, opens LoginActivity and finishes this screen so back
                // does not lead here.
                SPUtils.put(this, "is_logined", false);
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Answer of a request: onSuccess gets the answer's JSON when its status is 200; otherwise onError gets its message
     * (shown as a toast unless turned off) or the network failure.
     */
    abstract class HttpCallback extends StringCallback {
        /**
         * Per-instance switch for the toast in onResponse; it starts on.
         */
        private boolean showErrorToast = true;

        public abstract void onError(String displayMessage);

        public abstract void onSuccess(String result);

        void setShowErrorToast(boolean show) {
            showErrorToast = show;
        }

        /**
         * Transport failures reach the same onError(String) with the request_error text, without
         * the server-message toast.
         */
        @Override
        public void onError(Call call, Exception e) {
            onError(getString(R.string.request_error));
        }

        @Override
        public void onResponse(String result) {
            // Each answer is read as BaseBean only to check its status. Subclasses receive the raw
            // JSON string and parse it themselves.
            BaseBean bean = GsonUtil.json2Bean(result, BaseBean.class);
            if (bean.getStatus() == 200) {
                onSuccess(result);
                // Returning here keeps a success from also reaching onError.
                return;
            }
            // For example, status 401 with msg "token expired" shows that msg as a short toast
            // when the flag is on, then passes the same text to onError.
            if (showErrorToast) {
                ToastUtils.showShort(activity, bean.getMsg());
            }
            onError(bean.getMsg());
        }
    }
}
