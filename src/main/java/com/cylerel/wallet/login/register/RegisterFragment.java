/*
 * Drives the phone-number-plus-SMS-code registration screen. Two text watchers keep the phone
 * field formatted as "3 4 4" digit groups and set the phoneValid and codeValid flags. The register
 * button is enabled only when both flags and codeSent are true. Getting a code is a chain of two
 * requests: a random ID is fetched, an MD5 sign is built from it, and then the captcha is
 * requested; only a "success" reply sets codeSent and starts the 60-second countdown. Registering
 * first verifies the code, then registers by SMS code, stores the returned token and opens the
 * home screen. A custom digit keyboard serves the code field and is hidden by touches outside four
 * screen areas.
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
import com.cylerel.wallet.login.login.LoginActivity;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.CheckCode;
import com.cylerel.wallet.model.bean.login.RandomID;
import com.cylerel.wallet.model.bean.login.UserRegister;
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
import com.cylerel.wallet.wxapi.WeChatConfig;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import okhttp3.Call;

/**
 * Fragment for registration; it listens for clicks on its buttons and for focus changes on the two
 * input fields.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener{
    
    private TextView headView;
    
    //用户名输入及删除
    public EditText etRegisterNumber;
    private Button  phoneDelButton,codeDelButton;
    
    private Button  getCodeButton;
    private Button  registerButton;
    
    /**
     * Static, so the digits-only phone number is shared by every instance and is read by the
     * captcha and register requests. It is rewritten by afterTextChanged, checkAndRequestCode and
     * registerUser.
     */
    public  static String input_number;
    /**
     * Sent with the captcha request and also concatenated into the captcha sign, so both must use
     * the same value.
     */
    String  source ="0";
    private Button protocolButton;
    /**
     * The three gates for the register button: codeValid (6-character code), phoneValid (11
     * digits) and codeSent (the server confirmed the captcha was sent).
     */
    boolean codeValid = false;
    boolean phoneValid = false;
    boolean codeSent = false;
    
    private TextView  hintKeyboardText;
    private Button  pwdLoginButton, wxLoginButton;
    
    private LoginHttp loginHttp;
    
    /**
     * Reformats the phone field in place as the user types, e.g. "13812345678" becomes "138 1234
     * 5678", and updates button state after each change.
     */
    EditTextWatcher phoneWatcher = new EditTextWatcher(true,etRegisterNumber){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i("EditTextWatcher---onTextChanged---s="+ s);
            if (s == null) {
                return;
            }
            boolean isMiddle = false;
            // An edit is "in the middle" when the changed range ends before the end of the text,
            // e.g. inserting at index 2 of a 5-character string gives 2+1 < 5.
            if (start + count < s.length()) {
                isMiddle = true;
            }
            L.i("EditTextWatcher---onTextChanged---"
                    + "isMiddle=" + isMiddle + ","
                    + "start=" + start + ","
                    + "count=" + count + ","
                    + "s.length=" + s.length());
            boolean isNeedSpace = false;
            if (!isMiddle) {
                // For edits at the end, the text is reformatted when the inherited helper
                // isNeedSpacePhoneNum reports true for the length, or once the text has 4 or more
                // characters.
                isNeedSpace = isNeedSpacePhoneNum(s.length()) || s.length() >= 4;
            }
            L.i("EditTextWatcher---onTextChanged---"
                    + "isMiddle=" + isMiddle + ","
                    + "isNeedSpace=" + isNeedSpace);
            if (isMiddle || isNeedSpace) {
                // Spaces are stripped first, so the grouping is rebuilt from digits alone no
                // matter where the edit happened.
                String newStr = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                // Steps of 3, then 4, then 4, stopping at index 11, so at most 11 digits survive.
                // Trace for "138123456789": append "138" (index 3), then " 1234" (index 7), then "
                // 5678" (index 11), and the loop ends, which drops the 12th digit.
                for (int index = 0; index < newStr.length() && index < 11; ) {
                    if (index == 0) {
                        sb.append(newStr.length() > 3 ? newStr.substring(0, 3) : newStr);
                        index += 3;
                    } else if (index > 0) {
                        sb.append(" ");
                        // A short last group takes whatever digits remain, e.g. "1381234567" ends
                        // with " 567".
                        if (index + 4 <= newStr.length()) {
                            sb.append(newStr.substring(index, index + 4));
                        } else {
                            L.i("EditTextWatcher---onTextChanged---newStr.length=" + newStr.length());
                            if(newStr.length() > 11) {
                                sb.append(newStr.substring(index, 11));
                            } else {
                                sb.append(newStr.substring(index, newStr.length()));
                            }
                        }
                        index += 4;
                    }
                }
                // Detaching the watcher before setText stops the programmatic change from
                // re-entering onTextChanged and reformatting without end; it is re-attached at the
                // end of the block.
                etRegisterNumber.removeTextChangedListener(phoneWatcher);
                L.i("EditTextWatcher---onTextChanged---sb=" + sb);
                etRegisterNumber.setText(sb);
                // For an edit in the middle, the caret is placed relative to the edit position,
                // start minus before, so it stays near where the user typed rather than jumping to
                // the end.
                if (isMiddle && count <= 1) {
                    if (isMiddle) {
                        L.i("EditTextWatcher---onTextChanged---if---isMiddle=" + isMiddle + ",count=" + count);
                        // count == 0 means characters were removed and none inserted. The caret
                        // goes to the deletion point, or one past it when the helper does not
                        // report a space position there, clamped to 0..sb.length().
                        if (count == 0) {
                            if (isNeedSpacePhoneNum((start - before + 1))) {
                                etRegisterNumber.setSelection(start - before > 0 ? start - before : 0);
                            } else {
                                etRegisterNumber.setSelection(Math.max(0,
                                        start - before + 1 > sb.length() ? sb.length()
                                                : start - before + 1));
                            }
                        } else {
                            L.i("EditTextWatcher---onTextChanged---else---isMiddle=" + isMiddle + ",count=" + count);
                            // An insertion in the middle moves the caret past the inserted
                            // characters, plus one more when a group space was inserted there,
                            // capped at the new text length.
                            if (isNeedSpacePhoneNum((start - before + count))) {
                                etRegisterNumber.setSelection(
                                        start + count - before + 1 < sb.length() ? start + count
                                                - before + 1 : sb.length());
                            } else {
                                etRegisterNumber.setSelection(start + count - before);
                            }
                        }
                    }
                } else {
                    L.i("EditTextWatcher---onTextChanged---sb.length=" + sb.length());
                    // The fully formatted 11 digits "xxx xxxx xxxx" are 13 characters, so the
                    // caret is never placed beyond index 13.
                    if(sb.length() > 13) {
                        etRegisterNumber.setSelection(13);
                    }else {
                        etRegisterNumber.setSelection(sb.length());
                    }
                }
                etRegisterNumber.addTextChangedListener(phoneWatcher);
            }
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the reformatting setText, so input_number always
            // holds the current digits with spaces removed.
            input_number = etRegisterNumber.getText().toString().replaceAll(" ", "");
            phoneDelButton.setVisibility(input_number.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            if (input_number.length() == 11) {
                // Focus jumps to the code field only when the 11th digit was typed with the caret
                // at the end; editing inside a full number keeps focus on the phone field.
                if(etRegisterNumber.getSelectionStart() == etRegisterNumber.getText().length()) {
                   codeEdit.requestFocus();
                }
                phoneValid = true;
            } else {
                phoneValid = false;
            }
            // A non-short-circuit & on booleans gives the same result as &&. The text is dimmed
            // whenever any one of the three flags is false.
            registerButton.setEnabled(codeValid & phoneValid&codeSent);
            registerButton.setTextColor( ( !codeValid | !phoneValid | !codeSent) ? context.getResources().getColor(R.color.font_03white ):context.getResources().getColor(R.color.white) );
            // The "get code" button is enabled on length alone; the full mobile-number check
            // happens in checkAndRequestCode.
            getCodeButton.setEnabled(input_number.length() == 11 ? true : false);
        }
    };
    
    private EditText codeEdit;
    
    /**
     * Tracks the code field; any trimmed length other than 6, including empty, clears codeValid
     * and disables registering.
     */
    EditTextWatcher codeWatcher = new EditTextWatcher(false,codeEdit){
        
        public void afterTextChanged(Editable s) {
            input_code = codeEdit.getText().toString().trim();
            if (input_code.length() == 6) {
                codeValid = true;
            } else {
                codeValid = false;
            }
            L.i(initTag() + "--is_standard_user--" + phoneValid + "---isIs_standard_code--" + codeValid);
            registerButton.setEnabled(codeValid & phoneValid&codeSent);
            registerButton.setTextColor((!codeValid | !phoneValid |!codeSent) ? context.getResources().getColor(R.color.font_03white ):context.getResources().getColor(R.color.white) );
        }
    };
    
    public  static String input_code;
    private TextView        noCodeWarning;

    //仿写键盘相关
    KeyboardUtil    keyboardUtil;
    LinearLayout  keyboardLayout;
    KeyboardView keyboardView;
    TextView    phoneLabel, codeLabel, phoneLine, codeLine;
    private RelativeLayout  codeLayout;
    
    /**
     * Kept as a field so onDestroy can cancel it; it is recreated on each getRegisterCode call and
     * started only after the captcha send succeeds.
     */
    private TimeCount        countDown;

    private IWXAPI wxApi;
    
    public RegisterFragment() {
        
    }
    
    private void initViews() {
        headView = (TextView) mContentView.findViewById(R.id.ll_head);
        etRegisterNumber = (EditText) mContentView.findViewById(R.id.et_register_number);
        phoneDelButton = (Button) mContentView.findViewById(R.id.btn_resphone_del);
        codeEdit = (EditText) mContentView.findViewById(R.id.et_register_code);
        codeDelButton = (Button) mContentView.findViewById(R.id.btn_regcode_del);
        getCodeButton = (Button) mContentView.findViewById(R.id.btn_register_code);
        registerButton = (Button) mContentView.findViewById(R.id.btn_register);
        protocolButton = (Button) mContentView.findViewById(R.id.tv_guoren_protocol);
        phoneLabel = (TextView) mContentView.findViewById(R.id.register_text_phone);
        codeLabel = (TextView) mContentView.findViewById(R.id.register_text_code);
        phoneLine = (TextView) mContentView.findViewById(R.id.register_line_phone);
        codeLine = (TextView) mContentView.findViewById(R.id.register_line_code);
        noCodeWarning = (TextView) mContentView.findViewById(R.id.fastLogin_noCode_warnning);
        codeLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_register_code);
        keyboardLayout = (LinearLayout) mContentView.findViewById(R.id.ll_keyboard_view);
        keyboardView = (KeyboardView) mContentView.findViewById(R.id.keyboard_view);
        hintKeyboardText = (TextView) mContentView.findViewById(R.id.tv_hint_keyboardview);
        pwdLoginButton = (Button) mContentView.findViewById(R.id.btn_pwdLogin);
        wxLoginButton = (Button) mContentView.findViewById(R.id.btn_wxLogin);
    }
    
    @Override
    public int layoutId() {
        return R.layout.activity_register;
    }
    
    @Override
    protected void initView() {
        // Views must be looked up before bindListeners and KeyboardUtil use them. The WeChat API
        // object is registered here because sendWeChatAuth needs it later.
        super.initView();
        initViews();
        bindListeners();
        keyboardUtil =  new KeyboardUtil(context,codeEdit,keyboardView,keyboardLayout);
        loginHttp = new LoginHttp(initTag());
        /*初始化微信相关*/
        wxApi = WXAPIFactory.createWXAPI(ProHelper.getInstance().getApplicationContext(),
                WeChatConfig.getWeChatAppId(), true);
        wxApi.registerApp(WeChatConfig.getWeChatAppId());
    }
    
    /**
     * Registers the outside-touch listener with the hosting RegisterActivity (paired with the
     * unregister in onDestroy), attaches the watchers, focus and click listeners, and starts with
     * both action buttons disabled.
     */
    private void bindListeners() {
        
        //注册键盘外区域触摸监听
        if(touchListener !=null && context !=null){
            ((RegisterActivity)context).registerMyOnTouchListener(touchListener);
        }
        etRegisterNumber.addTextChangedListener(phoneWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        
        etRegisterNumber.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);

        phoneDelButton.setOnClickListener(this);
        codeDelButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        headView.setOnClickListener(this);
        protocolButton.setOnClickListener(this);
        hintKeyboardText.setOnClickListener(this);
        pwdLoginButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        registerButton.setEnabled(false);
        getCodeButton.setEnabled(false);
        
        // Touching the code field suppresses the system input method and shows the custom keyboard
        // instead, hiding the WeChat button while it is up.
        codeEdit.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.i(initTag() + "register---onTouch---");
                codeEdit.requestFocus();
                keyboardUtil.hideSoftInputMethod();
                keyboardUtil.showKeyboard();
                wxLoginButton.setVisibility(View.GONE);
                // Returning false lets the EditText still handle the touch, so caret placement
                // keeps working.
                return false;
            }
        });
        
    }
    
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_hint_keyboardview:
                keyboardUtil.hideKeyboard();
                wxLoginButton.setVisibility(View.GONE);
                break;
            case R.id.btn_pwdLogin:
                intent2Activity(context, LoginActivity.class);
                // Finishing after the navigation removes the registration screen from the back
                // stack.
                context.finish();
                break;
            case R.id.ll_head:
                // The header acts as a back control and pops every activity above the splash
                // activity.
                ProHelper.getScreenHelper().popActivitiesAbove(SplashActivity.class);
                break;
            case R.id.btn_resphone_del:// 清空用户名输入框里的内容
                etRegisterNumber.setText("");
                break;
                
            case R.id.btn_register_code:// 获取短信验证码
                checkAndRequestCode();
                break;
                
            case R.id.btn_regcode_del:
                codeEdit.setText("");
                break;
                
            case R.id.btn_register:// 注册按钮
                registerUser();
                break;
            case R.id.btn_wxLogin:
                /*微信获取AuthCode接口*/
                sendWeChatAuth();
                // The screen is finished right after the auth request, whether or not the request
                // was sent.
                context.finish();
                break;
            case R.id.tv_guoren_protocol:
                // Opens the agreement page in a web view, identified by its page code.
                intent2Fragment(context, WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_AGREEMENT);
                break;
            default:
                break;
        }
    }
    /*请求微信授权*/
    private void sendWeChatAuth() {
        // Asks WeChat for an auth code with the user-info scope. The request is sent only when the
        // app is installed and supported, and the result is only logged.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_app_state";
        boolean result = false;
        if(AppUtils.isWXAppInstalledAndSupported(context, wxApi)){
            result= wxApi.sendReq(req);
        }
        L.i(initTag()+"--------sendToWeChat结果----"+result);
    }

    private void checkAndRequestCode() {
        // Spaces are stripped before validation. An empty number and an invalid number get
        // separate toasts, and neither reaches the network.
        input_number = etRegisterNumber.getText().toString().replaceAll(" ", "");// 获取用户名
        if (TextUtils.isEmpty(input_number)) {
            ToastUtils.showShort(context,R.string.phone_input_empty);
            return;
        }
        if (!CheckUtils.isMobileNO(input_number)) {
            ToastUtils.showShort(context,R.string.phone_input_error);
            return;
        }
        getRegisterCode();
    }
    
    /**
     * 获取验证码
     */
    public void getRegisterCode() {
        // The button is greyed and made unclickable for the whole request chain. Each failure path
        // below restores it; success leaves the countdown in charge of it.
        getCodeButton.setTextColor(context.getResources().getColor(R.color.font_unclick ));
        getCodeButton.setClickable(false);
        // 60 seconds with 1-second ticks; onFinish restores the label and clickability only if the
        // fragment is still attached, because getString needs an attached fragment.
        countDown = new TimeCount(60000, 1000, getCodeButton) {
            @Override
            public void onFinish() {
                if (isAdded()) {
                    getCodeButton.setText(getString(R.string.get_smscode));
                    getCodeButton.setClickable(true);
                    getCodeButton.setTextColor(context.getResources().getColor(R.color.font_white ));
                }
            }
            
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Integer division floors the remaining time, so a tick at 30999 ms gives 30, and
                // the "no code received" warning appears halfway through.
                long time = millisUntilFinished / 1000;
                if (time == 30) {
                    noCodeWarning.setVisibility(View.VISIBLE);
                }
            }
        };
        // Step one of two: fetch the random ID. Both onResponse overloads route to handleRandomId
        // so either callback form is handled.
        loginHttp.loginOrRegisterRandomID(new RequestResultCallBack(){
            @Override
            public void onResponse(BaseBean result) {
                handleRandomId((RandomID)result);
            }

            @Override
            public void onResponse(Object result) {
                handleRandomId((RandomID)result);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure only re-enables the button; the countdown never started, so
                // nothing else needs resetting.
                super.onError(call, e);
                getCodeButton.setTextColor(context.getResources().getColor(R.color.font_white ));
                getCodeButton.setClickable(true);
            }

            public void handleRandomId(RandomID result) {
               super.onResponse(result);
               // Continues only on status 200 with a non-empty result. Anything else restores the
               // button and shows the server message.
               if(result.getStatus() == 200 && !TextUtils.isEmpty(result.getData().getResult())){//请求成功
                   // The result is Base64-decoded into the raw random ID used in the sign.
                   // RandomID_Base64 re-encodes the same bytes and is only logged.
                   String RandomID= new String(Base64.decode(result.getData().getResult(), Base64.DEFAULT));
                   String RandomID_Base64= Base64.encodeToString( Base64.decode(result.getData().getResult(), Base64.DEFAULT),Base64.DEFAULT);
                   String reqDateTime = result.getData().getSystemTime();
                   L.i("RandomID="+RandomID+"---Base64="+RandomID_Base64+"---reqDateTime="+reqDateTime);
                   
                   // The sign also uses the server's systemTime, which is passed unchanged as
                   // reqDateTime in the captcha request.
                   final String sign=buildCaptchaSign(RandomID,input_number,reqDateTime);
                   
                   // Step two: request the SMS captcha with the same number, source, time and sign
                   // that went into the digest.
                   loginHttp.loginOrRegisterSendCaptcha(input_number,source,reqDateTime,sign, new RequestResultCallBack(){

                       @Override
                       public void onResponse(BaseBean result) {
                           handleCheckCode((CheckCode)result);
                       }

                       @Override
                       public void onResponse(Object result) {
                           handleCheckCode((CheckCode)result);
                       }
                       
                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            getCodeButton.setTextColor(context.getResources().getColor(R.color.font_white ));
                            getCodeButton.setClickable(true);
                        }
                       
                        public void handleCheckCode(CheckCode result) {
                            super.onResponse(result);
                            if(result.getStatus() == 200){
                                // Even with status 200, only the exact message "success" counts as
                                // sent. Any other message is shown as a toast and the button is
                                // re-enabled.
                                if(result.getMsg().equals("success")){
                                    // codeSent is set only here. Without it the register button
                                    // stays disabled even with a valid phone number and code.
                                    codeSent = true;
                                    countDown.start();
                                } else {
                                    getCodeButton.setTextColor(context.getResources().getColor(R.color.font_white ));
                                    getCodeButton.setClickable(true);
                                    ToastUtils.showShort(context, result.getMsg());
                                }
                            }else {//失败
                                getCodeButton.setTextColor(context.getResources().getColor(R.color.font_white ));
                                getCodeButton.setClickable(true);
                                ToastUtils.showShort(context,result.getMsg());
                            }
                            
                        }
                       
                   });
                   
               }else{//失败
                   getCodeButton.setTextColor(context.getResources().getColor(R.color.font_white ));
                   getCodeButton.setClickable(true);
                   ToastUtils.showShort(context,result.getMsg());
               }
            }
        });
       
    }
    

    private String buildCaptchaSign(String RandomID,String phoneNum,String reqDateTime){
        // On any exception from the encoder, the empty initial value is returned and still sent as
        // the sign.
        String sign = "";
        try {
            /**
             *  sign为字符顺序拼接后的MD5：
            * "terminalID=YOUR_TERMINAL_ID&randomID=" + randomID + "&reqDateTime=" + reqDateTime + "&phoneNum=" + phoneNum + "&source=" + source
             **/
            sign=MD5Encoder.encode("terminalID=YOUR_TERMINAL_ID&randomID="+RandomID+"&reqDateTime="+ reqDateTime+"&phoneNum="+phoneNum+"&source="+source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i("sign=" + sign);
        return sign;
    }
    
    /**
     * app(Application)用户注册
     */
    public void registerUser() {
        // The code is checked before the number, so with both wrong only the code error toast
        // appears.
        input_code = codeEdit.getText().toString().trim();// 获取输入的验证码
        if (!CheckUtils.isPhoneCheckCode(input_code)) {
            ToastUtils.showShort(context,getString(R.string.phone_check_code));
            return;
        }
        input_number = etRegisterNumber.getText().toString().replace(" ", "");// 获取用户名
        if (!CheckUtils.isMobileNO(input_number)) {
            ToastUtils.showShort(context,getString(R.string.phone_input_error));
            return;
        }
        // The progress bar stays visible across both requests. It is dismissed here only on a
        // non-200 code check, otherwise in handleRegister.
        showProgrsssBar();
        loginHttp.loginOrRegisterCheckCode(input_number,input_code,new RequestResultCallBack<BaseBean>(){

                @Override
                public void onResponse(BaseBean result) {
                    super.onResponse(result);
                    // Only a 200 check proceeds to the actual registration call.
                    if(result.getStatus() == 200){
                        registerAccountToServer();
                    }else{
                        dismissProgressBar();
                    }
                }
              
            });
    }
    
    public void registerAccountToServer() {
        // The channel meta-data value from the manifest is sent along with the number and code.
        String channelId = AppUtils.getAppMetaData(context, "UMENG_CHANNEL");
        loginHttp.loginOrRegisterBySmsCode(input_number,input_code,channelId,new RequestResultCallBack(){
            @Override
            public void onResponse(BaseBean result) {
                handleRegister((UserRegister)result);
            }

            @Override
            public void onResponse(Object result) {
                handleRegister((UserRegister)result);
            }

            public void handleRegister(UserRegister result) {
                // Dismissed before branching so every outcome hides the progress bar.
                dismissProgressBar();
                if (result.getStatus() == 200) {// 注册成功

                    /*设置gopToken*/
                    SPUtils.put(context, Constants.gopToken, result.getData().getGopToken());
                    SPUtils.put(context, Constants.user_phone, input_number);

                    UserInfoManager.getInstance(context).fetchUserInfo();
                    SPUtils.put(context, "is_logined", true);
                    intent2Activity(context, HomeActivity.class);
                    context.finish();

                } else if(result.getStatus() == 312){//密码达到锁定次数
                    // Status 312 shows a lock dialog only for exactly 10 or 15 lock counts, with
                    // the codes 46 and 47 passed through to the dialog; any other count shows
                    // nothing.
                    if(result.getLockTimes() == 10){//连续输错密码达到10次
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips10),46);
                    }else if(result.getLockTimes() == 15){//连续输错密码达到15次
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips15),47);
                    }
                }else if (result.getStatus() == 300) {
                    // Status 300 clears stored user info and shows the message for longer than
                    // other errors.
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(result.getMsg());
                }else {
                    ToastUtils.showShort(context,result.getMsg());
                }
                
            }
        });
        
    }
    
    
    private void uploadDeviceInfo() {
        
        loginHttp.postDeviceInfo(new RequestResultCallBack<BaseBean>(){

            @Override
            public void onResponse(BaseBean result) {
               
            }
           
            @Override
            public void onError(Call call, Exception e) {
               
            }
        });
    }
    
    /**
     * The whole content is colored, from the start through content.length(), and shown under this
     * fragment's tag. The DialogFragment branch goes through the analytics wrapper.
     */
    public void showLoginPsdLockDialog(final String content,final int code) {
        ProTipsDialog tipsDialog = new ProTipsDialog();
        tipsDialog.setTipsTextColor(content, context.getResources().getColor(R.color.font6), code,
                content.length());
        FragmentManager fragmentManager = context.getFragmentManager();
        String tag = initTag();
        if (!(tipsDialog instanceof DialogFragment)) {
            tipsDialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(tipsDialog, fragmentManager, tag);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is handled. The flags record that a field has been focused at least
        // once and are never reset here.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_register_number:
                    phoneFocused = true;
                    setTextColorLight(hasFocus, false);
                    break;
                case R.id.et_register_code:
                    codeFocused = true;
                    setTextColorLight(false, hasFocus);
                    break;
                default:
                    break;
            }
        }
    }

    boolean phoneFocused =false;
    boolean codeFocused = false;
    /**
     * Brightens the focused field's label, line and delete button and dims the other field's. A
     * field that was focused earlier then has its line recolored by validity.
     */
    public void setTextColorLight(boolean isNumberTextLight, boolean isSmsTextLight) {
        phoneLabel.setAlpha(isNumberTextLight ? 1.0f : 0.3f);
        codeLabel.setAlpha(isSmsTextLight ? 1.0f : 0.3f);
        phoneDelButton.setVisibility(isNumberTextLight ? View.VISIBLE : View.INVISIBLE);
        codeDelButton.setVisibility(isSmsTextLight ? View.VISIBLE : View.INVISIBLE);
        phoneLine.setBackgroundColor(isNumberTextLight ? context.getResources().getColor(R.color.white ) : context.getResources().getColor(R.color.white_017 ));
        codeLine.setBackgroundColor(isSmsTextLight ? context.getResources().getColor(R.color.white ) : context.getResources().getColor(R.color.white_017 ));
        if (isNumberTextLight) {
            // When focus returns to the phone field, a non-empty code that fails the check turns
            // its line to the error color; a valid or empty code gets the normal line.
            if (codeFocused) {
                if (!TextUtils.isEmpty(input_code)) {
                    if (!CheckUtils.isPhoneCheckCode(input_code)) {
                        codeLine.setBackgroundColor(context.getResources().getColor(R.color.line_error ));
                    } else {
                        codeLine.setBackgroundColor(context.getResources().getColor(R.color.white_017 ));
                    }
                    codeLabel.setAlpha(1.0f);
                } else {
                    codeLine.setBackgroundColor(context.getResources().getColor(R.color.white_017 ));
                }
            }
            
        } else {
            // The mirror case: moving to the code field flags an invalid, non-empty phone number
            // on its line.
            if (isSmsTextLight && phoneFocused) {
                if (!TextUtils.isEmpty(input_number)) {
                    if (!CheckUtils.isMobileNO(input_number)) {
                        phoneLine.setBackgroundColor(context.getResources().getColor(R.color.line_error ));
                    } else {
                        phoneLine.setBackgroundColor(context.getResources().getColor(R.color.white_017 ));
                    }
                    phoneLabel.setAlpha(1.0f);
                } else {
                    phoneLine.setBackgroundColor(context.getResources().getColor(R.color.white_017 ));
                }
            }
        }
    }
    
    /**
     * 触摸点是否落在键盘、验证码区域、注册按钮和头部之外
     */
    public boolean isShouldHideFloat(MotionEvent event) {
        // Each view's top-left corner is read in window coordinates and extended by its size into
        // a rectangle. The strict comparisons mean a touch exactly on an edge counts as outside.
        int[] leftTop = { 0, 0 };
        //获取键盘布局当前的location位置
        keyboardLayout.getLocationInWindow(leftTop);
        int keyLeft = leftTop[0];
        int keyTop = leftTop[1];
        int keyBottom = keyTop + keyboardLayout.getHeight();
        int keyRight = keyLeft + keyboardLayout.getWidth();
    
        int[] leftTop2 = { 0, 0 };
        //获取验证码区域当前的location位置
        codeLayout.getLocationInWindow(leftTop2);
        int codeLeft = leftTop2[0];
        int codeTop = leftTop2[1];
        int codeBottom = codeTop + codeLayout.getHeight();
        int codeRight = codeLeft + codeLayout.getWidth();
    
        int[] leftTop3 = { 0, 0 };
        //获取注册按钮当前的location位置
        registerButton.getLocationInWindow(leftTop3);
        int registerLeft = leftTop3[0];
        int registerTop = leftTop3[1];
        int registerBottom = registerTop + registerButton.getHeight();
        int registerRight = registerLeft + registerButton.getWidth();
    
        int[] leftTop4 = { 0, 0 };
        //获取头部layout当前的location位置
        headView.getLocationInWindow(leftTop4);
        int headLeft = leftTop4[0];
        int headTop = leftTop4[1];
        int headBottom = headTop + headView.getHeight();
        int headRight = headLeft + headView.getWidth();

        // Touches inside the keyboard, the code area, the register button or the header keep the
        // keyboard open; any other point returns true.
        if (event.getX() > keyLeft && event.getX() < keyRight
                && event.getY() > keyTop && event.getY() < keyBottom) {
            // 点击的是键盘区域，不隐藏键盘
            return false;
        } else if (event.getX() > codeLeft && event.getX() < codeRight
                && event.getY() > codeTop && event.getY() < codeBottom) {
            // 点击的是验证码区域，不隐藏键盘
            return false;
        }else if (event.getX() > registerLeft && event.getX() < registerRight
                && event.getY() > registerTop && event.getY() < registerBottom) {
            // 点击的是注册按钮，不隐藏键盘
            return false;
        }else if (event.getX() > headLeft && event.getX() < headRight
                && event.getY() > headTop && event.getY() < headBottom) {
            // 点击的是头部区域，不隐藏键盘
            return false;
        } else {
            return true;
        }
    }
    
    
    
    /**
     * Created at construction, so it exists when bindListeners registers it and when onDestroy
     * unregisters it.
     */
    MyOnTouchListener touchListener = new MyOnTouchListener() {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Acts only on ACTION_DOWN while the custom keyboard is shown, hiding it and bringing
            // back the WeChat button for touches outside the guarded areas.
            if (keyboardUtil.isShow()) {
                // 隐藏键盘
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    L.i("onTouchListener-------");
                    if (isShouldHideFloat(event)) {
                        keyboardUtil.hideKeyboard();
                        wxLoginButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Never consumes the event, so normal touch handling continues for every touch.
            return false;
        }
    };
    
    //====注销手机键盘外区域触摸监听=========
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops further onTick updates to this fragment's views after
        // destruction.
        if (countDown != null) {
            countDown.cancel();
        }
        // Removes the listener registered in bindListeners so the activity no longer holds this
        // fragment.
        if(touchListener !=null && context !=null){
            ((RegisterActivity)context).unregisterMyOnTouchListener(touchListener);
        }
    }
}
