/*
 * Verifies an SMS code for one of two flows, chosen by the incoming sms_code_tag. For tags 1 and 2
 * it sends and checks the code with the gop token, then moves to UpdateQuestionActivity or
 * UpdateRealnameActivity and passes forget_paypsd_key along. For any other tag it sends and checks
 * the code by the saved phone number and opens ResetPsdActivity. initView reads the extras before
 * the title and the Next handler depend on pageTag. The Next button can only be enabled after
 * getPhoneCode succeeds, because the text watcher combines codeSent with the input length. A
 * custom number pad replaces the system keyboard, and touches outside the pad, the input and the
 * buttons close it.
 */
package com.cylerel.wallet.minemodule.securitycenter.updatepaypsw;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.TimeCount;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.psd.loginpsd.ResetPsdActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.KeyboardUtil;

/**
 * 从忘记密码确认过来的验证码验证也在这里，用pageTag区分是哪个业务
 */
public class CheckSmsCodeActivity extends TitleBarActivity {

    Bundle bundle;
    /**
     * Read from the sms_code_tag extra; when the extra is missing it stays 0, which takes the
     * forget-login-password branch in every check below.
     */
    int pageTag;    //1、2表示重置支付密码,4表示从设置支付密码来的
    String phone, code;
    /**
     * navigateToNext forwards this only when it is 12, 13, 14, 16 or 19; any other value,
     * including the 0 left when the extra is absent, starts the next page without it.
     */
    int forgetPsdKey;      //从忘记支付密码进入时的来源标记

    private TextView tvPhone;
    private EditText etCode;
    Button btnSendCode;
    private Button btnNext;

    //定时获取验证码，重新计数器
    TimeCount timeCount;
    protected CharSequence lastText;
    /**
     * True while lastText has five characters or fewer; the Next button needs it to be false.
     */
    boolean codeWithinLimit = true;//验证码字符控制
    /**
     * Set only after a send request returns status 200 with message success, and never reset while
     * the page is alive.
     */
    boolean codeSent = false;//控制按钮是否可用

    private KeyboardUtil keyboardUtil;
    private KeyboardView keyboardView;
    //数字面板容器
    private LinearLayout llKeyboard;


    @Override
    public int layoutId() {
        return R.layout.activity_check_sms_code;
    }

