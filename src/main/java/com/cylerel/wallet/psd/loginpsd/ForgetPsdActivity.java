/*
 * Runs the forgotten-login-password screen: a typed phone number is regrouped as 3-4-4 digits, and
 * at thirteen characters it is validated and checked with the server, where only status 400 makes
 * the get-code button usable. Getting a code starts a 60-second countdown on that button and sets
 * codeSent. The next button is enabled only while both fields are non-empty and a code has been
 * sent; tapping it checks the code with the server and, on status 200, opens ResetPsdActivity.
 * Code input uses a custom numeric keyboard, hidden by back, the hint view or an outside tap.
 */
package com.cylerel.wallet.psd.loginpsd;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.CheckCode;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.TimeCount;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.KeyboardUtil;

public class ForgetPsdActivity extends TitleBarActivity {
    private EditText phoneEditText;
    View rootView;
    private KeyboardView keyboardView;
    private LinearLayout keyboardContainer;
    private EditText codeEditText;
    Button clearPhoneButton;
    private Button clearCodeButton;
    private TextView keyboardHintView;
    private KeyboardUtil keyboardUtil;
    private Button nextButton;
    Button getCodeButton;

    /**
     * Read from the launching intent's "reset_psd_tag" extra in initView, staying 0 when the
     * intent has no extras.
     */
    int resetPsdTag;
    /**
     * Phone digits with spaces stripped; set by checkPhoneAndRequestCode and again by
     * setForgetPsd, and read by getPhoneCode, so a code request sends whatever number was last
     * checked.
     */
    String phone;
    TimeCount countDownTimer;
    /**
     * These three flags are combined in both watchers so the next button is enabled only when the
     * code field is non-empty, the phone field is non-empty and a code request has returned status
     * 200.
     */
    boolean codeEmpty = true;
    boolean phoneEmpty = true;
    boolean codeSent = false;

    private void bindViews() {
        phoneEditText = (EditText) findViewById(R.id.et_forget_phone);
        codeEditText = (EditText) findViewById(R.id.et_forget_code);
        getCodeButton = (Button) findViewById(R.id.btn_forget_code);

        nextButton = (Button) findViewById(R.id.btn_forget_next);
        clearPhoneButton = (Button) findViewById(R.id.btn_forget_del);
        clearCodeButton = (Button) findViewById(R.id.forget_code_del);

        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        keyboardContainer = (LinearLayout) findViewById(R.id.ll_keyboard_view);
        keyboardHintView = (TextView) findViewById(R.id.tv_hint_keyboardview);

        // Tapping the hint view over the custom keyboard routes through onClick and hides the
        // keyboard.
        keyboardHintView.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_forget_psd;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        tvUserTitle.setText("忘记登录密码");
        titleBtnRight.setVisibility(View.INVISIBLE);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The default of 0 applies when the extras lack this key.
            resetPsdTag = bundle.getInt("reset_psd_tag", 0);
        }
        // The watchers are attached after bindViews so they reference the bound fields; the phone
        // watcher reformats the text and the code watcher tracks emptiness.
        phoneEditText.addTextChangedListener(phoneWatcher);
        codeEditText.addTextChangedListener(codeWatcher);

