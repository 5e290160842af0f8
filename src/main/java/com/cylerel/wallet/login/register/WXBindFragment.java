/*
 * Drives a screen that links a phone number to the stored WX_UNIONID through an SMS code and then
 * registers the user. Digits typed into the phone field are regrouped as 3-4-4, and the get-code
 * button is enabled at exactly 11 digits. Requesting a code runs a chain: validate the phone,
 * check the phone against the union id, fetch a Base64 random id, start a 60-second countdown,
 * MD5-sign the request and send the captcha. The bind button needs three shared flags at once: an
 * 11-digit phone, a 6-character code and a successful captcha send. Binding stores the returned
 * token and opens HomeActivity. A custom keyboard serves the code field, and a touch listener
 * registered with RegisterActivity hides it on taps outside four screen regions.
 */
package com.cylerel.wallet.login.register;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.UserInfoManager;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.CheckCode;
import com.cylerel.wallet.model.bean.login.CheckRelatedWx;
import com.cylerel.wallet.model.bean.login.RandomID;
import com.cylerel.wallet.model.bean.login.RegisterWx;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.login.LoginHttp;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.project.TimeCount;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.KeyboardUtil;
import com.cylerel.wallet.utils.MD5Encoder;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

import okhttp3.Call;

/**
 * 微信绑定
 */
