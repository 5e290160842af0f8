/*
 * Sets a new payment password in two rounds on the custom keyboard, entry and then confirmation,
 * sends it through PayPsdHttp, and on success returns to the screen chosen by the set_psd_tag and
 * forget_paypsd_key extras. firstInput selects the round; password keeps the first entry so the
 * second can be compared against it. The head click and the back key in the second round both
 * reset to round one. keyboardShowing is shared by the touch listener, the password listener,
 * onclick, onKeyDown and dispatchTouchEvent, and each of them keeps it in step with keyboardUtil.
 */
package com.cylerel.wallet.psd.paypsd;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.firstmodule.credit.CreditRepayActivity;
import com.cylerel.wallet.firstmodule.gopbuy.GopBuyPayActivity;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.firstmodule.realize.RealizeActivity;
import com.cylerel.wallet.minemodule.securitycenter.updateloginpsw.ResetSuccessDialog;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.event.mine.SecurityPageEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.psd.PayPsdHttp;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.project.MyPassword;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.PsdKeyboardUtil;

public class SetPayPsdActivity extends BaseActivity {

    private LinearLayout headLayout;
    private TextView titleView;
    private TextView tipView;
    private MyPassword passwordView;
    private Button nextButton;

    /**
     * 自定义键盘
     */
    LinearLayout keyboardLayout;
    KeyboardView keyboardView;
    PsdKeyboardUtil keyboardUtil;

    Bundle extras;

    /**
     * Stays -1 only when the intent has no extras at all; with extras but no key, Bundle.getInt
     * gives 0, which matches no branch in onSetSuccess.
     */
    int setTag = -1;
    /**
     * 0 means the normal flow, where setTag decides what happens on success; 12, 13, 14, 16 or 19
     * instead choose which earlier activity to return to.
     */
    int forgetKey = 0;
    String password;

    /**
     * True during the first entry and false during the confirmation entry.
     */
    boolean firstInput = true;

    /** 自定义键盘是否正在显示*/
    boolean keyboardShowing = false;


