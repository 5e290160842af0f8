/*
 * Runs a phone-and-password login screen. Two text watchers regroup the phone number as 3-4-4 and
 * keep the login button enabled only while both fields pass their checks, and focus changes
 * restyle the labels, delete buttons and underlines. Tapping login rechecks both values through
 * CheckUtils and posts them via LoginHttp. The response is routed by status code to a lock dialog,
 * a toast, or a success path that stores the phone, the token and a logged-in flag. On success,
 * after a two-second delay, the screen opens gesture setup or the home screen. The watchers and
 * listeners share the username, password and validity fields, so the views bound in initView must
 * exist before initData wires the listeners.
 */
package com.cylerel.wallet.login.login;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.lormetec.base.widget.systembar.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.UserInfoManager;
import com.cylerel.wallet.login.register.RegisterActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.UserRegister;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.login.LoginHttp;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.psd.gesture.SetGestureActivity;
import com.cylerel.wallet.utils.CheckUtils;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @Override
    public int layoutId() {
        return R.layout.fragment_login;
    }
    PercentRelativeLayout loginRootLayout;
    LinearLayout headButton;
    private EditText usernameEdit;
    private Button usernameDelButton;
    private EditText passwordEdit;
    private Button psdDelButton;
    private Button psdHideButton;
    private Button loginButton;
    private Button forgetPsdButton;
    LinearLayout loginPsdLayout;
    LinearLayout loginUserLayout;
    TextView phoneLabel;
    TextView psdLabel;
    TextView loginPsdLine;
    TextView loginLine;
    int psdVisibleState = 1;               //1:隐藏密码 0:显示密码
    private LoginHttp loginHttp;
    String username;
    String password;
    private RelativeLayout registerLayout;
    private LinearLayout headLayout;

    /**
     * Holds the password text as it was just before each edit, written by
     * passwordWatcher.beforeTextChanged.
     */
    protected CharSequence beforeChangeText;
    /**
     * Validity flags shared by both watchers. Each watcher recomputes the button state from both,
     * so the button is enabled only when both are true.
     */
    boolean isPsdStandard = false;
    boolean isUserStandard = false;
    /**
     * The reformat calls setText on this same field, so the watcher detaches itself first and must
     * be reachable through this named field.
     */
    EditTextWatcher usernameWatcher = new EditTextWatcher(true,usernameEdit) {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i("EditTextWatcher---onTextChanged---s="+s);
            if(s!=null){
                // isMiddle is true when the changed text ends before the end of the content, so
                // the edit is not an append. Such edits are always regrouped.
                boolean isMiddle = (start + count < s.length()) ? true : false;
                L.i("EditTextWatcher---onTextChanged---isMiddle="+isMiddle+",start="+start+",count="+count+",s.length="+s.length());
                boolean isNeedSpace = false;
                if(isMiddle){isNeedSpace = false;}else {
                    // For appends, regrouping runs when isNeedSpacePhoneNum accepts the new length
                    // or the text has at least 4 characters, so any append past the third
                    // character is regrouped.
                    isNeedSpace = isNeedSpacePhoneNum(s.length())||(s.length()>=4);
                }

                L.i("EditTextWatcher---onTextChanged---isMiddle="+isMiddle+",isNeedSpace="+isNeedSpace);
                if (isMiddle || isNeedSpace) {
                    // Strips spaces and regroups the text as 3-4-4, stopping at 11 characters so
                    // extra input is dropped. Example: 13812345678 gives i=0 -> 138, i=3 -> 1234,
                    // i=7 -> 5678, producing 138 1234 5678 (13 characters).
                    String newStr = s.toString().replace(" ", "");
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < Math.min(newStr.length(), 11); ) {
                        //第一次要拼接原字符串，存入sb,并i+当前获取的长度
                        if (i == 0) {
                            sb.append(newStr.length() > 3 ? newStr.substring(0, 3) : newStr);//切割前3个字符
                            i += newStr.length() > 3 ? 3 : newStr.length();
                        } else if (i > 0) {
                            sb.append(" ");
                            //判断剩余字符串还有几个字符,如果还有多余4个，就按i后面截取4个语法是截取i到i+4 否则就按照i到最后的长度截取
                            if (i + 4 <= newStr.length()) {
                                sb.append(newStr.substring(i, i + 4));
                            } else {
                                L.i("EditTextWatcher---onTextChanged---newStr.length="+newStr.length());
                                sb.append(newStr.length()>11?newStr.substring(i, 11):newStr.substring(i, newStr.length()));
                            }
                            i+=4;
                        }
                    }
                    // setText fires this watcher again, so it is detached to avoid recursion and
                    // reattached after the cursor is placed.
                    usernameEdit.removeTextChangedListener(usernameWatcher);
                    L.i("EditTextWatcher---onTextChanged---sb="+sb);
                    usernameEdit.setText(sb);
                    // Restores the cursor for single-character middle edits. Count 0 is a
                    // deletion, otherwise count characters were inserted. The offset chosen
                    // depends on whether isNeedSpacePhoneNum holds for that position, and results
                    // are clamped to 0 or sb.length().
                    if(isMiddle && count<=1){
                        if (isMiddle) {
                        	L.i("EditTextWatcher---onTextChanged---if---isMiddle="+isMiddle+",count="+count);
                            if (count == 0) {
                                if (isNeedSpacePhoneNum(start - before + 1)) {//原始数据长度无空格
                                    usernameEdit.setSelection(start-before > 0 ? start -before:0 );
                                } else {//原始值有空格，修改位置在空格处，返回之后是空格位置的前一位
                                	usernameEdit.setSelection(Math.max(0, (start - before + 1>sb.length())?sb.length():start - before + 1));
                                }
                            } else {//count是新增加的字符的长度
                            	L.i("EditTextWatcher---onTextChanged---else---isMiddle="+isMiddle+",count="+count);
                                if (isNeedSpacePhoneNum(start - before + count)) {
                                	usernameEdit.setSelection(( start + count - before + 1<sb.length())?start + count - before + 1:sb.length());
                                } else {
                                	usernameEdit.setSelection(start + count - before);
                                }
                            }
                        }
                    }else{
                    	L.i("EditTextWatcher---onTextChanged---sb.length="+sb.length());
                    	// Otherwise the cursor goes to the end. sb holds at most 11 characters
                    	// plus two spaces, so 13 is the longest possible text.
                    	if(sb.length()>13){
                    		usernameEdit.setSelection(13);
                    	}else{
                    		usernameEdit.setSelection(sb.length());
                    	}
                    }
                    usernameEdit.addTextChangedListener(usernameWatcher);
                }
                
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Works on the space-free value. Focus jumps to the password only when 11 characters
            // are entered with the cursor at the end, so editing earlier in a full number keeps
            // focus here.
            username = usernameEdit.getText().toString().replaceAll(" ", "");
            usernameDelButton .setVisibility(username.length()>0?View.VISIBLE:View.INVISIBLE);
            L.i("afterTextChanged---etUsername.getSelectionStart()="+usernameEdit.getSelectionStart()+",getText().length()="+usernameEdit.getText().length());
            if(username.length()==11&&(usernameEdit.getSelectionStart()==usernameEdit.getText().length())){
            	passwordEdit.requestFocus();
            }
            if(CheckUtils.isMobileNO(username)){
            	isUserStandard = true;
            }else{
            	isUserStandard = false;
            }
            L.i(initTag()+"---is_standard_psd---"+isPsdStandard+"----is_standard_user---"+isUserStandard);
            
            // The non-short-circuit & and | give the same result as && and || on booleans. The
            // text uses the dimmed font_03white whenever the button is disabled.
            loginButton.setEnabled(isPsdStandard&isUserStandard);
            
            loginButton.setTextColor(!isPsdStandard |  !isUserStandard ?getResources().getColor(R.color.font_03white):getResources().getColor(R.color.white));
        }
    };
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	beforeChangeText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            password = passwordEdit.getText().toString().trim();
            // A trimmed length of at least 6 counts as valid. For example, 12345 stays invalid,
            // while 123456 enables the button if the phone is also valid.
            if(password.length()>5){
                isPsdStandard = true;
            }else {
                isPsdStandard = false;
            }
            loginButton.setEnabled(isPsdStandard&isUserStandard);
            loginButton.setTextColor(!isPsdStandard |  !isUserStandard ?getResources().getColor(R.color.font_03white):getResources().getColor(R.color.white));
        }
    };
    boolean usernameFocused = false,passwordFocused = false;
    /**
     * Every view field is null until this runs, so it must come before any watcher or listener
     * touches the views.
     */
    private void bindViews(){
        usernameEdit = (EditText) findViewById(R.id.et_username);
        usernameDelButton = (Button) findViewById(R.id.btn_username_del);
        passwordEdit = (EditText) findViewById(R.id.et_login_psd);
        psdDelButton = (Button) findViewById(R.id.btn_loginpsd_del);
        psdHideButton = (Button) findViewById(R.id.btn_loginpsd_hide);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPsdButton = (Button) findViewById(R.id.btn_forget_psd);
        phoneLabel = (TextView) findViewById(R.id.tv_text_phone);
        psdLabel = (TextView) findViewById(R.id.tv_text_psd);
        loginPsdLine = (TextView) findViewById(R.id.tv_loginpsd_line);
        loginLine = (TextView) findViewById(R.id.tv_login_line);
        loginPsdLayout = (LinearLayout) findViewById(R.id.ll_login_psd);
        loginUserLayout = (LinearLayout) findViewById(R.id.ll_login_user);
        loginRootLayout = (PercentRelativeLayout) findViewById(R.id.percent_rl_login);
        registerLayout = (RelativeLayout) findViewById(R.id.btn_login_register);
        headLayout = (LinearLayout) findViewById(R.id.pwdLogin_ll_head);
    }

    @Override
    public void initView(){
        super.initView();
        bindViews();

        // Delete buttons start hidden and the password starts masked, matching psdVisibleState 1.
        usernameDelButton.setVisibility(View.INVISIBLE);
        psdDelButton.setVisibility(View.INVISIBLE);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        usernameEdit .addTextChangedListener(usernameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);

    }

    @Override
    public void initData(){
        super.initData();
        usernameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);

        usernameDelButton.setOnClickListener(this);
        psdDelButton.setOnClickListener(this);
        psdHideButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        forgetPsdButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);

        // Stays disabled until both watchers report valid input.
        loginButton.setEnabled(false);
    }

    @Override
    public void toggleTranslucent() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.first_head_bg),0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. Every key returns false, so no event is reported as consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO VdsAgent before dispatching it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_login://登录
                UserLogin();
                break;
            case R.id.pwdLogin_ll_head://返回
                finish();
                break;
            case R.id.btn_username_del://取消用户名
                usernameEdit.setText("");
                usernameDelButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_loginpsd_del://取消密码
                passwordEdit.setText("");
                psdDelButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_loginpsd_hide://显示密码
                togglePsdVisibility();
                break;
            case R.id.btn_forget_psd://忘记密码
            	// Forgot-password and register both open RegisterActivity and close this screen.
            	intent2Activity(context, RegisterActivity.class);
            	finish();
                break;
            case R.id.btn_login_register://马上注册
            	intent2Activity(context, RegisterActivity.class);
            	finish();
                break;

            default:
                break;
        }
    }

    /**
     * 用户登录
     */
    public void UserLogin() {
        // Rereads both fields instead of relying on the watcher state, stripping spaces from the
        // phone and trimming the password.
        username = usernameEdit.getText().toString().replaceAll(" ", "");
        password = passwordEdit.getText().toString().trim();

        boolean isMobile = CheckUtils.isMobileNO(username);
        int ispsd = CheckUtils.isPsdNO(password);

        L.i(initTag());
        L.i("isMobile" + isMobile + ";ispsd" + ispsd);

        // A bad phone or isPsdNO code 0 gives the input-error toast. Only codes 10, 20 and 30 send
        // the request, and any other code shows psd_login.
        if (!isMobile | ispsd == 0) {
            ToastUtils.showLong(this, getString(R.string.user_login_input_error));
        } else if(ispsd==10||ispsd==20||ispsd==30){
            login(username, password);
        }else{
            ToastUtils.showLong(this, getString(R.string.psd_login));
        }

    }

    private void login(String account, String psd) {
        // Error branches dismiss the progress bar. On success it stays up until the delayed task
        // in openHome dismisses it.
        showProgrsssBar("正在登录...");
        // A new LoginHttp is created for each attempt and kept in loginHttp, which
        // reportDeviceInfo relies on.
        loginHttp = new LoginHttp(initTag());
        loginHttp.loginUserAccount(account, psd, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean result) {
                // Both onResponse overloads cast the result to UserRegister and share one handler.
                handleLoginResult((UserRegister)result);
            }

            @Override
            public void onResponse(Object result) {
                handleLoginResult((UserRegister)result);
            }

            public void handleLoginResult(UserRegister userRegister){
                // Lock counts 10 and 15 choose different tips and position values. Any other count
                // closes the progress bar with no message.
                if (userRegister.getStatus() == 312) {
                    dismissProgressBar();
                    if (userRegister.getLockTimes() == 10) {
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips10), 46);
                    } else if (userRegister.getLockTimes() == 15) {
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips15), 47);
                    }
                } else if (userRegister.getStatus() == 300) {
                    dismissProgressBar();
                    // Status 300 also clears stored user info through ProjectPresenter before
                    // showing the message.
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(userRegister.getMsg());
                } else if (userRegister.getStatus() != 200) {
                    dismissProgressBar();
                    ToastUtils.showLong(context, userRegister.getMsg());
                } else {
                    L.i(initTag()+"---token:"+userRegister.getData().getGopToken());
                    // Saves the username field, which UserLogin set to the same space-free value
                    // passed in as account.
                    SPUtils.put(LoginActivity.this, Constants.user_phone, username);
                    SPUtils.put(LoginActivity.this, Constants.gopToken, userRegister.getData().getGopToken());
                    SPUtils.put(LoginActivity.this, "is_logined", true);//标记为已经登录
                    openHome();

                }
            }

        });
    }

    /*
     * 上报设备信息
     */
    private void reportDeviceInfo() {
        // Needs loginHttp to have been created by login first. Both the response and the error are
        // ignored.
        loginHttp.postDeviceInfo(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean result) {}

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 跳转到主页
     */
    private void openHome() {
        // Starts fetching user info, then clears both fields, which runs the watchers and disables
        // the login button, and dims all highlights.
        UserInfoManager.getInstance(context).fetchUserInfo();

        passwordEdit.setText("");
        usernameEdit.setText("");
        setTextColorLight(false, false);
        // The toggle is read now, but the saved gesture is read inside the delayed task. With the
        // toggle on and no gesture saved, the user goes to SetGestureActivity marked as coming
        // from login, otherwise to HomeActivity.
        final boolean gestureToggle = GuorenBusinessUtils.getGesturePsdToggle();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String psd = GuorenBusinessUtils.getGesturePsd();
                if (gestureToggle) {
                    if (psd.equals("")) {
                        intent2Activity(LoginActivity.this, SetGestureActivity.class, SetGestureActivity.SKIP_ADDRESS, SetGestureActivity.SKIP_FROM_LOGIN);
                    } else {
                        intent2Activity(LoginActivity.this, HomeActivity.class);
                    }

                } else {
                    intent2Activity(LoginActivity.this, HomeActivity.class);
                }
                dismissProgressBar();
                // Runs only after the 2000 ms delay, so this screen and its progress bar stay
                // visible until the next screen is started.
                finish();
            }
        }, 2000);
    }
    /*
     * 显示隐藏密码
     */
    private void togglePsdVisibility() {
        // Switches between masked and plain text and swaps the eye icon to match. The field
        // content is untouched.
        if (psdVisibleState == 0) {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            psdHideButton.setBackgroundResource(R.drawable.eyean);
            psdVisibleState = 1;
        } else {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            psdHideButton.setBackgroundResource(R.drawable.eyeliang);
            psdVisibleState = 0;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is handled, since the other field gaining focus restyles both. The
        // focused flags are never reset, so they record that a field has had focus at least once.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_username:
                    setTextColorLight(true, false);
                    usernameFocused = true;
                    break;
                case R.id.et_login_psd:
                    setTextColorLight(false, true);
                    passwordFocused = true;
                    break;
                default:
                    break;
            }
        }
    }


    public void setTextColorLight(boolean isUserName,boolean ispwd) {
        // Labels of unfocused fields drop to 0.3 alpha, and their delete buttons become GONE.
        // openHome passes false, false to dim both.
        phoneLabel.setAlpha(isUserName?1f:0.3f);
        psdLabel.setAlpha(ispwd?1f:0.3f);
        psdDelButton.setVisibility(ispwd?View.VISIBLE:View.GONE);
        usernameDelButton.setVisibility(isUserName?View.VISIBLE:View.GONE);
        // Provisional underline colors, overwritten by whichever branch below applies. With both
        // flags false, both lines stay white_017.
        loginLine.setBackgroundColor(isUserName?getResources().getColor(R.color.white):getResources().getColor(R.color.white_017));
        loginPsdLine.setBackgroundColor(isUserName?getResources().getColor(R.color.white):getResources().getColor(R.color.white_017));
        if(isUserName ){//手机号码
            loginLine.setBackgroundColor(getResources().getColor(R.color.white));
            loginPsdLine.setBackgroundColor(getResources().getColor(R.color.white_017));
            phoneLabel.setAlpha(1f);
            // When the phone field is focused and the password field has been visited, a non-empty
            // password that isPsdNO does not rate 10, 20 or 30 gets the line_error underline.
            if(passwordFocused){//密码框获取焦点时的情况
                if( !TextUtils.isEmpty(password)  ) {
                    int i =  CheckUtils.isPsdNO(password);
                    if( !(i==10 || i==20 || i == 30) ){
                        loginPsdLine.setBackgroundColor(getResources().getColor(R.color.line_error));
                    }else {
                        loginPsdLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                    }
                    psdLabel.setAlpha(1f);
                }else {
                    loginPsdLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                }
            }
        }
        if(ispwd){//密码框
            loginPsdLine.setBackgroundColor(getResources().getColor(R.color.white));
            loginLine.setBackgroundColor(getResources().getColor(R.color.white_017));
            psdLabel.setAlpha(1f);
            // The same rule for the phone: a visited, non-empty number that fails isMobileNO gets
            // line_error.
            if(usernameFocused){//手机号码输入框获取焦点时的情况
                if( !TextUtils.isEmpty(username) ) {
                    if( !CheckUtils.isMobileNO(username) ){
                        loginLine.setBackgroundColor(getResources().getColor(R.color.line_error));
                    }else {
                        loginLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                    }
                    phoneLabel.setAlpha(1f);
                }else {
                    loginLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                }
            }
        }

    }




    public void showLoginPsdLockDialog(String tip, int positionDialog) {
        ProTipsDialog proTipsDialog = new ProTipsDialog();
        // Colors the tip with font6, passing the caller's position value and the tip length.
        proTipsDialog.setTipsTextColor(tip, getResources().getColor(R.color.font6), positionDialog, tip.length());

        FragmentManager fragmentManager = getFragmentManager();
        String tag = initTag();
        //DialogFragment 经 VdsAgent 显示
        if (!(proTipsDialog instanceof DialogFragment)) {
            proTipsDialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(proTipsDialog, fragmentManager, tag);
        }
    }

}
