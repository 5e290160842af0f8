/*
 * Asks for the current payment password on a custom keyboard, checks it with the server, and on
 * success moves on to the security-question screen or to SetPayPsdActivity, depending on the
 * pay_psd_tag extra. readExtras must run before the title is chosen, because the title and the
 * success path both branch on payTag. PsdKeyboardUtil is only created on the first touch of the
 * password box. The keyboardShowing flag is shared by the touch listener, the password listener,
 * onclick, onKeyDown and dispatchTouchEvent, and each of them updates it whenever it shows or
 * hides the keyboard.
 */
package com.cylerel.wallet.psd.paypsd;

import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.KeyboardUtils;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.BaseActionbarActivity;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.MyPassword;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.psd.mibao.MibaoQuestionActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.MD5Encoder;
import com.cylerel.wallet.utils.PsdKeyboardUtil;
import com.jungly.gridpasswordview.GridPasswordView;

public class PaypsdActivity extends TitleBarActivity {

    private Button  nextButton;
    /**
     * Holds the view's entry and is then overwritten by MD5Encoder's result, so the encoded value
     * is both what is sent as payPwd and what is handed to MibaoQuestionActivity.
     */
    String password;
    /**
     * 密码输入框
     */
    MyPassword passwordView;

    private TextView hintView;
    /**
     * 支付密码
     */
    TextView resultText;

    /**
     * 自定义键盘相关声明
     */
    LinearLayout keyboardLayout;
    KeyboardView keyboardView;
    PsdKeyboardUtil keyboardUtil;

    Bundle extras;
    /**
     * Stays 0 when there are no extras, and Bundle.getInt also returns 0 when the key is missing.
     * 0 selects the security-question path and 1 the reset path; any other value sets no title and
     * does nothing on success.
     */
    int payTag;

    /** 自定义键盘是否正在显示*/
    boolean keyboardShowing = false;

    private void initViews(){
        passwordView = (MyPassword) findViewById(R.id.mp_password);
        nextButton = (Button) findViewById(R.id.btn_paypsd_next);
        resultText = (TextView) findViewById(R.id.paypsd_result);
        keyboardLayout = (LinearLayout) findViewById(R.id.ll_keyboard_view);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        hintView = (TextView) findViewById(R.id.tv_hint_keyboardview);
    }
    @Override
    public int layoutId() {
        return R.layout.activity_paypsd ;
    }