    private void bindViews() {
        headLayout = (LinearLayout) findViewById(R.id.set_paypsd_head);
        titleView = (TextView) findViewById(R.id.set_paypsd_title);
        tipView = (TextView) findViewById(R.id.set_paypsd_tip);
        passwordView = (MyPassword) findViewById(R.id.mp_password);
        nextButton = (Button) findViewById(R.id.btn_set_paypsd);
        //自定义键盘布局
        keyboardLayout = (LinearLayout) findViewById(R.id.ll_keyboard_view);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);

    }

    @Override
    public int layoutId() {
        return R.layout.activity_set_pay_psd;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        readExtras();


        // Same lazy creation as in PaypsdActivity: the first touch builds keyboardUtil and
        // disables the button, and returning false lets the touch reach passwordView.
        passwordView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!keyboardShowing){
                    // 判断是否是第一次点击 第一次显示输入框并隐藏键盘
                    if (keyboardUtil==null){
                        keyboardUtil=new PsdKeyboardUtil(SetPayPsdActivity.this,passwordView,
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

        passwordView.setOnPasswordChangedListener(new MyPassword.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                nextButton.setEnabled(false);

            }

            @Override
            public void onMaxLength(String psw) {
                // In round one the entry is only stored and the button enabled; the keyboard stays
                // open.
                if (firstInput) {
                    password = psw;
                    //显示按钮
                    nextButton.setEnabled(true);

                } else {
                    // A match enables 完成 and closes the keyboard. A mismatch leaves the button
                    // disabled, because onChanged disabled it on each keystroke.
                    if (psw.equals(password)) {
                        tipView.setText("输入正确，请点击完成");
                        nextButton.setEnabled(true);
                        //隐藏键盘布局
                        keyboardUtil.hideKeyboard();
                        keyboardShowing = false;
                    } else {
                        ToastUtils.showLong(activity, "两次不一致，请重新输入");
                        // The wrong confirmation stays visible for 800 ms beside the toast before
                        // the box is cleared for another try.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                passwordView.clearPassword();
                            }
                        }, 800);
                    }
                }

            }
        });
    }

    private void readExtras() {
        extras = getIntent().getExtras();
        if (extras != null) {
            setTag = extras.getInt("set_psd_tag");
            forgetKey = extras.getInt("forget_paypsd_key");
            L.i(initTag() + "---page_tag---" + setTag + "---forget_paypsd_tag---" + forgetKey);
        }
    }


    public void onclick(View view) {
        switch (view.getId()) {
            // In round one this leaves the screen; in round two it discards the first entry and
            // restores round one's tip, button text and disabled state.
            case R.id.set_paypsd_head:
                if (firstInput) {
                    finish();
                } else {
                    password = "";
                    passwordView.clearPassword();
                    tipView.setText("设置六位数字支付密码");
                    firstInput = true;
                    nextButton.setEnabled(false);
                    nextButton.setText("下一步");
                }
                break;
            case R.id.btn_set_paypsd:
                // Moving to round two clears the box and disables the button, so the confirmation
                // must be typed in full before 完成 can be pressed.
                if (firstInput) {
                    firstInput = false;
                    tipView.setText("再次输入六位支付密码，并牢记");
                    passwordView.clearPassword();
                    nextButton.setEnabled(false);
                    nextButton.setText("完成");
                } else {
                    setPayPsd();
                }
                break;
            case R.id.tv_hint_keyboardview:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                keyboardShowing = false;
                break;
        }
    }

    /**
     * 设置支付密码
     */
    public void setPayPsd() {
        // Reads the confirmation from the view; the button is only enabled in round two after a
        // match, so this equals the stored first entry.
        password = passwordView.getPassWord();
        boolean simplePassword = CheckUtils.isPhoneCheckCode(password);
        if (simplePassword == false) {
            ToastUtils.showLong(activity, "支付密码输入不正确！");
            return;
        }

        // The progress bar is dismissed for every reply, but this override acts only on status
        // 200; any other status leaves the user on the confirmation screen.
        showProgrsssBar();
        PayPsdHttp.getInstance().requestSetPayPsd(password, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean result) {
                super.onResponse(result);
                //无论成功与否，都取消加载框
                dismissProgressBar();
                if (result.getStatus() == 200) {
                    onSetSuccess();
                }
            }
        });
    }

    private void onSetSuccess() {
        //成功提示
        if (forgetKey == 0) {
            if (setTag == 1) {
                //成功弹窗
                ResetSuccessDialog errordialog = new ResetSuccessDialog(2);
                FragmentManager fragmentManager = getFragmentManager();
                String tag = initTag();
                if (!(errordialog instanceof DialogFragment)) {
                    errordialog.show(fragmentManager, tag);
                } else {
                    VdsAgent.showDialogFragment(errordialog, fragmentManager, tag);
                }
            } else if (setTag == 2) {
                setResult(0);
                finish();
            } else if (setTag == 3) {
                setResult(1);
                finish();
            }else if (setTag == 4) {
                setResult(2);
                finish();
            } else if (setTag == 5) {
                // Posts the fourth entry of the security_item array, index 3, as the page for
                // SecurityPageEvent before closing.
                ProHelper.eventPost(new SecurityPageEvent(context.getResources().getStringArray(R.array.security_item)[3]));
                finish();
            } else if (setTag == 6) {
                finish();
            } else if (setTag == 7) {
                finish();
            }
        } else if (forgetKey == 14) {  //转账
            ProHelper.getScreenHelper().popActivitiesAbove(TransfersActivity.class);
        } else if (forgetKey == 12) {
            ProHelper.getScreenHelper().popActivitiesAbove(GopBuyPayActivity.class);
        } else if (forgetKey == 13) {
            ProHelper.getScreenHelper().popActivitiesAbove(PhonePayActivity.class);
        } else if (forgetKey == 16) {  //变现
            ProHelper.getScreenHelper().popActivitiesAbove(RealizeActivity.class);
        } else if (forgetKey == 19) {  //信用卡还款
            ProHelper.getScreenHelper().popActivitiesAbove(CreditRepayActivity.class);
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back hides the keyboard first. With it hidden, round two resets to round one
                // exactly as the head click does, and round one finishes.
                if (keyboardShowing){
                    //隐藏键盘布局
                    keyboardUtil.hideKeyboard();
                    keyboardShowing = false;
                }else{
                    if (firstInput) {
                        finish();
                    } else {
                        password = "";
                        passwordView.clearPassword();
                        tipView.setText("设置六位数字支付密码");
                        firstInput = true;
                        nextButton.setEnabled(false);
                        nextButton.setText("下一步");
                    }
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
        // Only ACTION_DOWN is checked while the keyboard shows, and the event is still passed to
        // super, so the tapped view also receives it.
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

        return super.dispatchTouchEvent(event);
    }
    /**
     * Only three areas keep the keyboard open: the keyboard, the password box and the button. A
     * tap elsewhere, such as on headLayout, hides it. Edges count as outside because the
     * comparisons are strict.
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
        int[] btnViewId = {0, 0};
        //获取下一步按钮在窗体的位置
        nextButton.getLocationInWindow(btnViewId);
        int btnViewL = btnViewId[0];
        int btnViewT = btnViewId[1];
        //获取下一步按钮的底部和右侧
        int btnViewB = btnViewT + nextButton.getHeight();
        int btnViewR = btnViewL + nextButton.getWidth();

        //判断是否在区域
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            //在区域内
            return false;
        }else if (event.getX() > psdL && event.getX() < psdR
                && event.getY() > psdT && event.getY() < psdBo){
            //在密码输入框区域内
            return false;
        } else if (event.getX() > btnViewL && event.getX() < btnViewR
                && event.getY() > btnViewT && event.getY() < btnViewB){
            //在下一步按钮区域内
            return false;
        } else {
            //在区域外
            return true;
        }

    }
}
