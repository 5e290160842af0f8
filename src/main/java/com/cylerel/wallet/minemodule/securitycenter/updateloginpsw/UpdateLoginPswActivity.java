/*
 * Lets the user confirm the current login password before choosing a new one. A TextWatcher keeps
 * the delete and submit buttons in step with the trimmed input. Submitting checks the format with
 * CheckUtils.isPsdNO, hashes the password with MD5Encoder and sends it with the gop token to
 * check_login_pwd. handleLockBean then shows a lock dialog, clears the user session, toasts the
 * server message or opens ResetPsdActivity with the hashed password. A forgot-password button goes
 * to CheckSmsCodeActivity instead.
 */
package com.cylerel.wallet.minemodule.securitycenter.updateloginpsw;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.psdupdate.LoginPsdUpdateConstants;
import com.cylerel.wallet.minemodule.securitycenter.updatepaypsw.CheckSmsCodeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.cylerel.wallet.psd.loginpsd.ResetPsdActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.MD5Encoder;

/**
 * --------------------------------------------
 * <p>
 * 修改登录密码页面
 * <p>
 * --------------------------------------------
 */
public class UpdateLoginPswActivity extends TitleBarActivity {

    private EditText pswInput;//登录密码
    private Button deleteButton;//删除按钮
    private Button updateButton;//提交
    private ImageView hideIcon;//隐藏密码
    /**
     * Shared by the watcher and toNext: the watcher sets it to the trimmed input on each edit, and
     * toNext replaces it with the hash that is later passed on.
     */
    String psw;
    /**
     * True while the trimmed input is empty; it drives the submit button's enabled state.
     */
    boolean isEmpty = true;//登录密码是否为空

    @Override
    public int layoutId() {
        return R.layout.activity_update_login_psw;
    }


    @Override
    public void initView() {
        super.initView();
        bindViews();

        tvUserTitle.setText("修改登录密码");
        titleBtnRight.setVisibility(View.GONE);
        deleteButton.setVisibility(View.INVISIBLE);
        // Starts masked, matching eyeState 1.
        pswInput.setTransformationMethod(
                PasswordTransformationMethod.getInstance());
        pswInput.addTextChangedListener(textWatcher);
    }