        titleIbLeft.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);

        //验证码输入使用自定义数字键盘
        keyboardUtil = new KeyboardUtil(this, codeEditText, keyboardView, keyboardContainer);
        // Touching the code field suppresses the system soft keyboard and shows the custom one
        // instead; returning false lets the EditText still take focus and place its cursor.
        codeEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.hideSoftInputMethod();
                keyboardUtil.showKeyboard();
                return false;
            }
        });

        // Touching the phone field closes the custom keyboard so the system keyboard can be used
        // there; returning false keeps normal EditText handling.
        phoneEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
                return false;
            }
        });

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_hint_keyboardview:
                keyboardUtil.hideKeyboard();
                break;
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_forget_code:
                getPhoneCode();
                break;
            case R.id.btn_forget_del:
                phoneEditText.setText("");
                break;
            case R.id.forget_code_del:
                codeEditText.setText("");
                break;
            case R.id.btn_forget_next:
                setForgetPsd();
                break;
        }
    }


    private CharSequence phoneText;
    /**
     * Reformats the phone field into groups of 3-4-4 separated by spaces, capped at eleven digits,
     * then updates the get-code button, the clear button and the next button's enabled state.
     */
    EditTextWatcher phoneWatcher = new EditTextWatcher(true, phoneEditText) {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the sequence handed to beforeTextChanged; afterTextChanged reads its length to
            // decide on the get-code and clear buttons.
            phoneText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i("EditTextWatcher---onTextChanged---s=" + s);
            if (s != null) {
                boolean isMiddle = false;
                // The edit is in the middle when the changed range ends before the text's end; for
                // example typing at the end of "138 1234" gives start 8, count 1, length 9, so it
                // is not in the middle.
                isMiddle = start + count < s.length();//是否在字符串中间插入的数据

                L.i("EditTextWatcher---onTextChanged---isMiddle=" + isMiddle + ",start=" + start + ",count=" + count + ",s.length=" + s.length());

                boolean isNeedSpace = false;
                // 在末尾输入且长度需要空格或不少于4位时，重新加空格
                if (!isMiddle && (isNeedSpacePhoneNum(s.length()) || s.length() >= 4)) {
                    isNeedSpace = true;
                }

                L.i("EditTextWatcher---onTextChanged---isMiddle=" + isMiddle + ",isNeedSpace=" + isNeedSpace);

                if (isMiddle || isNeedSpace) {

                    StringBuilder sb = new StringBuilder();

                    // All spaces are dropped and regrouped from scratch, so a space typed or left
                    // in the middle cannot break the grouping.
                    String newStr = s.toString().replace(" ", "");//防止输入时中间插入空格，去除空格重新加空格

                    // 按 3-4-4 的格式分组
                    for (int i = 0; i < newStr.length() && i < 11; ) {
                        if (i == 0) {
                            // With fewer than three digits the whole string is taken, so "13"
                            // stays "13".
                            int index = newStr.length() > 3 ? 3 : newStr.length();
                            sb.append(newStr.substring(i, index));
                            i += 3;
                        } else if (i > 0) {
                            // 输入后续的数字时，每输入4位数字加入一个空格
                            sb.append(" ");
                            // A full group of four is taken when enough digits remain; otherwise
                            // the tail up to the eleventh digit forms a shorter last group, e.g.
                            // "1381234" yields "138 1234" and "13812345" yields "138 1234 5".
                            if (i + 4 <= newStr.length()) {
                                sb.append(newStr.substring(i, i + 4));
                            } else { //超过11位不拼接
                                L.i("EditTextWatcher---onTextChanged---newStr.length=" + newStr.length());
                                if (newStr.length() > 11) {
                                    sb.append(newStr.substring(i, 11));
                                } else {
                                    sb.append(newStr.substring(i, newStr.length()));
                                }
                            }
                            i += 4;
                        }
                    }

                    // The watcher is detached before setText so the programmatic change does not
                    // re-enter onTextChanged, and it is attached again at the end of this block.
                    phoneEditText.removeTextChangedListener(phoneWatcher);

                    L.i("EditTextWatcher---onTextChanged---sb=" + sb);

                    phoneEditText.setText(sb);

                    // For a single-character insert or a deletion in the middle, the cursor is
                    // placed from start, before and count, adding one position when
                    // isNeedSpacePhoneNum accepts the computed offset so the cursor steps past an
                    // inserted space.
                    if (isMiddle && count <= 1) {
                        //在中间插入或删除一个字符时，按空格位置调整光标
                        if (isMiddle) {
                            L.i("EditTextWatcher---onTextChanged---if---isMiddle=" + isMiddle + ",count=" + count);
                            if (count == 0) {//删除一个字符
                                if (isNeedSpacePhoneNum(start - before + 1)) {
                                    // The deletion position is clamped to 0 so setSelection never
                                    // gets a negative index.
                                    phoneEditText.setSelection(start - before > 0 ? start - before : 0);
                                } else {
                                    // The position is kept between 0 and the new text length,
                                    // since regrouping can shorten the text.
                                    phoneEditText.setSelection(Math.max(0, start - before + 1 > sb.length() ? sb.length() : start - before + 1));
                                }
                            } else {
                                L.i("EditTextWatcher---onTextChanged---else---isMiddle=" + isMiddle + ",count=" + count);
                                if (isNeedSpacePhoneNum(start - before + count)) {//居中，前面+1
                                    phoneEditText.setSelection(start + count - before + 1 < sb.length() ? start + count - before + 1 : sb.length());
                                } else {//居中，前面+0
                                    // Here the cursor sits just after the inserted characters with
                                    // no space adjustment.
                                    phoneEditText.setSelection(start + count - before);
                                }
                            }
                        }
                    } else {//在末尾输入，或在中间一次插入多个字符
                        L.i("EditTextWatcher---onTextChanged---sb.length=" + sb.length());
                        // Thirteen is the length of a full eleven-digit number in 3-4-4 form, so
                        // the cursor never goes beyond it.
                        if (sb.length() > 13) {  //光标不超过格式化后的11位手机号码
                            phoneEditText.setSelection(13);
                        } else {
                            phoneEditText.setSelection(sb.length());
                        }
                    }

                    phoneEditText.addTextChangedListener(phoneWatcher);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A length of 13 means a full formatted number, which triggers validation and the
            // server check; any other length disables the get-code button and greys its text.
            if (phoneText.length() == 13) {
                checkPhoneAndRequestCode();
            } else {
                getCodeButton.setClickable(false);
                getCodeButton.setTextColor(getResources().getColor(R.color.font5));
            }

            if (phoneText.length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
                phoneEmpty = false;
            } else {
                clearPhoneButton.setVisibility(View.GONE);
                phoneEmpty = true;
            }
            // Uses non-short-circuit & on booleans; the result is the same as && because no
            // operand has side effects.
            nextButton.setEnabled(!codeEmpty & !phoneEmpty & codeSent);
        }
    };

    protected CharSequence codeText;
    /**
     * Tracks whether the verification code field is empty and shows its clear button only for
     * partial input.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            codeText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (codeText.length() > 0) {
                clearCodeButton.setVisibility(View.VISIBLE);
                // At six characters the clear button is hidden again, so it shows only for one to
                // five characters.
                if (codeText.length() == 6) {
                    clearCodeButton.setVisibility(View.GONE);
                }
                codeEmpty = false;
            } else {
                clearCodeButton.setVisibility(View.GONE);
                codeEmpty = true;
            }
            nextButton.setEnabled(!codeEmpty & !phoneEmpty & codeSent);
        }
    };


    /**
     * 检查手机号并查询是否已注册
     */
    private void checkPhoneAndRequestCode() {
        // Spaces from the 3-4-4 grouping are removed before validation and before sending.
        phone = phoneEditText.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(context.getApplicationContext(), R.string.phone_input_empty);
            return;
        } else if (!CheckUtils.isMobileNO(phone)) {
            ToastUtils.showShort(context.getApplicationContext(), R.string.phone_input_error);
            return;
        } else {
            //判断手机号码是否注册
            params.clear();
            params.put("phone", phone);
            httpRequest(GuorenHttp.register_query_http, params, new RequestResult<BaseBean>() {
                @Override
                public void onResponse(BaseBean res) {
                    L.i(initTag() + GsonUtil.toJson(res));
                    // Status 400 is treated as the number being registered, which is the case
                    // where a reset code may be requested, so the get-code button is made
                    // clickable and given the active colour.
                    if (res.getStatus() == 400) {
                        //手机已经被注册了
                        clearPhoneButton.setVisibility(View.GONE);
                        getCodeButton.setClickable(true);
                        getCodeButton.setTextColor(getResources().getColor(R.color.font6));
                    } else if (res.getStatus() == 300) {
                        // Status 300 clears the stored user info through ProjectPresenter and
                        // shows the server message.
                        ProjectPresenter.getInstance().clearUserInfo();
                        ToastUtils.showLong(res.getMsg());
                    } else if (res.getStatus() == 200) {
                        // Status 200 shows the phone_no_register message and leaves the get-code
                        // button disabled.
                        ToastUtils.showLong(context.getApplicationContext(), R.string.phone_no_register);
                    } else {
                        ToastUtils.showShort(context, res.getMsg());
                    }
                }
            });
        }
    }

    public void setForgetPsd() {
        final String checkCode = codeEditText.getText().toString().trim();
        // The code is checked locally with CheckUtils.isPhoneCheckCode first, so no request is
        // sent for input it rejects.
        if (!CheckUtils.isPhoneCheckCode(checkCode)) {
            ToastUtils.showLong(context.getApplicationContext(), getResources().getString(R.string.phone_check_code));
            return;
        }
        // The progress bar shown here is dismissed first thing in the response callback, whatever
        // the result.
        showProgrsssBar();
        phone = phoneEditText.getText().toString().replaceAll(" ", "");

        //校验手机验证码
        params.put("phone", phone);
        params.put("identifyingCode", checkCode);
        httpRequest(GuorenHttp.Check_Code_http, params, new RequestResult<BaseBean>() {
            @Override
            public void onResponse(BaseBean res) {
                dismissProgressBar();
                super.onResponse(res);
                // A null response gets the request_empty message; a non-200 status shows the
                // server's message.
                if (res == null) {
                    ToastUtils.showLong(context.getApplicationContext(), ForgetPsdActivity.this.getResources().getString(R.string.request_empty));
                } else if (res.getStatus() != 200) {
                    ToastUtils.showLong(context.getApplicationContext(), res.getMsg());
                } else {
                    // On success the phone and code go to ResetPsdActivity with reset_psd_tag set
                    // to 2; this screen is not finished, so it stays on the back stack.
                    Intent intent = new Intent(context, ResetPsdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("reset_psd_tag", 2);
                    bundle.putString("phone", phone);
                    bundle.putString("identifyingCode", checkCode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }


    public void getPhoneCode() {
        params.clear();
        // Uses the phone field saved by the last checkPhoneAndRequestCode call rather than
        // rereading the edit text.
        params.put("phone", phone);
        httpRequest(GuorenHttp.get_CheckCode_http, params, new RequestResult() {
            @Override
            public void onResponse(BaseBean res) {
                // The response is cast to CheckCode before startCountDown reads its status.
                startCountDown((CheckCode) res);
            }

            public void startCountDown(CheckCode res) {
                super.onResponse(res);
                if (res.getStatus() == 200) {
                    // Starts a 60000 ms countdown ticking every 1000 ms, i.e. 60 ticks, driving
                    // getCodeButton; codeSent takes effect on the next button at the following
                    // text change.
                    countDownTimer = new TimeCount(60000L, 1000L, getCodeButton);
                    countDownTimer.start();
                    codeSent = true;
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The countdown is cancelled before destruction so it stops updating the button of a
        // finished screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the custom keyboard if it is open and only finishes the screen when it
        // is already hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            } else {
                finish();
            }
        }
        // Returns false for every key, including back after it was handled here.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down while the custom keyboard is shown, it is hidden unless the touch
        // lands on one of the views tested in isShouldHideFloat.
        if (keyboardUtil.isShow() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏自定义键盘逻辑
            getCurrentFocus();
            if (isShouldHideFloat(ev)) {
                keyboardUtil.hideKeyboard();
            }
        }
        // The event is always passed on, so the tapped view still receives the touch that hid the
        // keyboard.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false when the touch falls inside the keyboard container, either edit field, the
     * get-code button, the back button, the next button or either clear button, and true
     * otherwise.
     */
    public boolean isShouldHideFloat(MotionEvent event) {
        int[] mKeyboardLocation = {0, 0};//自定义键盘布局
        // Each view's bounds are built from its window position plus its current width and height,
        // then compared with the touch's coordinates.
        keyboardContainer.getLocationInWindow(mKeyboardLocation);
        int left1 = mKeyboardLocation[0], top1 = mKeyboardLocation[1],
                bottom1 = top1 + keyboardContainer.getHeight(), right1 = left1 + keyboardContainer.getWidth();

        int[] mPhoneEditLocation = {0, 0};//phone输入框
        phoneEditText.getLocationInWindow(mPhoneEditLocation);
        int left2 = mPhoneEditLocation[0], top2 = mPhoneEditLocation[1],
                bottom2 = top2 + phoneEditText.getHeight(), right2 = left2 + phoneEditText.getWidth();

        int[] mCodeEditLocation = {0, 0};//验证码输入框
        codeEditText.getLocationInWindow(mCodeEditLocation);
        int left3 = mCodeEditLocation[0], top3 = mCodeEditLocation[1],
                bottom3 = top3 + codeEditText.getHeight(), right3 = left3 + codeEditText.getWidth();

        int[] mGetCodeLocation = {0, 0};//获取验证码
        getCodeButton.getLocationInWindow(mGetCodeLocation);
        int left4 = mGetCodeLocation[0], top4 = mGetCodeLocation[1],
                bottom4 = top4 + getCodeButton.getHeight(), right4 = left4 + getCodeButton.getWidth();
        int[] mTitleLeftLocation = {0, 0};//title_ib_left
        titleIbLeft.getLocationInWindow(mTitleLeftLocation);
        int left5 = mTitleLeftLocation[0], top5 = mTitleLeftLocation[1],
                bottom5 = top5 + titleIbLeft.getHeight(), right5 = left5 + titleIbLeft.getWidth();

        int[] mNextLocation = {0, 0};//btn_forget_next
        nextButton.getLocationInWindow(mNextLocation);
        int left6 = mNextLocation[0], top6 = mNextLocation[1],
                bottom6 = top6 + nextButton.getHeight(), right6 = left6 + nextButton.getWidth();

        int[] mClearPhoneLocation = {0, 0};//电话“X”
        clearPhoneButton.getLocationInWindow(mClearPhoneLocation);
        int left7 = mClearPhoneLocation[0], top7 = mClearPhoneLocation[1],
                bottom7 = top7 + clearPhoneButton.getHeight(), right7 = left7 + clearPhoneButton.getWidth();
        int[] mClearCodeLocation = {0, 0};//请输入验证码“X”
        clearCodeButton.getLocationInWindow(mClearCodeLocation);
        int left8 = mClearCodeLocation[0], top8 = mClearCodeLocation[1],
                bottom8 = top8 + clearCodeButton.getHeight(), right8 = left8 + clearCodeButton.getWidth();

        // The comparisons are strict, so a touch exactly on a view's edge counts as outside it.
        if (event.getX() > left1 && event.getX() < right1
                && event.getY() > top1 && event.getY() < bottom1) {// 点击自定义键盘
            return false;
        } else if (event.getX() > left2 && event.getX() < right2
                && event.getY() > top2 && event.getY() < bottom2) {// 点击手机号码
            return false;
        } else if (event.getX() > left3 && event.getX() < right3
                && event.getY() > top3 && event.getY() < bottom3) {// 点击验证码号码
            return false;
        } else if (event.getX() > left4 && event.getX() < right4
                && event.getY() > top4 && event.getY() < bottom4) {//获取验证码
            return false;
        } else if (event.getX() > left5 && event.getX() < right5
                && event.getY() > top5 && event.getY() < bottom5) {//返回键
            return false;
        } else if (event.getX() > left6 && event.getX() < right6
                && event.getY() > top6 && event.getY() < bottom6) {//下一步
            return false;
        } else if (event.getX() > left7 && event.getX() < right7
                && event.getY() > top7 && event.getY() < bottom7) {//电话×
            return false;
        } else if (event.getX() > left8 && event.getX() < right8
                && event.getY() > top8 && event.getY() < bottom8) {//请输入验证码×
            return false;
        } else {
            // Only a touch outside all eight rectangles asks for the keyboard to be hidden.
            return true;
        }
    }


}