public class WXBindFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Layout whose view ids bindViews looks up in mContentView.
     */
    @Override
    public int layoutId() {
        return R.layout.activity_bind_phone;
    }



    private LinearLayout headLayout;
    /**
     * 输入手机号
     */
    private TextView phoneLabel;
    public EditText etRegisterNumber;
    /**
     * 删除手机号
     */
    private Button clearPhoneButton;
    /**
     * 输入验证码
     */
    private TextView codeLabel;
    private EditText codeInput;
    /**
     * 删除验证码
     */
    private Button clearCodeButton;
    /**
     * 获取验证码
     */
    private Button getCodeButton;

    /**
     * 点击绑定
     */
    private Button bindButton;

    private TextView phoneLine;
    private TextView codeLine;

    private Button protocolButton;

    /**
     * Built in initView with this fragment's tag; every server call below goes through it, so none
     * may run before initView.
     */
    private LoginHttp loginHttp;

    /**
     * Sent as the captcha request's source and also hashed into the sign, so both uses must keep
     * the same value.
     */
    String source = "1";
    /**
     * Digits only, with spaces stripped; refreshed by afterTextChanged and requestSmsCode, then
     * read by signing, registration and the focus colouring.
     */
    String phoneNumber;
    String verifyCode;
    /**
     * Replaced on every getRegisterCode call; only the latest instance is cancelled in onDestroy.
     */
    private TimeCount timer;
    private TextView noCodeWarning;
    KeyboardUtil keyboardUtil;
    LinearLayout keyboardLayout;
    KeyboardView keyboardView;
    private RelativeLayout registerCodeLayout;
    private TextView keyboardHintText;


    /**
     * Must run before any listener or watcher is attached, since those calls dereference these
     * fields.
     */
    private void bindViews() {
        headLayout = (LinearLayout) mContentView.findViewById(R.id.wx_ll_head);
        phoneLabel = (TextView) mContentView.findViewById(R.id.wx_text_phone);
        etRegisterNumber = (EditText) mContentView.findViewById(R.id.wx_register_number);
        clearPhoneButton = (Button) mContentView.findViewById(R.id.wx_resphone_del);
        codeLabel = (TextView) mContentView.findViewById(R.id.wx_code_text);
        codeInput = (EditText) mContentView.findViewById(R.id.wx_input_code);
        clearCodeButton = (Button) mContentView.findViewById(R.id.wx_regcode_del);
        getCodeButton = (Button) mContentView.findViewById(R.id.wx_get_code);
        bindButton = (Button) mContentView.findViewById(R.id.wx_bind);
        phoneLine = (TextView) mContentView.findViewById(R.id.wx_line_phone);
        codeLine = (TextView) mContentView.findViewById(R.id.wx_line_code);
        protocolButton = (Button) mContentView.findViewById(R.id.wx_guoren_protocol);
        noCodeWarning = (TextView) mContentView.findViewById(R.id.tv_noCode_warnning);
        registerCodeLayout = (RelativeLayout) mContentView.findViewById(R.id.wx_register_code);
        keyboardLayout = (LinearLayout) mContentView.findViewById(R.id.ll_keyboard_view);
        keyboardView = (KeyboardView) mContentView.findViewById(R.id.keyboard_view);
        keyboardHintText = (TextView) mContentView.findViewById(R.id.tv_hint_keyboardview);
    }


    @Override
    protected void initView() {
        super.initView();
        // The cast requires the host to be a RegisterActivity (any other host throws
        // ClassCastException); onDestroy removes the same listener.
        if (touchListener != null && getActivity() != null) {
            ((RegisterActivity) getActivity()).registerMyOnTouchListener(touchListener);
        }
        bindViews();
        etRegisterNumber.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        etRegisterNumber.setOnFocusChangeListener(new PhoneFocusListener());
        codeInput.setOnFocusChangeListener(new CodeFocusListener());
        bindListeners();
        // Needs keyboardView and keyboardLayout, so it comes after bindViews.
        keyboardUtil = new KeyboardUtil(getActivity(), codeInput, keyboardView, keyboardLayout);
        // Touching the code field focuses it, suppresses the system input method and shows the
        // custom keyboard; returning false leaves the event unconsumed, so the EditText still
        // handles the touch itself.
        codeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.i(initTag() + "register---onTouch---");
                codeInput.requestFocus();
                keyboardUtil.hideSoftInputMethod();
                keyboardUtil.showKeyboard();
                return false;
            }
        });
        loginHttp = new LoginHttp(initTag());
    }

    private void bindListeners() {
        headLayout.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        protocolButton.setOnClickListener(this);
        keyboardHintText.setOnClickListener(this);
        // Both buttons start disabled; the phone watcher enables get-code at 11 digits, and bind
        // waits for all three flags.
        bindButton.setEnabled(false);
        getCodeButton.setEnabled(false);
    }


    /**
     * The watchers AND these three flags to enable bindButton; captchaSent is only ever set to
     * true, after a "success" captcha response.
     */
    boolean codeValid = false;
    boolean phoneValid = false;
    boolean captchaSent = false;
    EditTextWatcher phoneWatcher = new EditTextWatcher(true, etRegisterNumber) {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i("EditTextWatcher---onTextChanged---s=" + s);
            if (s == null) return;
            // The edit ends before the end of the text, for example a digit inserted at index 2 of
            // "139 1234": 2+1 < 8.
            boolean isMiddle = start + count < s.length();
            L.i("EditTextWatcher---onTextChanged---isMiddle=" + isMiddle + ",start=" + start + ",count=" + count + ",s.length=" + s.length());
            // isNeedSpacePhoneNum(s.length()) 什么时候添加空格
            // isNeedSpace 是否需要添加空格
            boolean isNeedSpace = !isMiddle && (isNeedSpacePhoneNum(s.length()) || s.length() >= 4);
            L.i("EditTextWatcher---onTextChanged---isMiddle=" + isMiddle + ",isNeedSpace=" + isNeedSpace);
            // The text is rebuilt on any mid-text edit, and on appends once the text reaches 4
            // characters or isNeedSpacePhoneNum accepts the length.
            if (isMiddle || isNeedSpace) {
                // Spaces are stripped and at most 11 digits are kept: a group of 3, then groups of
                // 4. For "13912345678", i steps 0, 3, 7 and gives "139 1234 5678"; for "13912",
                // i=3 finds 3+4 > 5 and appends "12", giving "139 12".
                String newStr = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < newStr.length() && i < 11; ) {
                    // 输入手机号：添加空格分割为 139 1234 5678
                    // 删除手机号：去掉空格分割为 139 1234 5678
                    if (i == 0) {
                        sb.append(newStr.length() > 3 ? newStr.substring(0, 3) : newStr);
                        i = i + 3;
                    } else if (i > 0) {
                        sb.append(" ");
                        if ((i + 4) <= newStr.length()) {
                            sb.append(newStr.substring(i, i + 4));
                        } else {
                            L.i("EditTextWatcher---onTextChanged---newStr.length=" + newStr.length());
                            if (newStr.length() > 11) {
                                sb.append(newStr.substring(i, 11));
                            } else {
                                sb.append(newStr.substring(i, newStr.length()));
                            }
                        }
                        i = i + 4;
                    }
                }

                // The watcher is detached before setText so its own rewrite does not fire
                // onTextChanged again; it is reattached at the end of the block.
                etRegisterNumber.removeTextChangedListener(phoneWatcher);
                L.i("EditTextWatcher---onTextChanged---sb=" + sb);
                etRegisterNumber.setText(sb);

                // Only single-character mid-text edits restore the cursor near the edit point;
                // count 0 is a deletion, anything else an insertion. The offsets shift by one
                // where isNeedSpacePhoneNum reports that a space sits at that position.
                if (isMiddle && count <= 1) {
                    if (isMiddle) {
                        L.i("EditTextWatcher---onTextChanged---if---isMiddle=" + isMiddle + ",count=" + count);
                        if (count == 0) {
                            // 删除
                            if (isNeedSpacePhoneNum(start - before + 1)) {
                                etRegisterNumber.setSelection(start - before > 0 ? start - before : 0);
                            } else {
                                etRegisterNumber.setSelection(Math.max(0, (start - before + 1) > sb.length() ? sb.length() : (start - before + 1)));
                            }
                        } else {
                            // 添加
                            L.i("EditTextWatcher---onTextChanged---else---isMiddle=" + isMiddle + ",count=" + count);
                            if (isNeedSpacePhoneNum(start - before + count)) {
                                etRegisterNumber.setSelection((start + count) - before + 1 < sb.length() ? (start + count) - before + 1 : sb.length());
                            } else {
                                // Without a space adjustment, the cursor lands right after the
                                // inserted text: start 5, count 1, before 0 gives 6.
                                etRegisterNumber.setSelection((start + count) - before);
                            }
                        }
                    }
                } else {
                    L.i("EditTextWatcher---onTextChanged---sb.length=" + sb.length());
                    // For appends and multi-character edits the cursor goes to the end, capped at
                    // 13, the length of "139 1234 5678".
                    if (sb.length() > 13) {
                        etRegisterNumber.setSelection(13);
                    } else {
                        etRegisterNumber.setSelection(sb.length());
                    }
                }
                etRegisterNumber.addTextChangedListener(phoneWatcher);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length is counted without spaces; reaching 11 digits moves focus to the code
            // field, which in turn triggers CodeFocusListener.
            phoneNumber = etRegisterNumber.getText().toString().replaceAll(" ", "");
            clearPhoneButton.setVisibility(phoneNumber.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            if (phoneNumber.length() == 11) {
                codeInput.requestFocus();
                phoneValid = true;
            } else {
                phoneValid = false;
            }
            // The button text is dimmed whenever any of the three flags is false; & and | on
            // booleans give the same results as && and || here.
            bindButton.setEnabled(codeValid & phoneValid & captchaSent);
            bindButton.setTextColor((!codeValid | !phoneValid | !captchaSent) ? getResources().getColor(R.color.font_03white)
                    : getResources().getColor(R.color.white));
            // The button only checks the length; requestSmsCode still validates the number with
            // CheckUtils.isMobileNO.
            getCodeButton.setEnabled(phoneNumber.length() != 11 ? false : true);
        }
    };

    /**
     * The code counts as valid at exactly 6 characters after trimming; the finer check with
     * isPhoneCheckCode happens in registerUser.
     */
    EditTextWatcher codeWatcher = new EditTextWatcher(false, codeInput) {
        @Override
        public void afterTextChanged(Editable s) {
            verifyCode = codeInput.getText().toString().trim();
            if (verifyCode.length() == 6) {
                codeValid = true;
            } else {
                codeValid = false;
            }
            bindButton.setEnabled(codeValid & phoneValid & captchaSent);
            bindButton.setTextColor((!codeValid | !phoneValid | !captchaSent) ? getResources().getColor(R.color.font_03white) : getResources().getColor(R.color.white));
        }
    };

    /**
     * Only gaining focus is handled: the code row is highlighted and codeFocused is recorded,
     * which later lets a phone-row focus colour the code line.
     */
    class CodeFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setTextColorLight(false);
                codeFocused = true;
            }
        }
    }


    /**
     * Mirrors CodeFocusListener for the phone row and sets phoneFocused.
     */
    class PhoneFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setTextColorLight(true);
                phoneFocused = true;
            }
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent receives the click before the id dispatch runs.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.wx_ll_head:
                ProHelper.getScreenHelper().popActivitiesAbove(SplashActivity.class);
                break;
            case R.id.wx_resphone_del:
                etRegisterNumber.setText("");
                break;
            case R.id.wx_get_code:
                requestSmsCode();
                break;
            case R.id.wx_regcode_del:
                codeInput.setText("");
                break;
            case R.id.wx_bind:
                registerUser();
                break;
            case R.id.wx_guoren_protocol:
                // Opens WebViewActivity on the agreement page code passed under KEY_WEBVIEW.
                intent2Fragment(getActivity(), WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_AGREEMENT);// 注册协议
                break;
            case R.id.tv_hint_keyboardview:
                keyboardUtil.hideKeyboard();
                break;
        }
    }


    /**
     * The number is read fresh from the field rather than taken from the watcher, and two local
     * checks run before any network call.
     */
    private void requestSmsCode() {
        phoneNumber = etRegisterNumber.getText().toString().replaceAll(" ", "");
        //1、检查手机号
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort(getActivity(), "请输入手机号");
            return;
        }
        if (!CheckUtils.isMobileNO(phoneNumber)) {
            ToastUtils.showShort(getActivity(), "输入的手机号不正确");
            return;
        }
        // If no union id was ever stored, the "" default is sent.
        String unionId = SPUtils.get(getActivity(), "WX_UNIONID", "").toString();
        //2、检查手机号和微信是否绑定，并且获取验证码
        loginHttp.checkPhoneRelateWx(phoneNumber, unionId, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleRelatedWx((CheckRelatedWx) response);
            }

            @Override
            public void onResponse(Object response) {
                handleRelatedWx((CheckRelatedWx) response);
            }

            public void handleRelatedWx(CheckRelatedWx response) {
                // The base callback's onResponse runs before the status is examined.
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    // Only status 200 with isRelated() true goes on to request a code; status 200
                    // with false shows "该手机号已被绑定", and any other status shows the server message.
                    if (response.getData().isRelated()) {
                        getRegisterCode();
                    } else {
                        ToastUtils.showShort(getActivity(), "该手机号已被绑定");
                    }
                } else {
                    ToastUtils.showShort(getActivity(), response.getMsg());
                }
            }
        });
    }

    /**
     * Chains three steps: fetch a random id, build the sign from it, then send the captcha. The
     * countdown is created first but only starts once a usable random id arrives.
     */
    public void getRegisterCode() {
        //开启定时器
        timer = new TimeCount(60000, 1000, getCodeButton) {
            @Override
            public void onFinish() {
                // onFinish can fire after the fragment is detached, and getString needs an
                // attached fragment, so the button reset is skipped in that case.
                if (isAdded()) {
                    getCodeButton.setText(getString(R.string.get_smscode));
                    getCodeButton.setClickable(true);
                    getCodeButton.setTextColor(context.getResources().getColor(R.color.font_white));
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Whole seconds left: 30400 ms gives 30, which reveals the no-code warning.
                long time = millisUntilFinished / 1000;
                if (time == 30) {
                    noCodeWarning.setVisibility(View.VISIBLE);
                }
            }
        };

        loginHttp.loginOrRegisterRandomID(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleRandomId((RandomID) response);
            }

            @Override
            public void onResponse(Object response) {
                handleRandomId((RandomID) response);
            }

            public void handleRandomId(RandomID randomID) {
                super.onResponse(randomID);
                // Proceeds only when the status is 200 and the result is non-empty; otherwise the
                // server message is shown and the timer never starts.
                if (randomID.getStatus() == 200 && !TextUtils.isEmpty(randomID.getData().getResult())) {
                    timer.start();
                    // The result is Base64; the decoded bytes become a String in the platform
                    // default charset and are used for signing. The re-encoded copy is only
                    // logged.
                    String randomIDStr = new String(Base64.decode(randomID.getData().getResult(), Base64.DEFAULT));
                    String base64 = Base64.encodeToString(Base64.decode(randomID.getData().getResult(), Base64.DEFAULT), Base64.DEFAULT);
                    String reqDateTime = randomID.getData().getSystemTime();
                    L.i("RandomID=" + randomIDStr + "---Base64=" + base64 + "---reqDateTime=" + reqDateTime);
                    // The sign combines the decoded random id, the stripped phone number and the
                    // server-provided time.
                    String sign = buildSign(randomIDStr, phoneNumber, reqDateTime);
                    loginHttp.loginOrRegisterSendCaptcha(phoneNumber, source, reqDateTime, sign, new RequestResultCallBack() {
                        @Override
                        public void onResponse(BaseBean response) {
                            handleCheckCode((CheckCode) response);
                        }

                        @Override
                        public void onResponse(Object response) {
                            handleCheckCode((CheckCode) response);
                        }

                        public void handleCheckCode(CheckCode response) {
                            super.onResponse(response);
                            if (response.getStatus() == 200) {
                                // Only status 200 with the exact message "success" sets the flag.
                                // Setting it does not itself refresh bindButton; the watchers
                                // recompute the button on the next text change.
                                if (response.getMsg().equals("success")) {
                                    captchaSent = true;
                                } else {
                                    ToastUtils.showLong(getActivity(), response.getMsg());
                                }
                            } else {
                                ToastUtils.showLong(getActivity(), response.getMsg());
                            }
                        }
                    });
                } else {
                    ToastUtils.showLong(getActivity(), randomID.getMsg());
                }
            }
        });
    }

    //生产签名
    private String buildSign(String randomID, String phone, String reqDateTime) {
        // If encoding throws, the stack trace is printed and the empty string is returned as the
        // sign.
        String results = "";
        try {
            // The hash input is key=value pairs joined by & in a fixed order: terminalID,
            // randomID, reqDateTime, phoneNum, source. Any change to the order or the values
            // changes the MD5 result.
            results = MD5Encoder.encode("terminalID=YOUR_SIGN_SECRET&randomID=" + randomID + "&reqDateTime=" +
                    reqDateTime + "&phoneNum=" + phone + "&source=" + source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i("sign=" + results);
        return results;
    }

    /**
     * 注册
     */
    public void registerUser(){
        // The code is re-read and checked with isPhoneCheckCode; phoneNumber keeps whatever the
        // watcher or requestSmsCode last stored.
        verifyCode= codeInput.getText().toString().trim();
        if(!CheckUtils.isPhoneCheckCode(verifyCode)){
            ToastUtils.showShort(getActivity(),getString(R.string.phone_check_code));
            return;
        }
        // Every response branch below dismisses this progress bar: the 300 branch does so before
        // returning, and the others reach the dismissal at the end.
        showProgrsssBar("微信注册中...");
        // The channel is read from the app's UMENG_CHANNEL meta-data through AppUtils.
        String channel = AppUtils.getAppMetaData(getActivity(), "UMENG_CHANNEL");
        loginHttp.wx_register(phoneNumber, verifyCode, channel, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleRegisterResult((RegisterWx) response);
            }

            @Override
            public void onResponse(Object response) {
                handleRegisterResult((RegisterWx)response);
            }

            public void handleRegisterResult(RegisterWx response) {
                // On success the phone, gopToken and is_logined=true are persisted, a user-info
                // fetch begins, and HomeActivity opens.
                if (response.getStatus() == 200) {
                    SPUtils.put(getActivity(), Constants.user_phone, phoneNumber);
                    SPUtils.put(getActivity(), Constants.gopToken, response.getData().getGopToken());
                    SPUtils.put(getActivity(), "is_logined", true);
                    UserInfoManager.getInstance(getActivity()).fetchUserInfo();
                    intent2Activity(getActivity(), HomeActivity.class);
                } else if(response.getStatus()==312) { // 登录密码错误次数累计
                    // A dialog appears only when the lock count is exactly 10 or 15, each with its
                    // own text and mode; other counts only dismiss the progress bar.
                    if(response.getLockTimes()==10){
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips10), 46);// 弹框提示

                    }else if(response.getLockTimes()==15){
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips15), 47);// 弹框提示
                    }
                } else if (response.getStatus()==300) { // 失效的gopToken
                    // Status 300 clears the stored user info and shows the message through the
                    // ToastUtils overload that takes no context.
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(response.getMsg());
                    dismissProgressBar();
                    return;
                } else {
                    ToastUtils.showShort(getActivity(), response.getMsg());
                }
                dismissProgressBar();
            }
        });
    }

    private void uploadDeviceInfo() {
        loginHttp.postDeviceInfo(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {}
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    //登录密码锁定弹框提示
    public void showLoginPsdLockDialog(String warning, int mode) {
        // The warning is coloured with font6; the mode and the full warning length are passed
        // straight to setTipsTextColor.
        ProTipsDialog proTipsDialog = new ProTipsDialog();
        int warningColor = getResources().getColor(R.color.font6);
        proTipsDialog.setTipsTextColor(warning, warningColor, mode, warning.length());
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        String tag = initTag();
        if (!(proTipsDialog instanceof DialogFragment)) {
            proTipsDialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(proTipsDialog, fragmentManager, tag);
        }
    }



    /**
     * Highlights one row and dims the other. When phoneLight is true the phone label is opaque,
     * the code label is at 0.3 alpha and the phone underline is white; false mirrors this. The
     * hidden phone clear button is GONE, which removes it from layout, while the hidden code clear
     * button is INVISIBLE, which keeps its space.
     */
    public void setTextColorLight(boolean phoneLight) {
        phoneLabel.setAlpha(phoneLight ? 1f : 0.3f);
        codeLabel.setAlpha(phoneLight ? 0.3f : 1f);
        clearPhoneButton.setVisibility(phoneLight ? View.VISIBLE : View.GONE);
        clearCodeButton.setVisibility(phoneLight ? View.INVISIBLE : View.VISIBLE);
        phoneLine.setBackgroundColor(phoneLight ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white_017));
        codeLine.setBackgroundColor(phoneLight ? getResources().getColor(R.color.white_017) : getResources().getColor(R.color.white));

        // The dimmed row gets validation colouring only if its field has been focused before. A
        // non-empty invalid value gets line_error, a valid one white_017, and the label returns to
        // full alpha; an empty value stays white_017 and dimmed.
        if (phoneLight) {
            if (codeFocused) {
                if (!TextUtils.isEmpty(verifyCode)) {
                    if (!CheckUtils.isPhoneCheckCode(verifyCode)) {
                        codeLine.setBackgroundColor(getResources().getColor(R.color.line_error));
                    } else {
                        codeLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                    }
                    codeLabel.setAlpha(1f);
                } else {
                    codeLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                }
            }
        } else {
            if (phoneFocused) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (!CheckUtils.isMobileNO(phoneNumber)) {
                        phoneLine.setBackgroundColor(getResources().getColor(R.color.line_error));
                    } else {
                        phoneLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                    }
                    phoneLabel.setAlpha(1f);
                } else {
                    phoneLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                }
            }
        }
    }

    /**
     * Set on first focus and never cleared, so an untouched field is never marked with line_error.
     */
    boolean phoneFocused = false;
    boolean codeFocused = false;


    // 点击键盘和输入区域以外的位置时隐藏键盘
    MyOnTouchListener touchListener = new MyOnTouchListener() {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (keyboardUtil.isShow() && event.getAction() == MotionEvent.ACTION_DOWN) {
                L.i("onTouchListener-------");
                if (isShouldHideFloat(event)) {
                    keyboardUtil.hideKeyboard();
                }
            }
            return false;
        }
    };

    /**
     * Returns true only when the point lies outside all four window-coordinate rectangles:
     * keyboard, code row, bind button and head. The comparisons are strict, so edge points count
     * as outside. Example: a keyboard at (0,1200) sized 1080x600 covers x in (0,1080) and y in
     * (1200,1800); a tap at y=1300 is inside, so the keyboard stays.
     */
    public boolean isShouldHideFloat(MotionEvent event) {
        int[] keyboardLoc = {0, 0};
        keyboardLayout.getLocationInWindow(keyboardLoc);
        int keyboardLeft = keyboardLoc[0];
        int Keyboard = keyboardLoc[1];
        int keyboardBottom = Keyboard + keyboardLayout.getHeight();
        int keyboardRight = keyboardLeft + keyboardLayout.getWidth();

        int[] registerCodeLoc = {0, 0};
        registerCodeLayout.getLocationInWindow(registerCodeLoc);
        int layoutLeft = registerCodeLoc[0];
        int layoutTop = registerCodeLoc[1];
        int layoutBottom = layoutTop + registerCodeLayout.getHeight();
        int layoutRight = layoutLeft + registerCodeLayout.getWidth();

        int[] bindButtonLoc = {0, 0};
        bindButton.getLocationInWindow(bindButtonLoc);
        int bindbuttonLeft = bindButtonLoc[0];
        int bindbuttonTop = bindButtonLoc[1];
        int bindbuttonBottom = bindbuttonTop + bindButton.getHeight();
        int bindbuttonRight = bindbuttonLeft + bindButton.getWidth();

        int[] headLoc = {0, 0};
        headLayout.getLocationInWindow(headLoc);
        int headLayoutLeft = headLoc[0];
        int headLayoutTop = headLoc[1];
        int headLayoutBottom = headLayoutTop + headLayout.getHeight();
        int headLayoutRight = headLayoutLeft + headLayout.getWidth();

        return !(event.getX() > keyboardLeft && event.getX() < keyboardRight &&
                event.getY() > Keyboard && event.getY() < keyboardBottom) &&

                !(event.getX() > layoutLeft && event.getX() < layoutRight &&
                        event.getY() > layoutTop && event.getY() < layoutBottom) &&

                !(event.getX() > bindbuttonLeft && event.getX() < bindbuttonRight &&
                        event.getY() > bindbuttonTop && event.getY() < bindbuttonBottom) &&

                !(event.getX() > headLayoutLeft && event.getX() < headLayoutRight &&
                        event.getY() > headLayoutTop && event.getY() < headLayoutBottom);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is null when no code was ever requested; cancelling stops any later onTick or
        // onFinish.
        if (timer != null) {
            timer.cancel();
        }
        // Mirrors the registration in initView so the activity stops forwarding touches to a
        // destroyed fragment.
        if (touchListener != null && getActivity() != null) {
            ((RegisterActivity) getActivity()).unregisterMyOnTouchListener(touchListener);
        }
    }

}
