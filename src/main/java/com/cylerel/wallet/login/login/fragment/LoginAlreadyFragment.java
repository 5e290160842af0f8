/*
 * Shows the login screen for an account already stored on the device: the saved phone number is
 * shown masked, the saved avatar is loaded, and only a password is asked for. initView binds the
 * views, reads the stored data and wires a text watcher, a focus listener and click handlers. The
 * text watcher enables the login button, and UserLogin checks the password before
 * loginWithPassword sends it. The shared password field is rewritten from the EditText by both the
 * watcher and UserLogin, and passwordHidden tracks the eye button's state between clicks.
 */
package com.cylerel.wallet.login.login.fragment;

import android.app.FragmentManager;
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
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.securitycenter.updatepaypsw.CheckSmsCodeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.UserRegister;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.login.LoginHttp;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginAlreadyFragment extends BaseFragment implements View.OnClickListener {

    /** 用户手机 **/
    private TextView phoneText;
    /** 头像 **/
    private CircleImageView avatar;

    private TextView passwordLabel;

    private TextView secondLabel;

    private LinearLayout passwordLayout;

    private EditText passwordEdit;

    private Button clearButton;

    private Button toggleVisibilityButton;

    private Button loginButton;

    private Button forgetButton;

    /** 手机号 **/
    private String phone;

    /** 密码 **/
    String password;
    /** 密码是否隐藏: 1 隐藏, 0 显示 **/
    int passwordHidden = 1;
    protected CharSequence textBeforeChange;

    /**
     * Recomputes the trimmed password after every edit and enables login only above five
     * characters, so "abc123" enables it while " 12345 " trims to five and keeps it disabled, with
     * the text colour switched to match.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            textBeforeChange = s;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {

            password = passwordEdit.getText().toString().trim();

            //-----输入六位以上才可以登陆
            loginButton.setEnabled(password.length()>5);
            loginButton.setTextColor(password.length()>5?getResources().getColor(R.color.white)
                    :getResources().getColor(R.color.font_03white));
        }
    };

    /**
     * Must run before any listener or field access in initView, since every view field stays null
     * until this lookup against mContentView.
     */
    private void bindViews() {
        avatar = mContentView.findViewById(R.id.iv_user);
        phoneText = mContentView.findViewById(R.id.tv_ic_phone);
        passwordLabel = mContentView.findViewById(R.id.logal_text_psd);
        secondLabel = mContentView.findViewById(R.id.tv_logal_line2);
        passwordLayout = mContentView.findViewById(R.id.ll_login_psd);
        passwordEdit = mContentView.findViewById(R.id.et_logined_psd);
        clearButton = mContentView.findViewById(R.id.btn_psd_del);
        toggleVisibilityButton = mContentView.findViewById(R.id.btn_psd_hide);
        loginButton = mContentView.findViewById(R.id.btn_psd_login);
        forgetButton = mContentView.findViewById(R.id.btn_psd_forget);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_login_already;
    }

    @Override
    protected void initView() {
        super.initView();

        bindViews();

        // The phone defaults to "" when nothing is stored, which then also serves as the lookup
        // key for the user-info JSON below.
        phone = (String) SPUtils.get(getActivity(), Constants.user_phone, "");
        phoneText.setText(GuorenUtils.getMaskPhone(phone));

        //----用户信息以Json字符串形式存储, 键为手机号
        String strUserInfo = (String)SPUtils.get(getActivity(),
                (String) SPUtils.get(getActivity(), Constants.user_phone, ""), "");

        L.i(initTag() +"----"+ strUserInfo);
        // With no stored JSON the avatar view keeps its layout image; with JSON but an empty or
        // null photo URL nothing is loaded either.
        if (!TextUtils.isEmpty(strUserInfo)) {
            UserInfoBean userInfoBean = GsonUtil.json2Bean(strUserInfo,  UserInfoBean.class);
            String strUrl = userInfoBean.getData().getPhoto();
            L.i(initTag() + "---头像--" + strUrl);
            if (strUrl != null && !strUrl.equals("")) {
                // A failed image load falls back to the default_icon drawable instead of leaving
                // the view blank.
                ProHelper.getPicassoHelper()
                        .load(strUrl)
                        .error(R.drawable.default_icon)
                        .into(avatar);
            }
        }

        // The field starts masked, matching the initial passwordHidden value of 1 so the first eye
        // click reveals the text.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.addTextChangedListener(passwordWatcher);

        passwordEdit.setOnFocusChangeListener(new LoginPsdFocusListener());

        setListeners();

    }


    // 密码添加监听 -- 登录获取焦点改变样式监听
    class LoginPsdFocusListener implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {

                passwordLabel.setAlpha(1f);
                secondLabel.setAlpha(1f);
                clearButton.setVisibility(View.VISIBLE);

            } else {

                passwordLabel.setAlpha(0.3f);
                secondLabel.setAlpha(0.3f);
                clearButton.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * The login button starts disabled and is only re-enabled by passwordWatcher once more than
     * five characters are typed.
     */
    private void setListeners() {
        clearButton.setOnClickListener(this);
        toggleVisibilityButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);

        loginButton.setEnabled(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the normal handling runs.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_psd_del:
                // Emptying the text fires passwordWatcher, which disables the login button again.
                passwordEdit.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                break;

            case R.id.btn_psd_hide:
                togglePasswordVisibility();
                break;

            case R.id.btn_psd_login:

                UserLogin();

                break;

            case R.id.btn_psd_forget:

                // Opens the SMS code check screen with the tag "sms_code_tag" and the value 3 as
                // passed to intent2Fragment.
                intent2Fragment(getActivity(), CheckSmsCodeActivity.class, "sms_code_tag", 3);
                break;
        }
    }

    /**
     * 登陆
     */
    public void UserLogin() {
        password = passwordEdit.getText().toString().trim();

        int CheckPsdNO = CheckUtils.isPsdNO(password);
        if (CheckPsdNO == 10 || CheckPsdNO == 20 || CheckPsdNO == 30) {
            loginWithPassword(phone, password);
        } else { ToastUtils.showLong(getActivity(), getString(R.string.psd_error)); }
    }

    /**
    * 密码登陆
    */
    private void loginWithPassword(String phone, String password) {
        showProgrsssBar("正在登录...");

        LoginHttp http = new LoginHttp(initTag());
        http.loginUserAccount(phone, password, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                UserRegister register = (UserRegister)baseBean;
                handleRegisterResult(register);
            }

            @Override
            public void onResponse(Object o) {
                UserRegister register = (UserRegister)o;
                handleRegisterResult(register);
            }

            // Branches on the response status: null shows a request_empty toast, 312 may show a
            // lock dialog, 300 clears the stored user info and shows the server message, any other
            // non-200 shows a toast, and 200 saves the session and opens HomeActivity.
            public void handleRegisterResult(UserRegister result) {
                if (result == null) {
                    dismissProgressBar();
                    ToastUtils.showShort(getActivity(), getString(R.string.request_empty));
                } else {

                    if (result.getStatus() == 312) {
                        dismissProgressBar();
                        // A dialog appears only when getLockTimes() is 10 or 15, each with its own
                        // text and type value; any other count closes the progress bar with no
                        // message.
                        if (result.getLockTimes() == 10) {
                            showLoginPsdLockDialog(
                                    getString(R.string.loginpsd_locktips10), 46 );

                        } else if (result.getLockTimes() == 15) {
                            showLoginPsdLockDialog(
                                    getString(R.string.loginpsd_locktips15), 47 );
                        }
                    } else if (result.getStatus() == 300) {
                        dismissProgressBar();
                        ProjectPresenter.getInstance().clearUserInfo();
                        ToastUtils.showLong(result.getMsg());
                    } else if (result.getStatus() != 200) {
                        // A server message equal to the user_login_error string is replaced by the
                        // user_login_psdd_error text; any other message is shown as received.
                        if (result.getMsg().equals(getResources().getString(R.string.user_login_error))){
                            ToastUtils.showLong(getActivity(),getResources().getString(R.string.user_login_psdd_error));
                        } else {
                            ToastUtils.showLong(getActivity(), result.getMsg());
                        }
                        dismissProgressBar();
                    } else {

                        //---正常
                        if (result.getStatus() == 200) {

                            //------保存该登陆账号
                            SPUtils.put(getActivity(), Constants.user_phone, LoginAlreadyFragment.this.phone);
                            GuorenBusinessUtils.setGestureToggle(false);
                            SPUtils.put(getActivity(), Constants.gopToken, result.getData().getGopToken());

                            startActivity(new Intent(getActivity(), HomeActivity.class));
                        }

                        dismissProgressBar();
                    }
                }
            }
        });
    }

    /**
     * 登录密码锁定提示
     */
    public void showLoginPsdLockDialog(String str,int type) {
        L.i(  initTag() +"---str.length()---"+ str.length());
        ProTipsDialog tipsDialog = new ProTipsDialog();
        tipsDialog.setTipsTextColor(str, getResources().getColor(R.color.font6),
                type, str.length());
        FragmentManager fm = getActivity().getFragmentManager();

        VdsAgent.showDialogFragment(tipsDialog, fm, initTag());
    }

    // 改变密码可见性
    private void togglePasswordVisibility() {
        if (passwordHidden == 0) {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleVisibilityButton.setBackgroundResource(R.drawable.eyean);
            passwordHidden = 1;
        } else {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleVisibilityButton.setBackgroundResource(R.drawable.eyeliang);
            passwordHidden = 0;
        }
    }
}