    private void bindViews() {

        // Rebinds the inherited title views to this layout's own ids.
        tvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        titleBtnRight = (Button) findViewById(R.id.title_btn_right);
        deleteButton = (Button) findViewById(R.id.btn_loginpsw_del);
        pswInput = (EditText) findViewById(R.id.et_login_psw);
        updateButton = (Button) findViewById(R.id.btn_update_login);
        hideIcon = (ImageView) findViewById(R.id.btn_loginpsw_hide);
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_loginpsw_del://清空登录密码
                // Clearing the text triggers the watcher, which also sets isEmpty and disables
                // submit.
                pswInput.setText("");
                deleteButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_loginpsw_hide://隐藏登录密码
                toggleHidePsw();
                break;
            case R.id.btn_update_login://提交
                toNext();
                break;
            case R.id.btn_forget_psw://忘记密码
                // Opens the SMS-code check with sms_code_tag 4 rather than verifying the old
                // password.
                intent2Activity(context, CheckSmsCodeActivity.class, "sms_code_tag", 4);
                break;
        }
    }

    /**
     * 1 means the text is masked and 0 means it is shown; each tap flips the value and swaps the
     * eye icon.
     */
    private int eyeState = 1;

    private void toggleHidePsw() {
        if (eyeState == 0) {
            //隐藏密码
            pswInput.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());
            hideIcon.setBackgroundResource(R.drawable.eye_icon2);
            eyeState = 1;
        } else {
            //显示密码
            pswInput.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
            hideIcon.setBackgroundResource(R.drawable.eye_icon1);
            eyeState = 0;
        }


    }

    /**
     * 跳转下一个页面
     */
    public void toNext() {
        psw = pswInput.getText().toString().trim();
        int i = CheckUtils.isPsdNO(psw);
        // Only the return codes 10, 20 and 30 let the request go out; any other value shows the
        // psd_login toast.
        if (i == 10 || i == 20 || i == 30) {
            // Cleared first so that entries left from an earlier request are not sent again.
            params.clear();
            params.put(Constants.gopToken, GuorenUtils.getGopToken());
            try {
                psw = MD5Encoder.encode(psw);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("pwd", psw);
            // Both response overloads cast the result to LockBean and share handleLockBean, so
            // either callback path is handled the same way.
            httpRequest(GuorenHttp.check_login_pwd, params, new RequestResult() {
                @Override
                public void onResponse(BaseBean result) {
                    LockBean lockBean = (LockBean) result;
                    handleLockBean(lockBean);
                }

                @Override
                public void onResponse(Object result) {
                    LockBean lockBean = (LockBean) result;
                    handleLockBean(lockBean);
                }

                public void handleLockBean(LockBean lockBean) {

                    if (lockBean == null) {
                        ToastUtils.showShort(context, getString(R.string.request_empty));
                    } else {
                        // Status 312 shows a lock dialog only when lockTimes is 10 or 15; any
                        // other count shows nothing.
                        if (lockBean.getStatus() == 312) {
                            if (lockBean.getLockTimes() == 10) {
                                showLoginPsdLockDialog(getString(R.string.loginpsd_locktips10),
                                        46);
                            } else if (lockBean.getLockTimes() == 15) {
                                showLoginPsdLockDialog(getString(R.string.loginpsd_locktips15),
                                        47);
                            }
                        } else if (lockBean.getStatus() == 300) {//用户信息失效
                            ProjectPresenter.getInstance().clearUserInfo();
                            ToastUtils.showLong(lockBean.getMsg());
                        } else if (lockBean.getStatus() != 200) {
                            ToastUtils.showShort(context, lockBean.getMsg());
                        } else if (lockBean.getStatus() == 200) {
                            //密码校验成功进行下一步
                            intent2Activity(UpdateLoginPswActivity.this, ResetPsdActivity.class,
                                            "reset_psd_tag", 1,
                                            LoginPsdUpdateConstants.updateLoginPsdAction, psw);
                        }
                    }
                }
            });

        } else {
            // Shown when the format check fails, before any network request is made.
            ToastUtils.showLong(this, getString(R.string.psd_login));
        }

    }

    /**
     * 登录密码锁定后的dialog
     */
    public void showLoginPsdLockDialog(String str, int endIndex) {
        // Logs the tip's length, the same value that is passed as the last argument below.
        L.i(initTag() + "---str.length()---" + str.length());
        ProTipsDialog proTipsDialog = new ProTipsDialog();
        int color = getResources().getColor(R.color.font6);
        // Passes endIndex (46 or 47 from the caller) and the string length to setTipsTextColor,
        // together with the font6 color.
        proTipsDialog.setTipsTextColor(str, color, endIndex,
                                       str.length());
        FragmentManager fragmentManager = getFragmentManager();
        String tag = initTag();
        // Shows the dialog through VdsAgent.showDialogFragment when it is a DialogFragment,
        // otherwise through its own show.
        if (!(proTipsDialog instanceof DialogFragment)) {
            proTipsDialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(proTipsDialog, fragmentManager, tag);
        }
    }

    protected CharSequence lastText;

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the text as it was before each edit in lastText.
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace counts as empty: input of two spaces trims to length 0, which hides the
            // delete button and disables submit.
            psw = pswInput.getText().toString().trim();
            if (psw.length() > 0) {
                deleteButton.setVisibility(View.VISIBLE);
                isEmpty = false;
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
                isEmpty = true;
            }

            if (isEmpty) {
                updateButton.setEnabled(false);
            } else {
                updateButton.setEnabled(true);

            }

        }
    };
}
