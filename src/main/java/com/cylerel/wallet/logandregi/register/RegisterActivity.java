/*
 * Runs the first step of sign-up: the phone is checked locally and against the server, a code is
 * requested, a countdown starts on the code button, and the server verifies the typed code.
 * checkPhoneRegistered stores the phone in a field and calls getRegisterCode only from its error
 * branch. registerUser later sends that stored phone with the code. onDestroy cancels the
 * countdown.
 */
package com.cylerel.wallet.logandregi.register;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylerel.wallet.R;
import com.cylerel.wallet.globe.EditTextWatcher;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.globe.TimeCount;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.ToastUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    public EditText etRegisterNumber;
    /**
     * Set to true when the matching clear button empties its field.
     */
    boolean codeCleared = true;
    EditText codeEdit;
    boolean phoneCleared = true;
    String phone;
    String code;
    private LinearLayout rootLayout;
    Button registerButton;
    Button clearPhoneButton;
    Button clearCodeButton;
    Button getCodeButton;
    /**
     * Recreated on every code request and started only after the server confirms the code was
     * sent.
     */
    TimeCount countDownTimer;
    EditTextWatcher phoneWatcher;
    EditTextWatcher codeWatcher;


    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.cl_register_layout);

        etRegisterNumber = (EditText) findViewById(R.id.et_register_phone);

        clearPhoneButton = (Button) findViewById(R.id.btn_register_phone_clear);

        codeEdit = (EditText) findViewById(R.id.et_register_code);

        clearCodeButton = (Button) findViewById(R.id.btn_register_code_clear);

        getCodeButton = (Button) findViewById(R.id.btn_register_code_get);

        registerButton = (Button) findViewById(R.id.btn_register_next);
    }

    /**
     * 测试用户是否被注册
     * 后台查询手机号是否被注册
     */

    private void checkPhoneRegistered() {
        // Spaces are stripped before the checks, so a spaced entry is checked and sent as plain
        // digits. The result stays in phone, which registerUser also sends.
        phone = etRegisterNumber.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(activity, "请输入手机号");
        } else if (CheckUtils.isMobileNO(phone) == false) {
            ToastUtils.showShort(activity, "输入的手机号不正确");
        } else {
            params.clear();
            params.put("phone", phone);
            // A successful answer to the query means the number is already registered, so no code
            // is requested.
            httpRequest(GuorenHttp.register_query_http, params, new HttpCallback() {
                @Override
                public void onError(String result) {
                    //未注册时调用拿验证码接口
                    getRegisterCode();
                }

                @Override
                public void onSuccess(String result) {
                    L.i(initTag() + "---该手机号已被注册--" + result);

                    ToastUtils.showShort(activity, "该手机号已被注册，请重新填写手机号");
                }
            });
        }
    }

    /**
     * 拿取验证码
     * 创建验证码倒数计时器
     */

    public void getRegisterCode() {
        // 60000 ms in 1000 ms steps gives 60 one-second ticks on getCodeButton. The timer is built
        // before the request but started only in onSuccess, so a failed send starts no countdown.
        countDownTimer = new TimeCount(60000L, 1000L, getCodeButton);
        params.clear();
        params.put("phone", phone);
        httpRequest(GuorenHttp.get_CheckCode_http, params, new HttpCallback() {
            @Override
            public void onError(String displayMassage) {
                ToastUtils.showShort(activity, displayMassage);
            }

            @Override
            public void onSuccess(String result) {
                L.i(initTag() + "获得验证码" + result);

                countDownTimer.start();
                ToastUtils.showLong(activity, "验证码以发送");
            }
        });
    }

    //初始化view
    @Override
    protected void initView() {
        super.initView();
        bindViews();
        // The watchers need the bound fields, so they are created here after bindViews.
        phoneWatcher = new EditTextWatcher(true, etRegisterNumber);
        codeWatcher = new EditTextWatcher(false, codeEdit);
        //设置edittext监听
        etRegisterNumber.addTextChangedListener(phoneWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_register;
    }

    //注册事件
    public void onclick(View view) {
        switch (view.getId()) {
            // A tap on the root layout closes the screen.
            case R.id.cl_register_layout:
                this.finish();
                break;
            case R.id.btn_register_phone_clear:
                etRegisterNumber.setText("");
                phoneCleared = true;
                break;
            case R.id.btn_register_code_clear:
                codeEdit.setText("");
                codeCleared = true;
                break;
            case R.id.btn_register_code_get:
                checkPhoneRegistered();
                break;
            case R.id.btn_register_next:
                registerUser();
                break;
            case R.id.tv_gp_service_agreement:
                // Opens the web view with the agreement page code passed under
                // WebConstants.KEY_WEBVIEW.
                intent2Activity(activity, WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_AGREEMENT);
                break;
        }
    }

    /**
     * 注册用户
     * 校验手机验证码
     */

    public void registerUser() {
        code = codeEdit.getText().toString().trim();
        // The code format is checked locally first, and a code that fails is rejected without a
        // request.
        boolean isCodeCorrect = CheckUtils.isPhoneCheckCode(code);
        if (!isCodeCorrect) {
            ToastUtils.showShort(activity, "验证码错误");
        } else {
            showProgrsssBar();
            params.clear();
            // phone is the value stored by checkPhoneRegistered, not the current text of the phone
            // field.
            params.put("phone", phone);
            params.put("identifyingCode", code);
            // The shared error toast is turned off so only this screen's message shows. It is
            // turned back on when the request completes.
            setShowErrorToast(false);
            httpRequest(GuorenHttp.Check_Code_http, params, new HttpCallback() {
                @Override
                public void onError(String result) {
                    // Both branches turn the error toast back on and dismiss the progress bar. On
                    // error, the fixed wrong-code toast is the message shown.
                    setShowErrorToast(true);
                    dismissProgressBar();
                    L.i(initTag() + "----验证码" + result);
                    ToastUtils.showShort(activity, "验证码错误");
                }

                @Override
                public void onSuccess(String result) {
                    setShowErrorToast(true);
                    dismissProgressBar();
                    L.i(initTag() + "----验证码" + result);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is null until a code is first requested. Cancelling it stops ticks against the
        // destroyed button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
