/*
 * Collects a new login password, grades its strength as the user types, and submits it to one of
 * three server endpoints chosen by the integer resetType read from the launching intent. Text
 * changes drive the strength bars and the next button. The next button checks the grade with
 * CheckUtils.isPsdNO, MD5-encodes the field newPsd in place and posts it. Every response handler
 * first dismisses the progress bar and then branches on status: it may show a lock dialog, clear
 * user info, show the server message or move on. In the phone-code flow with resetType 2, success
 * logs in with the hashed password and opens ResetPsdSucessActivity.
 */
package com.cylerel.wallet.psd.loginpsd;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.UserInfoManager;
import com.cylerel.wallet.login.psdupdate.LoginPsdUpdateConstants;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.securitycenter.updateloginpsw.ResetSuccessDialog;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.bean.login.UserRegister;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.mine.SecurityPageEvent;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.login.LoginHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.cylerel.wallet.psd.gesture.SetGestureActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.MD5Encoder;

/**
 * 重置登录密码
 */

public class ResetPsdActivity extends TitleBarActivity {

    /**
     * Selects the submit branch in resetLoginPsd: 1 uses the old password, 2 and 5 use phone and
     * code, and 3 and 4 need neither. It stays 0 when the intent has no extras, and 0 matches none
     * of the branches.
     */
    int resetType;
    String oldLoginPsd;
    String phone;
    String identifyingCode;
    /**
     * Holds the trimmed input, and after submit its MD5 form. afterTextChanged and resetLoginPsd
     * both re-read it from the EditText first, so a second submit hashes the plain text again
     * rather than the earlier hash.
     */
    String newPsd;
    /**
     * 1 means masked and 0 means plain text. It starts at 1 to match the
     * PasswordTransformationMethod set in initView.
     */
    int passwordHidden = 1;
    private EditText psdEdit;
    private Button deleteButton;
    private ImageView hideButton;
    private Button nextButton;
    private ImageView strengthLine1;
    private ImageView strengthLine2;
    private ImageView strengthLine3;
    private TextView tipsText;
    protected CharSequence previousText;
    TextWatcher psdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads from the EditText rather than s so the value is trimmed; input of only spaces
            // counts as empty and disables next.
            newPsd = psdEdit.getText().toString().trim();
            if (newPsd.length() > 0) {
                deleteButton.setVisibility(View.VISIBLE);
                nextButton.setEnabled(true);
                // Only 10, 20 and 30 light one, two or three bars. For example, 20 colors line1
                // and line2 with underline_psd and leaves line3 light. Any other value leaves all
                // three light, but next stays enabled for any non-empty text.
                int strengthIndex = CheckUtils.isPsdNO(newPsd);
                if (strengthIndex == 10) {
                    strengthLine1.setBackgroundResource(R.color.underline_psd);
                    strengthLine2.setBackgroundResource(R.color.underline_light);
                    strengthLine3.setBackgroundResource(R.color.underline_light);
                } else if (strengthIndex == 20) {
                    strengthLine1.setBackgroundResource(R.color.underline_psd);
                    strengthLine2.setBackgroundResource(R.color.underline_psd);
                    strengthLine3.setBackgroundResource(R.color.underline_light);
                } else if (strengthIndex == 30) {
                    strengthLine1.setBackgroundResource(R.color.underline_psd);
                    strengthLine2.setBackgroundResource(R.color.underline_psd);
                    strengthLine3.setBackgroundResource(R.color.underline_psd);
                } else {
                    strengthLine1.setBackgroundResource(R.color.underline_light);
                    strengthLine2.setBackgroundResource(R.color.underline_light);
                    strengthLine3.setBackgroundResource(R.color.underline_light);
                }
                tipsText.setVisibility(View.VISIBLE);
            } else {
                // Empty input returns the screen to its blank state so the bars do not keep the
                // last grade.
                deleteButton.setVisibility(View.INVISIBLE);
                nextButton.setEnabled(false);
                strengthLine1.setBackgroundResource(R.color.underline_light);
                strengthLine2.setBackgroundResource(R.color.underline_light);
                strengthLine3.setBackgroundResource(R.color.underline_light);
                tipsText.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 绑定views
     */
    private void bindViews() {
        psdEdit = (EditText) findViewById(R.id.et_reset_psd);
        deleteButton = (Button) findViewById(R.id.btn_resetpsd_del);
        hideButton = (ImageView) findViewById(R.id.btn_resetpsd_hide);
        nextButton = (Button) findViewById(R.id.btn_reset_next);
        strengthLine1 = (ImageView) findViewById(R.id.reset_line1);
        strengthLine2 = (ImageView) findViewById(R.id.reset_line2);
        strengthLine3 = (ImageView) findViewById(R.id.reset_line3);
        tipsText = (TextView) findViewById(R.id.tv_psd_tishi);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_reset_psd;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        // The submit path reads resetType, phone, identifyingCode and oldLoginPsd set here, so
        // this must run in initView before any input.
        readArguments();
        tvUserTitle.setText("设置登录密码");
        titleBtnRight.setVisibility(View.GONE);
        psdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        psdEdit.addTextChangedListener(psdTextWatcher);
    }

    /**
     * 读取传递过来的参数
     */
    private void readArguments() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            resetType = bundle.getInt("reset_psd_tag");
            L.i(this.initTag() + "----tag_page---" + resetType);
            // 2 and 5 carry phone and identifyingCode. 1 carries the old password, which
            // updatePsdByOld sends as given without encoding it. 3 and 4 read nothing more.
            if (resetType == 2 || resetType == 5) {
                phone = bundle.getString("phone");
                identifyingCode = bundle.getString("identifyingCode");
                L.i(this.initTag() + "--phone--" + phone);
            } else if (resetType == 1) {
                oldLoginPsd = (bundle.getString(LoginPsdUpdateConstants.updateLoginPsdAction));
                L.i(this.initTag() + "--loginPsd--");
            }
        }
    }

    /**
     * Dispatches clicks by view id. Clearing the text fires the watcher, which resets the bars and
     * disables next.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_resetpsd_del:
                psdEdit.setText("");
                break;
            case R.id.btn_resetpsd_hide:
                togglePsdVisibility(psdEdit, hideButton);
                break;
            case R.id.btn_reset_next:
                resetLoginPsd();
                break;
        }
    }

    /**
     * 提交登录密码
     */
    public void resetLoginPsd() {
        newPsd = psdEdit.getText().toString().trim();
        int psd_no = CheckUtils.isPsdNO(newPsd);
        // The grade that the watcher shows is also the gate here: a value other than 10, 20 or 30
        // shows the psd_login message and sends nothing.
        if ((psd_no == 10) || (psd_no == 20) || (psd_no == 30))
            {
            // Each response handler dismisses this progress bar; nothing here does.
            showProgrsssBar();
            if (resetType == 1) {//修改登录密码校验旧密码
                //校验旧登录密码
                updatePsdByOld();
            } else if (resetType == 2 || resetType == 5) {
                setPsdByPhoneCode();
            } else if (resetType == 3 || resetType == 4) {//重置登录密码
                setLoginPsd();
            }
        } else {
            ToastUtils.showLong(context, getResources().getString(R.string.psd_login));
        }
    }

    private void setLoginPsd() {
        // params is shared by all three submit paths, so it is cleared first to drop keys such as
        // oldPassword or phone left over from an earlier attempt.
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        try {
            newPsd = MD5Encoder.encode(newPsd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("password", newPsd);
        L.i("input_reset_psd");
        httpRequest(GuorenHttp.set_Loginpsd_http, params, new RequestResult<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                dismissProgressBar();
                // Only status 200 acts; any other status just dismisses the progress bar and
                // leaves the screen open. With 3 it posts a SecurityPageEvent carrying the third
                // security_item string, shows a toast and closes. With 4 it opens
                // SetGestureActivity, passing SKIP_ADDRESS with 2, and closes.
                if (response.getStatus() == 200) {
                    if (resetType == 3) {
                        ProHelper.eventPost(new SecurityPageEvent(context.getResources().getStringArray(R.array.security_item)[2]));
                        ToastUtils.showShort(ResetPsdActivity.this, "登录密码设置成功");
                        finish();
                    } else if (resetType == 4) {
                        intent2Activity(context, SetGestureActivity.class, SetGestureActivity.SKIP_ADDRESS, 2);
                        finish();
                    }

                }
            }
        });

    }

    /**
     * 修改登录密码：根据旧密码设置新密码
     */
    private void updatePsdByOld() {
        // Cleared for the same reason as in setLoginPsd; the old password is put in unchanged
        // while the new one is encoded below.
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        try {
            newPsd = MD5Encoder.encode(newPsd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("oldPassword", oldLoginPsd);
        params.put("newPassword", newPsd);

        // Must come after the params setup above, because setpsdByOldPsd sends this.params as it
        // stands.
        setpsdByOldPsd();
    }

    /**
     * 根据旧密码设置新登陆密码
     */
    public void setpsdByOldPsd() {
        // Both onResponse overloads cast to LockBean and pass it to handleLockResponse, so the
        // result is handled the same way whichever overload the base callback invokes.
        httpRequest(GuorenHttp.loginpsd_update, this.params, new RequestResult() {
            @Override
            public void onResponse(BaseBean response) {
                LockBean bean = (LockBean) response;
                handleLockResponse(bean);
            }

            @Override
            public void onResponse(Object response) {
                handleLockResponse((LockBean) response);
            }

            /**
             * 处理响应结果
             */
            public void handleLockResponse(LockBean bean) {
                dismissProgressBar();
                if (bean == null) {
                    ToastUtils.showShort(context, getString(R.string.request_empty));
                } else if (bean.getStatus() == 312) {//密码错误次数过多，提示锁定
                    // Only lock counts of exactly 10 or 15 show a dialog, each with its own text
                    // and highlight start. Any other count under status 312 shows nothing.
                    if (bean.getLockTimes() == 10) {
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips10), 46);
                    } else if (bean.getLockTimes() == 15) {
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips15), 47);
                    }
                } else if (bean.getStatus() == 300) {
                    // Status 300 clears the stored user through ProjectPresenter before showing
                    // the server message.
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(bean.getMsg());
                } else if (bean.getStatus() != 200) {
                    ToastUtils.showShort(context, bean.getMsg());
                } else if (bean.getStatus() == 200) {
                    ResetSuccessDialog dialog = new ResetSuccessDialog(1);
                    FragmentManager fragmentManager = getFragmentManager();
                    String tag = initTag();
                    // When the dialog is a DialogFragment, it is shown through
                    // VdsAgent.showDialogFragment; otherwise dialog.show is called directly.
                    if (!(dialog instanceof DialogFragment)) {
                        dialog.show(fragmentManager, tag);
                    } else {
                        VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
                    }
                }
            }
        });
    }

    /**
     * 忘记登陆密码：根据手机号设置登陆密码
     */
    private void setPsdByPhoneCode() {
        // Cleared so that keys from the other submit paths, such as gopToken or oldPassword, are
        // not sent with the phone and code.
        params.clear();
        params.put("phone", phone);
        params.put("identifyingCode", identifyingCode);
        try {
            newPsd = MD5Encoder.encode(newPsd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("password", newPsd);

        L.i(this.initTag() + "----GuorenHttp.Logined_psd_http---" + GuorenHttp.Logined_psd_http);

        // Handles the response like setpsdByOldPsd, except that a null response calls
        // showResponseError and a success branches on resetType.
        httpRequest(GuorenHttp.Logined_psd_http, params, new RequestResult() {
            @Override
            public void onResponse(BaseBean response) {
                LockBean bean = (LockBean) response;
                handleLoginPsdResponse(bean);
            }

            @Override
            public void onResponse(Object response) {
                LockBean bean = (LockBean) response;
                handleLoginPsdResponse(bean);
            }

            /**
             * 处理修改登陆密码的结果
             */
            public void handleLoginPsdResponse(LockBean bean) {
                dismissProgressBar();
                if (bean == null) {
                    showResponseError();
                } else if (bean.getStatus() == 312) {//密码错误次数过多，提示锁定
                    if (bean.getLockTimes() == 10) {
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips10), 46);
                    } else if (bean.getLockTimes() == 15) {
                        showLoginPsdLockDialog(getString(R.string.loginpsd_locktips15), 47);
                    }
                } else if (bean.getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(bean.getMsg());
                } else if (bean.getStatus() != 200) {
                    ToastUtils.showLong(context, bean.getMsg());
                } else if (bean.getStatus() == 200) {
                    if (resetType == 2) {
                        // For 2 the user is logged in with the new password. For 5 the event is
                        // posted and popActivitiesAbove is called with SecurityActivity.
                        loginAfterReset();
                    } else if (resetType == 5) {//已登录
                        ProHelper.eventPost(new SecurityPageEvent(context.getResources().getStringArray(R.array.security_item)[2]));
                        ProHelper.getScreenHelper().popActivitiesAbove(SecurityActivity.class);
                    }
                }
            }

        });
    }

    /**
     * 提示输错密码过多会被锁定
     *
     * @param str       提示
     * @param posterror 提示中强调部分的起始位置
     */
    public void showLoginPsdLockDialog(String str, int posterror) {
        L.i(initTag() + "---str.length()---" + str.length());
        // 需要 先创建对话框对象，用set方法修改提示内容和格式
        ProTipsDialog tipsDialog = new ProTipsDialog();
        // Colors the text from posterror to the end of str with font6. For example, a 60-character
        // message with posterror 46 colors the span from index 46 to 60.
        tipsDialog.setTipsTextColor(str, getResources().getColor(R.color.font6), posterror, str.length());
        FragmentManager fragmentManager = getFragmentManager();
        String tag = this.initTag();
        if (!(tipsDialog instanceof DialogFragment)) {
            tipsDialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(tipsDialog, fragmentManager, tag);
        }
    }

    /**
     * 重置成功后自动登录
     */
    final void loginAfterReset() {
        // newPsd already holds the MD5 form set in setPsdByPhoneCode, so that hash is what is sent
        // as the password.
        new LoginHttp(initTag()).loginUserAccount(phone, newPsd, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleLoginResponse((UserRegister) response);
            }

            @Override
            public void onResponse(Object response) {
                handleLoginResponse((UserRegister) response);

            }

            public void handleLoginResponse(UserRegister response) {
                super.onResponse(response);
                // A failed login only dismisses the progress bar; no message is shown here.
                if (response.getStatus() != 200) {//报错
                    dismissProgressBar();
                } else {
                    // 保存用户信息
                    SPUtils.put(context, Constants.gopToken, response.getData().getGopToken());
                    SPUtils.put(ResetPsdActivity.this, Constants.user_phone, phone);
                    SPUtils.put(context, "is_logined", true);
                    //获取用户信息
                    UserInfoManager infoManager = new UserInfoManager(context);
                    infoManager.fetchUserInfo();
                    // 提示重置密码成功
                    Intent intent = new Intent(ResetPsdActivity.this, ResetPsdSucessActivity.class);
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * 切换密码明文显示
     * <p/>
     * 1、若文本框的显示类型是明文，则转为密文显示，
     * 用 PasswordTransformationMethod 显示类型
     * 把 passwordHidden 置为 1 并且将“明文”图标 换为“密文”图标 eye_icon2。
     * 2、若文本框的显示类型是密文，则转为明文显示，
     * 用 HideReturnsTransformationMethod 显示类型
     * 把 passwordHidden 置为 0 并且将“密文”图标 换为“明文”显示 eye_icon1。
     */
    private void togglePsdVisibility(EditText editText, ImageView imageButton) {
        if (passwordHidden == 0) {
            // 切换为密文
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageButton.setBackgroundResource(R.drawable.eye_icon2);
            passwordHidden = 1;
        } else {
            // 切换为明文密码
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageButton.setBackgroundResource(R.drawable.eye_icon1);
            passwordHidden = 0;
        }
    }

}
