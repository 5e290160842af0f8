package com.cylerel.wallet.login.login.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.UserInfoManager;
import com.cylerel.wallet.login.register.RegisterActivity;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.UserRegister;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.login.LoginHttp;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.psd.gesture.SetGestureActivity;
import com.cylerel.wallet.utils.CheckUtils;

/**
 * 密码登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText etUsername;
    private EditText etPsd;
    private Button btUsernameDel, btPsdDel;
    private Button btPsdHide;
    private Button btLogin;
    private Button btForgetPsd;

    private RelativeLayout btRegsiter;

    TextView tvTextPhone, tvTextPsd;
    TextView tvLoginPsdLine, tvLoginUserLine;

    LinearLayout llLoginPsd, llLoginUser;
    PercentRelativeLayout percentRlLogin;
    private LinearLayout pwdLoginll;


    int passVisiable = 1 ;//密码可见标志（0 显示；1 隐藏）
    /**
     * 登录页面参数
     */
    String userName;
    String psd ;
    boolean is_standard_psd = false;
    boolean is_standard_user = false;

    @Override
    public int layoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView() {
        super.initView();
        bindViews();

        // The delete buttons stay hidden until a field has text or focus.
        btUsernameDel.setVisibility(View.INVISIBLE);
        btPsdDel.setVisibility(View.INVISIBLE);


        // 默认设置为秘文
        etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        etUsername.addTextChangedListener(akchain_Phone);
        etPsd.addTextChangedListener(akchain_Psd);
    }

    @Override
    protected void initData() {
        super.initData();

        // 控制焦点焦点
        etUsername.setOnFocusChangeListener(this);
        etPsd.setOnFocusChangeListener(this);

        btUsernameDel.setOnClickListener(this);
        btPsdDel.setOnClickListener(this);
        btPsdHide.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        btForgetPsd.setOnClickListener(this);
        btRegsiter.setOnClickListener(this);
        pwdLoginll.setOnClickListener(this);
        // Login stays disabled until both watchers report a valid phone and password.
        btLogin.setEnabled(false);


    }

    private void bindViews() {
        etUsername = mContentView.findViewById(R.id.et_username);
        btUsernameDel = mContentView.findViewById(R.id.btn_username_del);
        etPsd = mContentView.findViewById(R.id.et_login_psd);
        btPsdDel = mContentView.findViewById(R.id.btn_loginpsd_del);
        btPsdHide = mContentView.findViewById(R.id.btn_loginpsd_hide);
        btLogin = mContentView.findViewById(R.id.btn_login);
        btForgetPsd = mContentView.findViewById(R.id.btn_forget_psd);
        tvTextPhone = mContentView.findViewById(R.id.tv_text_phone);
        tvTextPsd = mContentView.findViewById(R.id.tv_text_psd);

        tvLoginPsdLine = mContentView.findViewById(R.id.tv_loginpsd_line);
        tvLoginUserLine = mContentView.findViewById(R.id.tv_login_line);

        llLoginPsd = mContentView.findViewById(R.id.ll_login_psd);
        llLoginUser = mContentView.findViewById(R.id.ll_login_user);

        percentRlLogin = mContentView.findViewById(R.id.percent_rl_login);

        btRegsiter = mContentView.findViewById(R.id.btn_login_register);
        pwdLoginll = mContentView.findViewById(R.id.pwdLogin_ll_head);
    }


    /**
     * 账号监听
     */

    EditTextWatcher akchain_Phone = new EditTextWatcher(true,etUsername) {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            L.i("EditTextWatcher---onTextChanged---s=" + s);

            if (s == null) return;

            boolean isMiddle;
            // isMiddle is true when the edit ended before the end of the text, such as typing or
            // deleting inside the number.
            if (start + count < s.length()) {
                isMiddle = true;
            } else {
                isMiddle = false;
            }
            L.i("EditTextWatcher---onTextChanged---isMiddle=" + isMiddle + ",start=" + start + ",count=" + count + ",s.length=" + s.length());

            boolean isNeedSpace;
            if (!isMiddle && (isNeedSpacePhoneNum(s.length()) || s.length() >= 4)) {
                isNeedSpace = true;
            } else {
                isNeedSpace = false;
            }

            L.i("EditTextWatcher---onTextChanged---isMiddle=" + isMiddle + ",isNeedSpace=" + isNeedSpace);

            // At the end of the text, input shorter than 4 characters is left alone. "138" stays
            // as typed, and a fourth digit turns "1381" into "138 1".
            if (!isMiddle && !isNeedSpace) return;

            // Spaces are stripped first so regrouping gives the same result however the old
            // spacing looked.
            String newStr = s.toString().replace(" ", "");

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < newStr.length() && i < 11; i++) {
                if (i == 0) {
                    // The digits are regrouped as 3-4-4 and anything past the 11th digit is
                    // dropped. For example "13812345678" becomes "138 1234 5678", which is 13
                    // characters.
                    sb.append(newStr.length() > 3 ? newStr.substring(0, 3) : newStr);
                    i += 2;
                } else if (i > 0) {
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
                    i += 3;
                }
            }
            // 赋值钱先解除监听
            etUsername.removeTextChangedListener(akchain_Phone);
            L.i("EditTextWatcher---onTextChanged---sb=" + sb);
            etUsername.setText(sb);
            // 设置新内容后再重新加监听
            if (!isMiddle || count > 1) {
                L.i("EditTextWatcher---onTextChanged---sb.length=" + sb.length());
                if(sb.length()>13){
                    etUsername.setSelection(13);
                }else{
                    etUsername.setSelection(sb.length());
                }

            } else {

                if (isMiddle) {
                    L.i("EditTextWatcher---onTextChanged---if---isMiddle=" + isMiddle + ",count=" + count);
                    //按删除键
                    if (count == 0) {
                        if (isNeedSpacePhoneNum(start - before + 1)) {
                            etUsername.setSelection(start - before > 0 ? start - before : 0);
                        } else {
                            etUsername.setSelection(Math.max(0, start - before + 1 > sb.length() ? sb.length() : start - before + 1));
                        }
                    } else {
                        L.i("EditTextWatcher---onTextChanged---else---isMiddle=" + isMiddle + ",count=" + count);
                        //输入中间数字
                        if (isNeedSpacePhoneNum(start - before + count)) {
                            etUsername.setSelection(start + count - before + 1 < sb.length() ? start + count - before + 1 : sb.length());
                        } else {
                            etUsername.setSelection(start + count - before);
                        }
                    }
                }
            }
            // Re-attached only after the text and cursor are final, so the next keystroke is
            // formatted again.
            etUsername.addTextChangedListener(akchain_Phone);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // userName always holds the digits without spaces. Validation and the request both use
            // this form.
            userName = etUsername.getText().toString().replaceAll(" ", "");

            if (userName.length() > 0) {
                btUsernameDel.setVisibility(View.VISIBLE);
            } else {
                btUsernameDel.setVisibility(View.INVISIBLE);
            }
            //手机号满足自动调动到密码下一行
            L.i("afterTextChanged---etUsername.getSelectionStart()=" + etUsername.getSelectionStart() + ",getText().length()=" + etUsername.getText().length());
            // Focus moves to the password only when 11 digits are present and the cursor is at the
            // end. Editing inside a full number keeps focus here.
            if (userName.length()==11&&etUsername.getSelectionStart()==etUsername.getText().length()){
                etPsd.requestFocus();
            }

            if (CheckUtils.isMobileNO(userName)) {
                is_standard_user = true;
            } else {
                is_standard_user = false;
            }
            L.i(initTag() + "---is_standard_psd---" + is_standard_psd + "----is_standard_user---" + is_standard_user);
            // Both watchers recompute the button from both flags, since either field may be the
            // last one edited.
            btLogin.setEnabled(is_standard_psd & is_standard_user);
            btLogin.setTextColor(!is_standard_psd | !is_standard_user ? getResources().getColor(R.color.font_03white) : getResources().getColor(R.color.white));

        }
    };

    /**
     * 密码监听
     */

    TextWatcher akchain_Psd = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastPsdtext = s;
        }


        // 删除后也就是onTextChanged完毕后 afterTextChanged
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            psd = etPsd.getText().toString().trim();

            // This only enables the button at 6 or more characters after trimming. The full rule
            // is checked with isPsdNO in UserLogin.
            if (psd.length() > 5) {
                is_standard_psd = true;
            } else {
                is_standard_psd = false;
            }


            btLogin.setEnabled(is_standard_psd & is_standard_user);
            btLogin.setTextColor(!is_standard_psd | !is_standard_user ? getResources().getColor(R.color.font_03white) : getResources().getColor(R.color.white));
        }


    };
    protected CharSequence lastPsdtext;//存储密码框文字变化后的前一次str

    public void UserLogin() {
        userName = etUsername.getText().toString().replaceAll(" ", "");
        psd = etPsd.getText().toString().trim();

        boolean isMobile = CheckUtils.isMobileNO(userName);
        int ispsd = CheckUtils.isPsdNO(psd);

        L.i(initTag());
        L.i("isMobile" + isMobile + ";ispsd" + ispsd);
        // isPsdNO returns 0 for a generic error. 10, 20 and 30 are the only codes that send the
        // request, and any other code shows the psd_login message.
        if (!isMobile | ispsd == 0) {
            ToastUtils.showLong(getActivity(), "账号或密码输入错误");
        } else if (ispsd == 10 || ispsd == 20 || ispsd == 30) {
            loginByAccount(userName, psd);
        } else {
            ToastUtils.showLong(getActivity(), getString(R.string.psd_login));
        }
    }

    /**
     * 密码登录
     */
    private void loginByAccount(final String mobile, final String password) {
        showProgrsssBar("正在登录...");
        LoginHttp loginHttp = new LoginHttp(initTag());
        loginHttp.loginUserAccount(mobile, password, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean o) {
                handleLoginResult((UserRegister) o );
            }

            @Override
            public void onResponse(Object o) {
                handleLoginResult((UserRegister) o );
            }

            public void handleLoginResult(UserRegister response) {
                // For status 312, a dialog appears only when lockTimes is exactly 10 or 15, using
                // request codes 46 and 47. Other counts just close the progress bar.
                if (response.getStatus() == 312) {//登陆错误提示
                    dismissProgressBar();
                    if (response.getLockTimes() == 10) {
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips10), 46);
                    } else if (response.getLockTimes() == 15) {
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips15), 47);
                    }
                } else if (response.getStatus() == 300) {//未登陆
                    dismissProgressBar();
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(response.getMsg());

                } else if (response.getStatus() == 200) {//登陆成功
                    L.i(initTag() + "---token:" + response.getData().getGopToken());
                    // The phone, token and logged-in flag are stored before onLoginSuccess
                    // navigates away.
                    SPUtils.put(getActivity(), Constants.user_phone, userName);
                    SPUtils.put(getActivity(), Constants.gopToken, response.getData().getGopToken());
                    SPUtils.put(getActivity(), "is_logined", true);
                    onLoginSuccess();
                } else {
                    dismissProgressBar();
                    ToastUtils.showLong(context, response.getMsg());
                }
            }
        });
    }

    /**
     * 登录成功后，进行设置手势等一系列饭需求
     */
    private void onLoginSuccess() {
        // 获取用户信息
        UserInfoManager.getInstance(context).fetchUserInfo();

        // Clearing the fields runs both watchers, which turn the flags false and disable the login
        // button again.
        etPsd.setText("");
        etUsername.setText("");

        // 清除编辑框文字焦点
        setTextColorLight(false, false);

        // The gesture toggle is read now, but the saved gesture is read only when the delayed task
        // runs.
        final boolean hasGesture = GuorenBusinessUtils.getGesturePsdToggle();
        // The progress bar stays up for the 2000 ms delay and is dismissed just before the
        // activity finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String psd = GuorenBusinessUtils.getGesturePsd();
                // 如果本地没有开启手势密码，就按照往常方式跳转首页
                if (hasGesture) {
                    if (psd.equals("")) {// 如果本地没有保持有手势密码，跳转设置手势页面
                        intent2Fragment(getActivity(), SetGestureActivity.class, SetGestureActivity.SKIP_ADDRESS, SetGestureActivity.SKIP_FROM_LOGIN);
                    } else {// 如果本地保存有手势密码，跳转首页
                        intent2Activity(getActivity(), HomeActivity.class);
                    }
                }else{
                    // 如果没有手势密码主账号登录
                    intent2Activity(getActivity(), HomeActivity.class);
                }
                dismissProgressBar();
                getActivity().finish();
            }
        }, 2000);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // VdsAgent.onClick is called first so every click is reported, whatever the case below
        // does.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // 登录
            case R.id.btn_login:
                UserLogin();
                break;
            // The header closes the hosting activity.
            case R.id.pwdLogin_ll_head:
                getActivity().finish();
                break;
            // 删除用户名的+号
            case R.id.btn_username_del:
                etUsername.setText("");
                btUsernameDel.setVisibility(View.INVISIBLE);
                break;
            // 删除密码框
            case R.id.btn_loginpsd_del:
                etPsd.setText("");
                btPsdDel.setVisibility(View.INVISIBLE);
                break;
            // 隐藏密码
            case R.id.btn_loginpsd_hide:
                togglePsdHideState();
                break;
            // Forgot-password and register both open RegisterActivity and finish this activity.
            case R.id.btn_forget_psd://忘记密码
                intent2Activity(context, RegisterActivity.class);
                getActivity().finish();

                break;
            case R.id.btn_login_register:
                intent2Activity(context, RegisterActivity.class);
                getActivity().finish();

                break;
            default:
                break;
        }
    }

    /**
     * 隐藏或显示密码
     */
    private void togglePsdHideState() {

        // passVisiable starts at 1 to match the password mask set in initView. Each call flips the
        // mask, the icon and the flag together.
        if (passVisiable == 0) {

            etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btPsdHide.setBackgroundResource(R.drawable.eyean);

            passVisiable = 1;
        } else {

            etPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btPsdHide.setBackgroundResource(R.drawable.eyeliang);

            passVisiable = 0;

        }
    }

    boolean usernamefocused = false;
    boolean passowordfocused = false;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only gaining focus is handled. Losing focus is covered because the other field gains it.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_username:
                    //输入电话号码编辑框文字颜色
                    setTextColorLight(true, false);
                    // These flags are never reset. Once a field has had focus, its validity colour
                    // is applied whenever the other field takes focus.
                    usernamefocused = true;
                    break;
                case R.id.et_login_psd:
                    //输入密码编辑框文字颜色
                    setTextColorLight(false, true);
                    passowordfocused = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置编辑框高亮
     */
    public void setTextColorLight(boolean isphoneOn, boolean ispsdOn) {
        // 手机号全局背景反馈
        tvTextPhone.setAlpha(isphoneOn ? 1.0f : 0.3f);
        // 密码全局背景反馈
        tvTextPsd.setAlpha(ispsdOn ? 1.0f : 0.3f);
        // With both arguments false, as after login, both delete buttons are GONE and both labels
        // are dimmed to 0.3.
        btPsdDel.setVisibility(ispsdOn ? View.VISIBLE : View.GONE);
        btUsernameDel.setVisibility(isphoneOn ? View.VISIBLE : View.GONE);
        tvLoginUserLine.setBackgroundColor(isphoneOn ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white_017));
        tvLoginPsdLine.setBackgroundColor(isphoneOn ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white_017));
        // This block runs after the defaults above and overrides them. An invalid non-empty
        // password shows line_error on the password line while the phone field is active.
        if (isphoneOn) {
            tvLoginUserLine.setBackgroundColor(getResources().getColor(R.color.white));
            tvLoginPsdLine.setBackgroundColor(getResources().getColor(R.color.white_017));
            tvTextPhone.setAlpha(1f);
            if (passowordfocused) {
                if (!TextUtils.isEmpty(psd)) {
                    int ispsd = CheckUtils.isPsdNO(psd);
                    if (ispsd != 10 && ispsd != 20 && ispsd != 30) {
                        tvLoginPsdLine.setBackgroundColor(getResources().getColor(R.color.line_error));
                    } else {
                        tvLoginPsdLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                    }
                    tvTextPsd.setAlpha(1f);
                } else {
                    tvLoginPsdLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                }
            }
        }
        // Likewise, when the password field is active, a non-empty phone that fails isMobileNO
        // marks the phone line with line_error.
        if (ispsdOn) {
            tvLoginPsdLine.setBackgroundColor(getResources().getColor(R.color.white));
            tvLoginUserLine.setBackgroundColor(getResources().getColor(R.color.white_017));
            tvTextPsd.setAlpha(1f);
            if (usernamefocused) {
                if (!TextUtils.isEmpty(userName)) {
                    if (!CheckUtils.isMobileNO(userName)) {
                        tvLoginUserLine.setBackgroundColor(getResources().getColor(R.color.line_error));
                    }
                    else{
                        tvLoginUserLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                    }
                    tvTextPhone.setAlpha(1f);
                } else {
                    tvLoginUserLine.setBackgroundColor(getResources().getColor(R.color.white_017));
                }
            }
        }
    }


    /**
     * 底部提示密码锁定
     *
     * @param s
     * @param requestcode
     */
    public void showLoginPsdLockDialog(String s, int requestcode) {
        ProTipsDialog mTipsDialog = new ProTipsDialog();
        mTipsDialog.setTipsTextColor(s, getResources().getColor(R.color.font6), requestcode, s.length());
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        String tag = initTag();
        // When ProTipsDialog is a DialogFragment, it is shown through VdsAgent.showDialogFragment
        // so the showing is reported. Otherwise show is called directly.
        if (!(mTipsDialog instanceof DialogFragment)) {
            mTipsDialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(mTipsDialog, fragmentManager, tag);
        }
    }

}
