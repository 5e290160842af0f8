/*
 * Signs a user in with a phone number and password, then fetches and saves their profile. A tap on
 * the login button runs UserLogin, which checks both fields locally and calls login. On success,
 * login stores the phone, saveUserInfo merges the answer into the saved record, and
 * requestUserInfo fetches the full profile, saves it the same way and closes the screen. The saved
 * record lives in SPUtils under the phone number itself as key, so Constants.user_phone must be
 * written before saveUserInfo reads or writes it. After each edit, a password watcher enables or
 * disables the login button.
 */
package com.cylerel.wallet.logandregi.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.globe.EditTextWatcher;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.logandregi.register.RegisterActivity;
import com.cylerel.wallet.model.bean.UserInfo;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.project.ProScreenManager;
import com.cylerel.wallet.psd.loginpsd.ForgetPsdActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GsonUtil;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.SPUtils;
import com.cylerel.wallet.utils.ToastUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    private static Boolean processFlag = false;
    EditText phoneEdit;
    EditText passwordEdit;
    Button clearPhoneButton;
    String phoneNumber;
    Button clearPasswordButton;
    String password;
    //0 显示密码 1 隐藏密码
    int passwordState = 1;
    Button loginButton;
    boolean loginEnabled = true;
    protected CharSequence hintText;
    boolean tokenValid = true;
    EditTextWatcher phoneWatcher = new EditTextWatcher(true, phoneEdit);
    /**
     * Runs after every edit of the password field. The field's current text, not the passed
     * Editable, decides whether the clear button shows and whether login can be tapped.
     * loginEnabled mirrors the button's enabled state.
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
            // Empty text, including the text left when the clear button empties the field,
            // switches the button to the disabled drawable and blocks taps.
            if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                clearPasswordButton.setVisibility(View.INVISIBLE);
                loginEnabled = false;

                loginButton.setBackgroundResource(R.drawable.gp_light_disable_bottom_shape);

                loginButton.setEnabled(false);
            } else {
                clearPasswordButton.setVisibility(View.VISIBLE);
                loginEnabled = true;
                loginButton.setBackgroundResource(R.drawable.gp_yellow_button_bottom_shape);
                loginButton.setEnabled(true);
            }
        }
    };
    private Button passwordToggleButton;

    /**
     * Assigns the view fields from the layout set by layoutId. They stay null until this runs, so
     * it must come before any use of them.
     */
    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.et_load_phone);
        clearPhoneButton = (Button) findViewById(R.id.btn_load_phone_clear);

        passwordEdit = (EditText) findViewById(R.id.et_load_pwd);
        clearPasswordButton = (Button) findViewById(R.id.btn_load_pwd_clear);

        passwordToggleButton = (Button) findViewById(R.id.btn_load_pwd_eye);

        loginButton = (Button) findViewById(R.id.btn_login_login);
    }

    /**
     * 保存用户信息，结合之前的用户信息只替换手势密码与是否设置手势密码
     *
     * @param userInfo
     */

    final void saveUserInfo(UserInfo userInfo) {
        // Two lookups: first the stored phone number, then the JSON record kept under that number
        // as its key. An empty result means no earlier record exists for this number.
        String userInfoPsdReset = (String) SPUtils.get(activity, (String) SPUtils.get(activity, Constants.user_phone, ""), "");

        // When a record exists, the gesture password and its on/off flag are copied from it into
        // the new bean, so a new login or profile fetch keeps the saved gesture settings. For
        // example, a saved record with gestureToggle true stays true even if the new answer says
        // false.
        if (!userInfoPsdReset.equals("")) {
            UserInfo userInfoPsdResetBean = GsonUtil.json2Bean(userInfoPsdReset, UserInfo.class);
            String gesturePsd = userInfoPsdResetBean.getData().getGesturePsd();
            boolean gestureToggle = userInfoPsdResetBean.getData().isGestureToggle();
            userInfo.getData().setGesturePsd(gesturePsd);
            userInfo.getData().setGestureToggle(gestureToggle);
        }
        String userInfoStr = GsonUtil.toJson(userInfo);
        L.i(initTag() + "--userInfo--saved");
        // Overwrites the record under the same phone key, now holding the merged gesture fields.
        SPUtils.put(activity, (String) SPUtils.get(activity, Constants.user_phone, ""), userInfoStr);

    }

    /**
     * 开始登录
     *
     * @param phoneNumber
     * @param password
     */
    private void login(String phoneNumber, String password) {
        // The shared params map is cleared first so keys from an earlier request are not sent
        // along with phone and password.
        showProgrsssBar();
        params.clear();
        params.put("phone", phoneNumber);
        params.put("password", password);
        httpRequest(GuorenHttp.login_phone_http, params, new HttpCallback() {
            @Override
            public void onError(String displayMessage) {
                L.i(initTag() + "*****登录失败" + displayMessage);
            }

            @Override
            public void onSuccess(String result) {
                setShowErrorToast(true);
                // The new phone number is stored first, so the record is read and written under its key.
                SPUtils.put(activity, Constants.user_phone, phoneEdit.getText().toString());
                // The login answer is parsed as UserInfo and merged with the saved gesture
                // settings before the login flag is set.
                saveUserInfo(GsonUtil.json2Bean(result, UserInfo.class));
                SPUtils.put(activity, Constants.loginSuccess_Key, true);

                //查询用户信息；
                requestUserInfo();
            }

        });
    }

    /**
     * 拿取用户的信息
     */
    final void requestUserInfo() {

        // The profile request carries only the token that GuorenUtils.getGopToken returns, sent as
        // gopToken.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(GuorenHttp.user_Info, params, new HttpCallback() {

            @Override
            public void onError(String displayMessage) {
                // A failed profile fetch still leaves the login flag true. The screen stays open,
                // because onBackPressed runs only on success.
                SPUtils.put(activity, Constants.loginSuccess_Key, true);
            }

            @Override
            public void onSuccess(String hasQueryUserInfo) {
                // The answer is parsed twice: once so saveUserInfo can merge and save it, and
                // again to read its encrypted data into Constants.encrypt_data.
                saveUserInfo(GsonUtil.json2Bean(hasQueryUserInfo, UserInfo.class));
                UserInfo userInfo = GsonUtil.json2Bean(hasQueryUserInfo, UserInfo.class);
                SPUtils.put(activity, Constants.encrypt_data, userInfo.getEncryptData());

                // The raw JSON is also stored under the key that GsonUtil.getEncryptData derives
                // from it, and then both login flags are set.
                SPUtils.put(activity, GsonUtil.getEncryptData(hasQueryUserInfo), hasQueryUserInfo);
                SPUtils.put(activity, Constants.login_token, true);
                SPUtils.put(activity, Constants.loginSuccess_Key, true);

                //清理数据
                GsonUtil.setUserInfoEmpty();
                // Leaves the login screen through the regular back handling once everything is
                // saved.
                onBackPressed();
            }
        });

    }

    /**
     * 处理密码是否显示
     * 密码圆圈变化
     */
    private void togglePasswordVisibility() {
        // State 0 means the text is shown. Each tap switches the transformation and the eye icon
        // together and flips the state, so two taps return to the hidden start set in initView.
        if (passwordState == 0) {
            // 隐藏密码
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleButton.setBackgroundResource(R.drawable.main_icon_close_2);
            passwordState = 1;
        } else {
            // 显示密码
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggleButton.setBackgroundResource(R.drawable.main_pwd_open_5);
            passwordState = 0;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // bindViews must run before the clear buttons are hidden and the watchers attached,
        // because those fields are null until then.
        bindViews();

        //默认样式隐藏清除按钮
        clearPhoneButton.setVisibility(View.INVISIBLE);
        clearPasswordButton.setVisibility(View.INVISIBLE);

        //初始显示隐藏密码
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_login_layout;
    }

    /**
     * 私有方法，退出时关闭除主界面外的所有界面
     */
    private void exitApp() {
        // Records in preferences that no process is running, then closes every screen on
        // ProScreenManager's stack except the main one.
        SPUtils.put(activity, Constants.process_going, false);
        ProScreenManager.getInstance().popAllActivityExceptMain(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the exit path instead of just closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    /**
     * 主要是电话登录
     */
    public void UserLogin() {
        // Spaces are removed from the phone, so "138 0000 0000" becomes "13800000000". The
        // password is only trimmed at its ends before the checks.
        phoneNumber = phoneEdit.getText().toString().replaceAll(" ", "");
        password = passwordEdit.getText().toString().trim();
        boolean isMobile = CheckUtils.isMobileNO(phoneNumber);
        int ispsd = CheckUtils.isPsdNO(password);
        L.i(initTag());
        L.i("isMobile" + isMobile + ";ispsd" + ispsd);
        // A rejected phone or a password code of 0 shows the generic error. Otherwise codes 10, 20
        // and 30 all send the same login request, and any other code shows login_error.
        if (!isMobile | ispsd == 0) {
            ToastUtils.showLong(this, "账号或密码输入错误");
        } else {
            switch (ispsd) {
                case 10:
                    login(phoneNumber, password);
                    break;
                case 20:
                    login(phoneNumber, password);

                    break;
                case 30:
                    login(phoneNumber, password);
                    break;
                default:
                    ToastUtils.showLong(this, getString(R.string.login_error));
                    break;
            }
        }

    }

    //执行点击事件
    public void onclick(View view) {
        // Dispatches on the id of the tapped view. Register and forgot-password open their screens
        // on top of this one without finishing it.
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_load_phone_clear:
                phoneEdit.setText("");
                clearPhoneButton.setVisibility(View.INVISIBLE);
                break;
            // Emptying the password also fires the watcher, which disables the login button along
            // with hiding the clear button.
            case R.id.btn_load_pwd_clear:
                passwordEdit.setText("");
                clearPasswordButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_load_pwd_eye:
                togglePasswordVisibility();
                break;
            case R.id.btn_login_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login_forget_password:
                intent = new Intent(this, ForgetPsdActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_login_login:
                UserLogin();
                break;
        }
    }

}