    @Override
    public void initView() {
        super.initView();
        // Views must be bound before KeyboardUtil and the listeners below use etCode, keyboardView
        // and llKeyboard, and initBundle must run before pageTag picks the title.
        initViews();
        initBundle();
        //数字键盘初始化
        keyboardUtil = new KeyboardUtil(this, etCode, keyboardView, llKeyboard);
        //禁止输入页的默认软键盘弹出效果
        etCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏系统输入法，弹出数字键盘
                keyboardUtil.hideSoftInputMethod();//隐藏系统输入法
                keyboardUtil.showKeyboard();
                // Returning false lets the EditText still process the touch after the system input
                // method is hidden and the number pad is shown.
                return false;
            }
        });
        // Tags 1 and 2 mean the payment password reset; every other tag, 4 included, gets the
        // forget-login-password title.
        if (pageTag == 1 || pageTag == 2) {
            tvUserTitle.setText("重置支付密码");
        } else {
            tvUserTitle.setText("忘记登录密码");
        }
        titleBtnRight.setVisibility(View.INVISIBLE);
        etCode.addTextChangedListener(textWatcher);
    }

    private void initViews() {
        tvPhone = (TextView) findViewById(R.id.et_forget_phone);
        etCode = (EditText) findViewById(R.id.et_forget_code);
        btnSendCode = (Button) findViewById(R.id.btn_forget_code);
        btnNext = (Button) findViewById(R.id.btn_check_next);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        llKeyboard = (LinearLayout) findViewById(R.id.ll_keyboard_view);

    }

    private void initBundle() {
        bundle = getIntent().getExtras();
        L.i(initTag() + "---bundle--" + bundle);
        if (bundle != null) {
            // getInt returns 0 for an absent key, so a bundle without these extras behaves like
            // pageTag 0 and forgetPsdKey 0.
            pageTag = bundle.getInt("sms_code_tag");
            forgetPsdKey = bundle.getInt("forget_paypsd_key");
            L.i(initTag() + "---page_tag--" + pageTag + "-forget_paypsd_tag--" + forgetPsdKey);
        }
    }

    @Override
    public void initData() {
        loadPhone();
    }

    /**
     * 获取手机号码
     */
    private void loadPhone() {
        // Falls back to an empty string when no phone is stored, and the masked form is what the
        // user sees; the requests below read the phone from SPUtils again instead of using this
        // field.
        phone = (String) SPUtils.get(context, Constants.user_phone, "");
        //格式化密文
        tvPhone.setText(GuorenUtils.getMaskPhone(phone));

    }

    /**
     * Shared click handler for the pad hint, the back icon and both buttons; Next goes to
     * setForgetPsd for tags 1 and 2 and to submitCode otherwise, matching the split in
     * getPhoneCode.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_hint_keyboardview:
                keyboardUtil.hideKeyboard();
                break;
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_forget_code:
                getPhoneCode();
                break;
            case R.id.btn_check_next:
                if (pageTag == 1 || pageTag == 2) {
                    setForgetPsd();
                } else {
                    submitCode();
                }
                break;
        }
    }
    /*获取短信验证码*/

    public void getPhoneCode() {
        // params is shared state from the base activity, so it is cleared to drop keys left by an
        // earlier request.
        params.clear();
        String url;
        //设置密码时的短信验证码
        if (pageTag == 1 || pageTag == 2) { //Phone_SendCode
            params.put(Constants.gopToken, GuorenUtils.getGopToken());
            url = GuorenHttp.Phone_SendCode;
        } else { //忘记密码时的短信验证码
            url = GuorenHttp.get_CheckCode_http;
            params.put("phone", (String) SPUtils.get(context, Constants.user_phone, ""));
        }

        httpRequest(url, params, new RequestResult<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                super.onResponse(baseBean);
                // Only status 200 with message success starts the countdown and marks the code as
                // sent; status 200 with any other message does nothing, and any other status shows
                // the server message.
                if (baseBean.getStatus() == 200) {
                    if (baseBean.getMsg().equals("success")) {
                        // The countdown is built with 60000 ms total, a 1000 ms step and the send
                        // button; a new one is created on each successful send, and the latest one
                        // is cancelled in onDestroy.
                        timeCount = new TimeCount(60 * 1000, 1000, btnSendCode);
                        timeCount.start();
                        codeSent = true;
                    }

                } else {
                    ToastUtils.showShort(context, baseBean.getMsg());
                }
            }
        });
    }
    /*设置密码时的短信验证码*/

    public void setForgetPsd() {
        code = etCode.getText().toString().trim();
        // CheckUtils.isPhoneCheckCode validates the code locally before any request; on failure
        // the toast asks for a 6-digit code and nothing is sent.
        if (!CheckUtils.isPhoneCheckCode(code)) {
            ToastUtils.showLong(context, "格式不对，验证码为6位数字");
        } else {
            params.clear();
            // The gop token and the entered code go to Phone_IdentifyingCode; navigateToNext runs
            // only on status 200 with message success.
            params.put(Constants.gopToken, GuorenUtils.getGopToken());
            params.put("identifyingCode", etCode.getText().toString().trim());
            httpRequest(GuorenHttp.Phone_IdentifyingCode, params, new RequestResult<BaseBean>() {
                @Override
                public void onResponse(BaseBean baseBean) {
                    super.onResponse(baseBean);
                    L.i(initTag() + "---" + GsonUtil.toJson(baseBean));
                    if (baseBean.getStatus() == 200) {
                        if (baseBean.getMsg().equals("success")) {
                            navigateToNext();
                        }
                    } else {
                        ToastUtils.showLong(context, baseBean.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 具体跳转下一页
     */
    final void navigateToNext() {
        L.i(initTag() + "---page_tag--" + pageTag + "---forget_paypsd_tag---" + forgetPsdKey);
        // Tag 1 continues to UpdateQuestionActivity and tag 2 to UpdateRealnameActivity, each
        // passing forget_paypsd_key on only for 12, 13, 14, 16 or 19; any other pageTag starts
        // nothing here.
        if (pageTag == 1) {
            if (forgetPsdKey == 14) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateQuestionActivity.class, "forget_paypsd_key", 14);
            } else if (forgetPsdKey == 12) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateQuestionActivity.class, "forget_paypsd_key", 12);
            } else if (forgetPsdKey == 13) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateQuestionActivity.class, "forget_paypsd_key", 13);
            } else if (forgetPsdKey == 16) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateQuestionActivity.class, "forget_paypsd_key", 16);
            } else if (forgetPsdKey == 19) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateQuestionActivity.class, "forget_paypsd_key", 19);
            } else {
                intent2Activity(CheckSmsCodeActivity.this, UpdateQuestionActivity.class);
            }
        } else if (pageTag == 2) {
            if (forgetPsdKey == 14) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateRealnameActivity.class, "forget_paypsd_key", 14);
            } else if (forgetPsdKey == 12) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateRealnameActivity.class, "forget_paypsd_key", 12);
            } else if (forgetPsdKey == 13) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateRealnameActivity.class, "forget_paypsd_key", 13);
            } else if (forgetPsdKey == 16) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateRealnameActivity.class, "forget_paypsd_key", 16);
            } else if (forgetPsdKey == 19) {
                intent2Activity(CheckSmsCodeActivity.this, UpdateRealnameActivity.class, "forget_paypsd_key", 19);
            } else {
                intent2Activity(CheckSmsCodeActivity.this, UpdateRealnameActivity.class);
            }
        }
    }

    /*提交忘记密码短信验证码*/
    private void submitCode() {
        String inputCode = etCode.getText().toString().trim();
        if (!CheckUtils.isPhoneCheckCode(inputCode)) {
            ToastUtils.showLong(context, "格式不对，验证码为6位数字");
        } else {
            //phone填充

            phone = tvPhone.getText().toString().replaceAll(" ", "");
            // The check sends the stored phone rather than the masked text shown on screen,
            // together with the validated code.
            params.put("phone", (String) SPUtils.get(context, Constants.user_phone, ""));
            params.put("identifyingCode", inputCode);

            L.i(initTag() + "---");
            httpRequest(GuorenHttp.Check_Code_http, params, new RequestResult<BaseBean>() {
                @Override
                public void onResponse(BaseBean baseBean) {
                    super.onResponse(baseBean);
                    L.i(initTag() + "---" + GsonUtil.toJson(baseBean));
                    if (baseBean.getStatus() != 200) {
                        ToastUtils.showShort(context, baseBean.getMsg());
                    } else {
                        Intent intent = new Intent(context, ResetPsdActivity.class);
                        Bundle bundle = new Bundle();
                        // ResetPsdActivity gets reset_psd_tag 5 when pageTag is 4 and 2 for every
                        // other tag that reaches here, plus the phone and the accepted code; for
                        // example, tag 0 with code 123456 gives reset_psd_tag 2 and
                        // identifyingCode 123456.
                        if (pageTag == 4) {//从设置支付密码来的
                            bundle.putInt("reset_psd_tag", 5);
                        } else {
                            bundle.putInt("reset_psd_tag", 2);
                        }
                        bundle.putString("phone", (String) SPUtils.get(context, Constants.user_phone, ""));
                        bundle.putString("identifyingCode", inputCode);
                        L.i(initTag() + "---bundle---" + bundle);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
        }
    }

    //验证码输满6位且已发送过验证码时，下一步按钮才可用
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence passed in before the edit; afterTextChanged measures this value,
            // not its own argument.
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (lastText.length() > 5) {
                codeWithinLimit = false;
            } else {
                codeWithinLimit = true;
            }
            // Next is enabled only when lastText is longer than five characters and a code has
            // been sent; for example, six characters typed before any successful send keep it
            // disabled.
            btnNext.setEnabled(!codeWithinLimit && codeSent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount stays null until a send succeeds, hence the null check before cancelling.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the number pad if it is open and only finishes the page when the
            // pad is already hidden.
            if (keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        L.i("devlog activity_test_actionbar");
        //判断键盘是否已经打开
        if (keyboardUtil.isShow()) {
            //点击除了键盘之外的地方，则隐藏键盘
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                getCurrentFocus();
                if (isShouldHideFloat(ev)) {
                    //隐藏键盘方法
                    keyboardUtil.hideKeyboard();
                }
            }

        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns false when the touch falls strictly inside the pad container, the code input, the
     * send button, the Next button or the title back button, and true anywhere else. Bounds come
     * from getLocationInWindow plus each view's width and height and are compared with the event's
     * getX and getY. A point exactly on an edge counts as outside; for example, a view at left 0
     * with width 100 excludes both x = 0 and x = 100.
     */
    public boolean isShouldHideFloat(MotionEvent event) {
        //点击键盘、输入框、按钮或返回键时不隐藏键盘，其余位置隐藏

        int[] leftTopKey = {0, 0};
        llKeyboard.getLocationInWindow(leftTopKey);
        int lKeyLeft = leftTopKey[0];
        int lKeyTop = leftTopKey[1];
        int lKeyBottom = lKeyTop + llKeyboard.getHeight();
        int lKeyRight = lKeyLeft + llKeyboard.getWidth();

        int[] leftTopEt = {0, 0};
        etCode.getLocationInWindow(leftTopEt);
        int lEtLeft = leftTopEt[0];
        int lEtTop = leftTopEt[1];
        int lEtBottom = lEtTop + etCode.getHeight();
        int lEtRight = lEtLeft + etCode.getWidth();


        int[] leftCodeSendBtn = {0, 0};
        btnSendCode.getLocationInWindow(leftCodeSendBtn);
        int lCodeSendLeft = leftCodeSendBtn[0];
        int lCodeSendTop = leftCodeSendBtn[1];
        int lCodeSendBottom = lCodeSendTop + btnSendCode.getHeight();
        int lCodeSendRight = lCodeSendLeft + btnSendCode.getWidth();

        int[] leftDoneBtn = {0, 0};
        btnNext.getLocationInWindow(leftDoneBtn);
        int lDoneLeft = leftDoneBtn[0];
        int lDoneTop = leftDoneBtn[1];
        int lDoneBottom = lDoneTop + btnNext.getHeight();
        int lDoneRight = lDoneLeft + btnNext.getWidth();

        int[] leftBackBtn = {0, 0};
        titleIbLeft.getLocationInWindow(leftBackBtn);
        int lBackLeft = leftBackBtn[0];
        int lBackTop = leftBackBtn[1];
        int lBackBottom = lBackTop + titleIbLeft.getHeight();
        int lBackRight = lBackLeft + titleIbLeft.getWidth();

        if (event.getX() > lKeyLeft && event.getX() < lKeyRight
                && event.getY() > lKeyTop && event.getY() < lKeyBottom) {
            return false;
        } else if (event.getX() > lEtLeft && event.getX() < lEtRight
                && event.getY() > lEtTop && event.getY() < lEtBottom) {
            return false;
        } else if (event.getX() > lCodeSendLeft && event.getX() < lCodeSendRight
                && event.getY() > lCodeSendTop && event.getY() < lCodeSendBottom) {
            return false;
        } else if (event.getX() > lDoneLeft && event.getX() < lDoneRight
                && event.getY() > lDoneTop && event.getY() < lDoneBottom) {
            return false;
        } else if (event.getX() > lBackLeft && event.getX() < lBackRight
                && event.getY() > lBackTop && event.getY() < lBackBottom) {
            return false;
        }

        return true;
    }
}