    @Override
    public void initView() {
        super.initView();
        initViews();

        L.i(initTag() , "initview  ");

        readExtras();

        //显示标题
        if (payTag == 0){
            tvUserTitle.setText("设置密保问题");
        }else if (payTag == 1){
            tvUserTitle.setText("重置支付密码");
        }
        titleBtnRight.setVisibility(View.GONE);

        //打开自定义键盘布局,监听输入
        showKeyboardView();
        // Builds keyboardUtil lazily on the first touch and disables the button until the entry is
        // complete. Returning false lets the touch still reach passwordView.
        passwordView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
              if (!keyboardShowing){
                  // 判断是否是第一次点击 第一次显示输入框并隐藏键盘
                  if (keyboardUtil==null){
                      keyboardUtil=new PsdKeyboardUtil(PaypsdActivity.this,passwordView,
                              keyboardView,keyboardLayout);
                      keyboardUtil.showKeyboard();
                      keyboardShowing = true;
                      //禁用按钮
                      nextButton.setEnabled(false);
                  }else{
                      //显示键盘
                      keyboardUtil.showKeyboard();
                      keyboardShowing = true;
                  }
              }
                return false;
            }
        });

        // Any edit disables the button, and reaching max length re-enables it, so the button is
        // usable only while a full-length entry is shown.
        passwordView.setOnPasswordChangedListener(new MyPassword.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                nextButton.setEnabled(false);
            }

            @Override
            public void onMaxLength(String psw) {
                nextButton.setEnabled(true);
                keyboardUtil.hideKeyboard();
                keyboardShowing = false;
            }
        });
    }


    private void showKeyboardView(){
        keyboardView.setVisibility(View.VISIBLE);
    }

    private void readExtras(){
        extras = getIntent().getExtras();
        if (extras != null){
            payTag = extras.getInt("pay_psd_tag");
        }
    }

    /**
     * 按钮点击响应事件
     * @param view
     */
    public void onclick(View view){
        switch (view.getId()){
            case R.id.btn_paypsd_next:
                setPayPsd();
                break;
            // keyboardUtil is null until the box has been touched once, so the check guards the
            // case where the hint is tapped first.
            case R.id.tv_hint_keyboardview:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                keyboardShowing = false;
                break;
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    public void setPayPsd() {
        password = passwordView.getPassWord();

        // When CheckUtils rejects the entry, the box is cleared and the method returns before any
        // token or password is put into params.
        boolean simplePassword = CheckUtils.isPhoneCheckCode(password);
        if (simplePassword == false){
            passwordView.clearPassword();
            ToastUtils.showLong(context,"支付密码输入不正确！");
            return;
        }

        // 用户的登陆凭证---gopToken
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        try {
            password = MD5Encoder.encode(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("payPwd",password);

        // Both response overloads cast to LockBean and share one handler, so the server reply for
        // check_pay_pwd must deserialize as LockBean.
        httpRequest(GuorenHttp.check_pay_pwd, params, new BaseActionbarActivity.RequestResult() {
            @Override
            public void onResponse(BaseBean baseBean) {
                checkPayPsdResult((LockBean) baseBean);
            }

            @Override
            public void onResponse(Object data) {
                checkPayPsdResult((LockBean) data);
            }

            public void checkPayPsdResult(LockBean result) {
                L.i(initTag() + "" + GsonUtil.toJson(result));

                // Status 200 means the password matched; 310 carries a lock count; 300 clears the
                // stored user info; any other status clears the box so the user can retry.
                if (result.getStatus() == 200) {
                    //关闭本页面，传递加密后的密码给下一页，跳转密保问题页面
                    if (payTag == 0){
                        // This activity finishes only on the security-question path. On the reset
                        // path it stays below SetPayPsdActivity, which receives set_psd_tag 1 and
                        // shows its success dialog.
                        intent2Fragment(PaypsdActivity.this, MibaoQuestionActivity.class,"mibao_psd",password);
                        finish();
                    }else if (payTag == 1){
                        //传递tag=1,跳转设置支付密码页面
                        intent2Activity(context, SetPayPsdActivity.class,"set_psd_tag",1);
                    }

                } else if (result.getStatus() == 310) {
                    //自定义密码锁定次数的Dialog弹窗
                    MyDialog dialog = new MyDialog(PaypsdActivity.this);
                    // Only lock counts of exactly 10 or 5 get a dialog; any other count shows the
                    // server message as a toast.
                    if (result.getLockTimes() == 10) {
                        dialog.showLock10Dialog();
                    } else if (result.getLockTimes() == 5) {
                        dialog.showLockDialogAndFinish();
                    } else {
                        ToastUtils.showShort(PaypsdActivity.this, result.getMsg().toString());
                    }
                } else if (result.getStatus() == 300) {
                    //需要重新登录
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(result.getMsg());

                } else {
                    passwordView.clearPassword();
                    ToastUtils.showShort(PaypsdActivity.this, result.getMsg().toString());
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the custom keyboard first; only a second back, with the keyboard
                // hidden, finishes the activity.
                if (keyboardShowing){
                    //隐藏键盘布局
                    keyboardUtil.hideKeyboard();
                    keyboardShowing = false;
                }else{
                    finish();
                }
                break;
        }
        return false;
    }

    /**
     * 点击 hide键盘布局控制
     * 触摸键盘布局之外的区域，退出输入界面
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so one tap hides the keyboard at most once, and only while
        // keyboardShowing is true.
        if (keyboardShowing){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 获得当前得到焦点的View
                getCurrentFocus();
                if (isShouldHideFloat(event)) {
                    //隐藏键盘布局
                    keyboardUtil.hideKeyboard();
                    keyboardShowing = false;
                }
            }
        }

        // The event is passed on even after hiding, so a tap outside still reaches whatever view
        // it landed on.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns false for a touch inside the keyboard, the password box, the next button or the
     * title back button, and true otherwise. The comparisons are strict, so with the keyboard at
     * top 1200 and height 600, a touch at y 1500 is inside, while a touch at exactly y 1200 counts
     * as outside and hides it.
     */
    public  boolean isShouldHideFloat(MotionEvent event) {
        //键盘布局
        int[] keyboard = {0, 0};
        //获取键盘布局在窗体的位置
        keyboardLayout.getLocationInWindow(keyboard);
        //获取键盘的左边和头部
        int left = keyboard[0];
        int top = keyboard[1];
        //获取键盘布局的底部和右侧
        int bottom = top + keyboardLayout.getHeight();
        int right = left + keyboardLayout.getWidth();

        //密码输入框
        int[] psdBox = {0, 0};
        //获取密码输入框在窗体的位置
        passwordView.getLocationInWindow(psdBox);
        int psdL = psdBox[0];
        int psdT = psdBox[1];
        //获取密码输入框的底部和右侧
        int psdBo = psdT + passwordView.getHeight();
        int psdR = psdL + passwordView.getWidth();

        //下一步按钮
        int[] btnBox = {0, 0};
        //获取下一步按钮在窗体的位置
        nextButton.getLocationInWindow(btnBox);
        int btnL = btnBox[0];
        int btnT = btnBox[1];
        //获取下一步按钮的底部和右侧
        int btnB = btnT + nextButton.getHeight();
        int btnR = btnL + nextButton.getWidth();

        //标题栏返回按钮
        int[] backBox = {0, 0};
        //获取返回按钮在窗体的位置
        titleIbLeft.getLocationInWindow(backBox);
        int backL = backBox[0];
        int backT = backBox[1];
        //获取返回按钮的底部和右侧
        int backB = backT + titleIbLeft.getHeight();
        int backR = backL + titleIbLeft.getWidth();

        //判断是否在区域
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            //在键盘区域内
            return false;
        } else if (event.getX() > psdL && event.getX() < psdR
                && event.getY() > psdT && event.getY() < psdBo) {
            //在密码输入框区域内
            return false;
        } else if (event.getX() > btnL && event.getX() < btnR
                && event.getY() > btnT && event.getY() < btnB) {
            //在下一步按钮区域内
            return false;
        } else if (event.getX() > backL && event.getX() < backR
                && event.getY() > backT && event.getY() < backB) {
            //在返回按钮区域内
            return false;
        } else {
            //在区域外
            return true;
        }
    }

    /**
     * Enables the button only when the entry is exactly 6 characters. It hides the system soft
     * input through KeyboardUtils, not the custom keyboard, and ignores onMaxLength.
     */
    class PasswordLengthWatcher implements GridPasswordView.OnPasswordChangedListener {

        @Override
        public void onChanged(String psw) {
            if (psw.length() == 6){
                nextButton.setEnabled(true);
                //隐藏键盘
                KeyboardUtils.hideSoftInput(PaypsdActivity.this);
                keyboardShowing = false;
            }else{
                nextButton.setEnabled(false);
            }

        }

        @Override
        public void onMaxLength(String psw) {

        }
    }
}
