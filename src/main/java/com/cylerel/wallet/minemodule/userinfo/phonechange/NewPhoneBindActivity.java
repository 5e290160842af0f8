/*
 * Lets the user enter a new phone number, request an SMS code for it and confirm the change, then
 * hands off to CameraAuthenActivity. phoneWatcher regroups the number as 3-4-4 digits. With
 * codeWatcher it keeps three shared flags (isPhoneValid, isCodeValid, isCodeSent), and the next
 * button is enabled only when all three are true. isCounting keeps the code button disabled during
 * the 60-second resend countdown. The code field uses KeyboardUtil's on-screen keyboard instead of
 * the system input method, and dispatchTouchEvent hides that keyboard on touches elsewhere. Calls
 * must come in order: the code request creates changePhoneHttp and sets isCodeSent, and
 * confirmation then reuses that same instance.
 */
package com.cylerel.wallet.minemodule.userinfo.phonechange;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.cameraverify.CameraAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.user.ConfirmChangePhoneBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.ChangePhoneHttp;
import com.cylerel.wallet.project.TimeCount;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.KeyboardUtil;

import okhttp3.Call;

public class NewPhoneBindActivity extends TitleBarActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @Override
    public int layoutId() {
        return R.layout.activity_newphone_bind;
    }

    private EditText phoneInput;
    private EditText codeInput;
    private Button clearPhoneButton;
    private Button clearCodeButton;
    private Button getCodeButton;
    private RelativeLayout codeLayout;
    private Button nextButton;
    private LinearLayout keyboardLayout;
    private KeyboardView keyboardView;
    private KeyboardUtil keyboardUtil;
    /**
     * Last trimmed code text, refreshed by codeWatcher and sent by confirmPhoneChange.
     */
    private String code;
    /**
     * Created in sendCodeAndStartCountdown and reused by confirmPhoneChange. It exists whenever
     * the next button can be enabled, because that needs isCodeSent, which is only set after this
     * instance got a successful reply.
     */
    private ChangePhoneHttp changePhoneHttp;

    /**
     * Replaced on each code request and cancelled in onDestroy, so its ticks stop updating the
     * button once the screen is gone.
     */
    private TimeCount timeCount;
    /**
     * The entered number with spaces stripped, rewritten on each phone edit and on each code
     * request; the confirm call and the next page's extras use this value.
     */
    private String phone;
    /**
     * Value of the changephone_from_key extra, passed on unchanged to CameraAuthenActivity.
     */
    private String fromKey;
    private TextView hintView;

    private void bindViews() {
        phoneInput = findViewById(R.id.et_bind_phone);
        clearPhoneButton = findViewById(R.id.btn_bindphone_del);
        codeInput = findViewById(R.id.et_bindphone_code);
        clearCodeButton = findViewById(R.id.btn_bindphone_code_del);
        getCodeButton = findViewById(R.id.btn_bindphone_code);
        codeLayout = findViewById(R.id.ll_bindphone_code);
        nextButton = findViewById(R.id.btn_bindphone_next);
        keyboardLayout = findViewById(R.id.ll_keyboard_view);
        keyboardView = findViewById(R.id.keyboard_view);
        hintView = findViewById(R.id.tv_hint_keyboardview);
    }


    @Override
    public void initView() {
        super.initView();
        tvUserTitle.setText("更换绑定手机号");
        titleBtnRight.setVisibility(View.GONE);
        // Views must be bound before setListeners and the KeyboardUtil constructor below, since
        // both read these fields.
        bindViews();
        fromKey = getIntent().getStringExtra("changephone_from_key");
        setListeners();
        // The custom keyboard is bound to codeInput only; the phone field keeps the system input
        // method.
        keyboardUtil = new KeyboardUtil(this, codeInput, keyboardView, keyboardLayout);

        codeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focuses the code field, suppresses the system input method and shows the custom
                // keyboard; returning false lets the EditText still handle the touch, for example
                // to place the cursor.
                codeInput.requestFocus();
                keyboardUtil.hideSoftInputMethod();
                keyboardUtil.showKeyboard();
                return false;
            }
        });

        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        // Both fields report focus changes so onFocusChange can show only the focused field's
        // clear button.
        phoneInput.setOnFocusChangeListener(this);
        codeInput.setOnFocusChangeListener(this);
    }

    private void setListeners() {
        clearPhoneButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        hintView.setOnClickListener(this);
        // Both action buttons start disabled; only the watchers' afterTextChanged and the request
        // callbacks enable them.
        nextButton.setEnabled(false);
        getCodeButton.setEnabled(false);
        titleIbLeft.setOnClickListener(this);
    }

    /**
     * Gate flags: isCodeValid is set by codeWatcher when the code has 6 characters, isPhoneValid
     * by phoneWatcher when 11 digits remain after removing spaces.
     */
    boolean isCodeValid = false;
    boolean isPhoneValid = false;

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before dispatching by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_hint_keyboardview:
                keyboardUtil.hideKeyboard();
                break;
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_bindphone_del:
                phoneInput.setText("");
                break;
            case R.id.btn_bindphone_code:
                checkPhoneAndRequestCode();
                break;
            case R.id.btn_bindphone_code_del:
                codeInput.setText("");
                break;
            case R.id.btn_bindphone_next:
                confirmPhoneChange();
                break;
        }
    }

    EditTextWatcher phoneWatcher = new EditTextWatcher(true, phoneInput) {

        //手机号按 3-4-4 分组显示，并调整光标位置
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i("EditTextWatcher---onTextChanged---s=" + s);
            if (null == s) {
                return;
            }
            boolean showHeight = false;
            // isMiddle is true when the edit ends before the end of the text, e.g. a text of
            // length 9 with start 2 and count 1 gives 3 < 9.
            boolean isMiddle = start + count < s.length();
            L.i("EditTextWatcher---onTextChanged---" +
                    "isMiddle=" + isMiddle + ",start=" + start + ",count=" + count + ",s.length=" + s.length());
            // Edits at the end are regrouped only when isNeedSpacePhoneNum holds for the new
            // length or the text has at least 4 characters. Typing a fourth digit after "138"
            // gives length 4, so it becomes "138 1".
            showHeight = !isMiddle && ((isNeedSpacePhoneNum(s.length()) || s.length() >= 4) ? true : false);
            L.i("EditTextWatcher---onTextChanged---isMiddle=" + isMiddle + ",isNeedSpace=" + showHeight);

            if (isMiddle || showHeight) {
                // Strips all spaces, then rebuilds groups of 3, 4 and 4 digits, dropping anything
                // past the 11th digit.
                String newStr = s.toString().replace(" ", "");

                StringBuilder sb = new StringBuilder();
                // Trace for "13812345678": i=0 appends "138" and jumps to 3. i=3 appends " 1234"
                // and jumps to 7. i=7 appends " 5678", then i reaches 11 and the loop ends, giving
                // "138 1234 5678" (13 characters). With 5 digits the i=3 step takes the rest,
                // giving "138 12".
                for (int i = 0; i < newStr.length() && i < 11; i++) {
                    if (i == 0) {
                        sb.append(newStr.length() > 3 ? newStr.substring(0, 3) : newStr);
                        i = 2;
                        continue;
                    }
                    if (i > 0) {
                        sb.append(" ");
                        if (i + 4 <= newStr.length()) {
                            sb.append(newStr.substring(i, i + 4));
                        } else {
                            L.i("EditTextWatcher---onTextChanged---newStr.length=" + newStr.length());
                            if (newStr.length() > 11) {
                                sb.append(newStr.substring(i, 11));
                            } else {
                                sb.append(newStr.substring(i, newStr.length()));
                            }
                        }
                        i = i + 3;
                    }
                }
                // The listener is removed around setText because setText fires onTextChanged
                // again, which would reformat recursively; it is added back at the end of this
                // block.
                phoneInput.removeTextChangedListener(phoneWatcher);

                L.i("EditTextWatcher---onTextChanged---sb=" + sb);
                phoneInput.setText(sb);
                // A deletion or a single-character insert in the middle keeps the cursor near the
                // edit. Its position is offset by start, before and count to allow for the spaces
                // the regrouping moved. Pastes and edits at the end send the cursor to the end.
                if (isMiddle && (count <= 1)) {
                    if (isMiddle) {
                        L.i("EditTextWatcher---onTextChanged---if---isMiddle=" + isMiddle + ",count=" + count);
                        // count 0 is a deletion. When isNeedSpacePhoneNum holds for start - before
                        // + 1, the cursor goes to start - before, not below 0. Otherwise it goes
                        // one further, capped at the new length.
                        if (count == 0) {
                            if (isNeedSpacePhoneNum(start - before + 1)) {
                                phoneInput.setSelection((start - before) > 0 ? (start - before) : 0);
                            } else {
                                phoneInput.setSelection(Math.max(0, ((start - before + 1) > sb.length() ? sb.length() : (start - before + 1))));
                            }
                        } else {
                            // A single-character insert. When isNeedSpacePhoneNum holds for start
                            // - before + count, the cursor goes one past start + count - before,
                            // capped at the new length. Otherwise it lands right after the
                            // inserted character.
                            L.i("EditTextWatcher---onTextChanged---else---isMiddle=" + isMiddle + ",count=" + count);
                            if (isNeedSpacePhoneNum(start - before + count)) {
                                phoneInput.setSelection(((start + count - before + 1) < sb.length() ? (start + count - before + 1) : sb.length()));
                            } else {
                                phoneInput.setSelection((start + count - before));
                            }
                        }
                    }
                } else {
                    L.i("EditTextWatcher---onTextChanged---sb.length=" + sb.length());
                    // 13 is the length of a full 11-digit number with its two spaces, so the
                    // cursor never goes past a complete number.
                    if (sb.length() > 13) {
                        phoneInput.setSelection(13);
                    } else {
                        phoneInput.setSelection(sb.length());
                    }
                }
                phoneInput.addTextChangedListener(phoneWatcher);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Derived state is recomputed from the displayed text with spaces stripped, so only
            // digits count.
            phone = phoneInput.getText().toString().replaceAll(" ", "");
            clearPhoneButton.setVisibility(phone.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            // 11 digits marks the phone as complete; if the cursor is at the end, focus moves on
            // to the code field.
            if (phone.length() == 11) {
                if (phoneInput.getSelectionStart() == phoneInput.getText().length()) {
                    //光标在末尾时，焦点移到验证码输入框
                    codeInput.requestFocus();
                }
                isPhoneValid = true;
            } else {
                isPhoneValid = false;
            }
            // The next button needs a complete phone, a 6-character code and a code that was sent
            // successfully; editing the phone below 11 digits disables it again.
            nextButton.setEnabled(isCodeValid & isPhoneValid && isCodeSent);
            // The code button stays disabled while the countdown runs, even once the number is
            // complete.
            getCodeButton.setEnabled(((phone.length() == 11) && !isCounting) ? true : false);
        }
    };

    /**
     * True from the first countdown tick until onFinish.
     */
    boolean isCounting = false;

    private void checkPhoneAndRequestCode() {
        phone = phoneInput.getText().toString().replaceAll(" ", "");
        // A number that fails the format check, or one for which isMobileNO17Support returns true,
        // gets its own toast, and nothing is sent.
        if (!CheckUtils.isMobileNOFormat(phone)) {
            ToastUtils.showShort(context, R.string.please_input_right_phonenum);
        } else if (CheckUtils.isMobileNO17Support(phone)) {
            ToastUtils.showShort(context, R.string.change_phone_check_error);
        } else {
            sendCodeAndStartCountdown();
        }
    }

    private void sendCodeAndStartCountdown() {
        // Disabled first so repeated taps cannot send a second request while one is in flight;
        // each failure path below re-enables it.
        getCodeButton.setEnabled(false);
        // 60000 ms in total with 1000 ms ticks; the label shows whole seconds left, e.g. 59500 ms
        // shows "59秒后重发". The timer is built here but only started on a successful reply.
        timeCount = new TimeCount(60000, 1000, getCodeButton) {
            @Override
            public void onFinish() {
                isCounting = false;
                getCodeButton.setText(getString(R.string.get_smscode));
                getCodeButton.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                isCounting = true;
                getCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }
        };
        changePhoneHttp = new ChangePhoneHttp(initTag());
        changePhoneHttp.requestChangePhone(phone, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                // Only status 200 with the message exactly "success" counts as sent: it starts the
                // countdown and sets isCodeSent. Any other reply re-enables the button and shows
                // the server's message.
                if (response.getStatus() == 200) {
                    if (response.getMsg().equals("success")) {
                        timeCount.start();
                        isCodeSent = true;
                    } else {
                        getCodeButton.setEnabled(true);
                        ToastUtils.showShort(context, response.getMsg());
                    }
                } else {
                    getCodeButton.setEnabled(true);
                    ToastUtils.showShort(context, response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A network error re-enables the button without a toast and leaves isCodeSent
                // unchanged.
                getCodeButton.setEnabled(true);
            }

        });
    }

    EditTextWatcher codeWatcher = new EditTextWatcher(false, codeInput) {

        @Override
        public void afterTextChanged(Editable s) {
            code = codeInput.getText().toString().trim();
            // Exactly 6 characters after trimming counts as complete; only the length is checked,
            // not the content.
            if (code.length() == 6) {
                isCodeValid = true;
            } else {
                isCodeValid = false;
            }
            L.i(initTag() + "--is_standard_user--" + isPhoneValid + "---isIs_standard_code--" + isCodeValid);
            nextButton.setEnabled((isCodeValid && isPhoneValid && isCodeSent));
        }

    };

    boolean isCodeSent = false;

    private void confirmPhoneChange() {
        // Reuses changePhoneHttp from the code request, which the isCodeSent gate on the next
        // button guarantees has been created.
        changePhoneHttp.confirmChangePhone(phone, code, new RequestResultCallBack<ConfirmChangePhoneBean>() {

            @Override
            public void onResponse(ConfirmChangePhoneBean response) {
                super.onResponse(response);
                if (response != null) {
                    // On status 200 the returned authCode and the phone go to camera verification,
                    // together with the verify_from_changephone_value marker and fromKey, and this
                    // page closes. Other statuses or a null response leave the page as it is, with
                    // no message.
                    if (response.getStatus() == 200) {
                        Intent intent = new Intent(NewPhoneBindActivity.this, CameraAuthenActivity.class);
                        intent.putExtra("open_verify_key", "verify_from_changephone_value");
                        intent.putExtra("changephone_from_key", fromKey);
                        intent.putExtra("authCode", response.getData().getAuthCode());
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    boolean phoneFocused = false;
    boolean codeFocused = false;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is handled. Losing focus changes nothing, so visibility is set by the
        // next field to gain focus or by the phone watcher.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_bind_phone:
                    phoneFocused = true;
                    // The focused field's clear button is shown and the other one hidden.
                    setClearButtonsVisible(hasFocus, false);
                    break;
                case R.id.et_bindphone_code:
                    codeFocused = true;
                    setClearButtonsVisible(false, hasFocus);
                    break;
            }
        }
    }

    /**
     * Shows or hides the two clear buttons. INVISIBLE keeps their layout space, so the fields do
     * not shift.
     */
    public void setClearButtonsVisible(boolean is_standard_user, boolean is_standard_code) {
        clearPhoneButton.setVisibility(is_standard_user ? View.VISIBLE : View.INVISIBLE);
        clearCodeButton.setVisibility(is_standard_code ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is checked only on ACTION_DOWN and only while the custom keyboard is showing.
        // Hiding the keyboard does not consume the event; it still goes to super, so the tapped
        // view receives it.
        if (keyboardUtil.isShow()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (isShouldHideFloat(ev)) {
                    keyboardUtil.hideKeyboard();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //点击键盘、验证码区域和下一步按钮以外的位置时返回 true
    public boolean isShouldHideFloat(MotionEvent motionEvent) {
        // Builds three rectangles from getLocationInWindow and each view's size: the keyboard, the
        // code row and the next button. Touches on the code row or the next button keep the
        // keyboard up, so typing or submitting does not dismiss it first.
        int[] leftTopLeft = {0, 0};
        keyboardLayout.getLocationInWindow(leftTopLeft);
        int left = leftTopLeft[0];
        int top = leftTopLeft[1];
        int bottom = top + keyboardLayout.getHeight();
        int right = left + keyboardLayout.getWidth();

        int[] input = {0, 0};
        codeLayout.getLocationInWindow(input);
        int left1 = input[0];
        int top1 = input[1];
        int bottom1 = top1 + codeLayout.getHeight();
        int right1 = left1 + codeLayout.getWidth();

        int[] areaLocation = {0, 0};
        nextButton.getLocationInWindow(areaLocation);
        int left2 = areaLocation[0];
        int top2 = areaLocation[1];
        int bottom2 = top2 + nextButton.getHeight();
        int right2 = left2 + nextButton.getWidth();

        // The comparisons are strict, so a touch exactly on an edge counts as outside and hides
        // the keyboard.
        if (motionEvent.getX() > left && motionEvent.getX() < right &&
                motionEvent.getY() > top && motionEvent.getY() < bottom) {
            return false;
        } else if (motionEvent.getX() > left1 && motionEvent.getX() < right1 &&
                motionEvent.getY() > top1 && motionEvent.getY() < bottom1) {
            return false;
        } else if (motionEvent.getX() > left2 && motionEvent.getX() < right2 &&
                motionEvent.getY() > top2 && motionEvent.getY() < bottom2) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount stays null until the first code request.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

}
