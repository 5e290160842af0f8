/*
 * Drives the SMS-code step of binding a bank card. It reads the phone, bank name, card number,
 * card type and a source-page tag from the launching intent, requests an SMS code when data is
 * initialised, and takes the code through a custom in-app keyboard. Next checks the code's format,
 * then refuses locally if this phone and card pair earlier got status 100001 from the bind
 * request; otherwise it verifies the code with the server and binds the card only after status
 * 200. After a successful bind, tagPage decides which toast, event and activity-stack pop follow.
 */
package com.cylerel.wallet.minemodule.bankcard;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.credit.CreditcardListActivity;
import com.cylerel.wallet.firstmodule.gopbuy.GopBuyPayActivity;
import com.cylerel.wallet.firstmodule.realize.RealizeActivity;
import com.cylerel.wallet.minemodule.bankcard.dialog.AddBankSuccessDialog;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.login.CheckCode;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.mine.MyBanListEvent;
import com.cylerel.wallet.model.event.realize.RealizeUpdateEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bank.BankHttp;
import com.cylerel.wallet.model.http.common.CommonHttp;
import com.cylerel.wallet.project.TimeCount;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.ProTipsTitleDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.KeyboardUtil;

import okhttp3.Call;

/**
 * 功能描述:银行卡号-输入短信验证码界面 <br/>
 */
public class CheckCodeActivity extends TitleBarActivity {
    private TextView phoneTipView;// 验证短信的手机号码
    private EditText codeEdit;
    private Button delButton, getCodeButton, nextButton;
    private LinearLayout keyboardLayout;
    private KeyboardView keyboardView;
    private KeyboardUtil keyboardUtil;
    private TimeCount timeCount;
    /**
     * smsCode is written both by the text watcher and by checkSmsCode, and the value left there is
     * what bindBankCard sends to the server.
     */
    String smsCode, maskPhone;
    /**
     * These empty defaults survive only when the intent has no extras; otherwise readIntentExtras
     * replaces them with whatever the bundle returns.
     */
    String phone = "", bankName = "", cardNo = "", bankCardType = "";
    CommonHttp commonHttp;
    /**
     * smsSent turns true only after a send request returns status 200, and codeEmpty follows the
     * trimmed field text; the watcher combines both to enable Next.
     */
    boolean smsSent = false, codeEmpty;
    Bundle extras;
    /**
     * onBindSuccess handles the values 1, 3, 4 and 7; any other value, including 0 from a missing
     * extra, only shows a toast.
     */
    int tagPage;// 进入本界面的来源页面

    @Override
    public int layoutId() {
        return R.layout.activity_check_code;
    }

    @Override
    public void initView() {
        // Order matters: views must be found before KeyboardUtil is built around them, and extras
        // must be read before the phone can be masked.
        super.initView();
        findViews();
        keyboardUtil = new KeyboardUtil(this, codeEdit, keyboardView, keyboardLayout);
        readIntentExtras();
        showMaskedPhone();
        // 编辑框获取光标
        codeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The system input method is suppressed and the custom keyboard shown instead;
                // returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                codeEdit.requestFocus();
                keyboardUtil.hideSoftInputMethod();
                keyboardUtil.showKeyboard();
                return false;
            }
        });
    }

    // 获取控件
    private void findViews() {
        phoneTipView = (TextView) findViewById(R.id.sms_checkcode_phone);
        codeEdit = (EditText) findViewById(R.id.smscode_et);
        delButton = (Button) findViewById(R.id.smscode_del);
        getCodeButton = (Button) findViewById(R.id.sms_btn_getcode);
        nextButton = (Button) findViewById(R.id.smscode_btn_next);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        keyboardLayout = (LinearLayout) findViewById(R.id.ll_keyboard_view);
    }

    @Override
    public void initData() {
        super.initData();
        // commonHttp must exist before getSmsCode runs, because the request is sent through it.
        codeEdit.addTextChangedListener(codeTextWatcher);
        commonHttp = new CommonHttp(initTag());
        getSmsCode();
    }

    private void readIntentExtras() {
        extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt gives 0 when the key is absent, which sends onBindSuccess to its
            // plain-toast branch.
            tagPage = extras.getInt("sms_checkcode_tag");
            phone = extras.getString("phone");
            bankName = extras.getString("bankName");
            cardNo = extras.getString("cardNo");
            bankCardType = extras.getString("bankCardType");
            L.i(initTag() + "---tag_page:" + tagPage + "--phone:" + phone + "--bankName:" + bankName + "--cardNo:" + cardNo
                    + "bankCardType" + bankCardType);
        }
    }

    // 显示要验证的手机号码
    private void showMaskedPhone() {
        titleBtnRight.setVisibility(View.GONE);
        tvUserTitle.setText("填写验证码");
        maskPhone = GuorenUtils.getMaskPhone(phone);
        phoneTipView.setText("请填写手机" + maskPhone + "收到的短信验证码");
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_hint_keyboardview:// 隐藏键盘
                keyboardUtil.hideKeyboard();
                break;
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.smscode_del:// 删除文本内容
                // Clearing the text also fires the watcher, which hides this button and recomputes
                // Next's enabled state.
                codeEdit.setText("");
                codeEmpty = true;
                break;
            case R.id.sms_btn_getcode:// 获取短信验证码
                getSmsCode();
                break;
            case R.id.smscode_btn_next:// 下一步
                checkSmsCode();
                break;
        }
    }

    // 检测短信验证码是否正确
    private void checkSmsCode() {
        // The text is trimmed before the format check, so surrounding spaces do not cause a
        // rejection.
        smsCode = codeEdit.getText().toString().trim();
        if (!CheckUtils.isPhoneCheckCode(smsCode)) {
            ToastUtils.showLong(context, "短信验证码输入不正确");
        } else {
            // These three values are saved by bindBankCard on status 100001. For example, if phone
            // P with card C got 100001 earlier, a later attempt with the same P and C only shows
            // the saved message and sends no request.
            String first_phone = (String) SPUtils.get(ProHelper.getInstance(), "add_bank_first_phone", "");
            String first_num = (String) SPUtils.get(ProHelper.getInstance(), "add_bank_first_num", "");
            String msg = (String) SPUtils.get(ProHelper.getInstance(), "add_bank_check_fail_msg", "");
            if (first_phone.equals(phone) && first_num.equals(cardNo)) {
                ToastUtils.showLong(ProHelper.getInstance(), msg);
            } else {
                // The progress bar stays up on status 200 so it can cover the bind request as
                // well; it is dismissed here only on failure or error.
                showProgrsssBar();
                commonHttp.checkPhoneSms(phone, smsCode, new RequestResultCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        super.onResponse(response);
                        if (response.getStatus() == 200) {
                            bindBankCard();
                        } else {
                            dismissProgressBar();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        dismissProgressBar();
                    }
                });
            }
        }
    }

    // 绑定银行卡
    private void bindBankCard() {
        // A new BankHttp is created for each bind, tagged like the activity's other requests.
        BankHttp http = new BankHttp(initTag());
        http.bindBankCard(bankName, cardNo, phone, smsCode, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Dismissed first, so every status below ends the progress bar started in
                // checkSmsCode.
                dismissProgressBar();
                if (response.getStatus() == 100001) {
                    // Saving the message together with the card number and phone lets checkSmsCode
                    // stop a later attempt with the same pair before it reaches the server.
                    SPUtils.put(ProHelper.getInstance(), "add_bank_check_fail_msg", response.getMsg());
                    SPUtils.put(ProHelper.getInstance(), "add_bank_first_num", cardNo);
                    SPUtils.put(ProHelper.getInstance(), "add_bank_first_phone", phone);
                    showTipsDialog(getString(R.string.bankcard_matcher));
                } else if (response.getStatus() == 100002) {
                    ToastUtils.showLong(getString(R.string.bankcard_exception));
                } else if (response.getStatus() == 200) {
                    onBindSuccess();
                } else if (response.getStatus() == 300) {
                    // Status 300 clears the stored user info and then shows the server's message.
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(response.getMsg());
                } else {
                    ToastUtils.showLong(context, response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissProgressBar();
            }
        });
    }

    /**
     * 描述: 银行卡名称匹配失败的提示框
     */
    public void showTipsDialog(String message) {
        ProTipsTitleDialog dialog = new ProTipsTitleDialog();
        dialog.setDialogText(message);
        dialog.setDialogContentTextSize(14);
        dialog.hintTitle(true);
        FragmentManager manager = getFragmentManager();
        String tag = initTag();
        // The dialog is shown either by its own show method or by VdsAgent.showDialogFragment,
        // depending on whether it is a DialogFragment; the two other dialog methods repeat this
        // step.
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(manager, tag);
        } else {
            VdsAgent.showDialogFragment(dialog, manager, tag);
        }
    }

    /**
     * 描述: 信用卡添加成功的弹框
     */
    public void showCreditAddCardSucessDialog(final String fromPage) {
        ProTipsTitleDialog dialog = new ProTipsTitleDialog();
        dialog.setDialogText("添加成功", "温馨提示: 还款到账时间为\nT+1个工作日, 节假日顺延\n为避免部分银行到账延迟\n建议提前2-3个工作日还款", "知道了");
        // When the dialog is confirmed, fromPage chooses the screen to return to; any value other
        // than the two checked posts no event and pops nothing.
        dialog.setOkButtonClickListener(new ProTipsTitleDialog.DialogFragmentClickImpl() {
            @Override
            public void doOkClick() {
                if (TextUtils.equals(fromPage, "MyBankCardActivity")) {
                    // The list-refresh event is posted before the stack is popped back to the list
                    // screen.
                    ProHelper.eventPost(new MyBanListEvent(true));
                    ProHelper.getScreenHelper().popActivitiesAbove(MyBankCardActivity.class);
                } else if (TextUtils.equals(fromPage, "CreditcardListActivity")) {
                    ProHelper.eventPost(new MyBanListEvent(true));
                    ProHelper.getScreenHelper().popActivitiesAbove(CreditcardListActivity.class);
                }
            }
        });
        FragmentManager manager = getFragmentManager();
        String tag = initTag();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(manager, tag);
        } else {
            VdsAgent.showDialogFragment(dialog, manager, tag);
        }
    }

    // 银行卡绑定成功后的处理
    private void onBindSuccess() {
        if (tagPage == 1) {// 添加银行卡/信用卡
            // Only a card type equal to entry 1 of BankUtils.bankCardType goes through the
            // confirmation dialog; every other type gets an immediate toast and pop.
            if (bankCardType.equals(BankUtils.bankCardType[1])) {//信用卡
                showCreditAddCardSucessDialog("MyBankCardActivity");
            } else {
                ToastUtils.showLong(context, "银行卡添加成功");
                ProHelper.eventPost(new MyBanListEvent(true));
                ProHelper.getScreenHelper().popActivitiesAbove(MyBankCardActivity.class);
            }
        } else if (tagPage == 7) {// 信用卡列表增加
            showCreditAddCardSucessDialog("CreditcardListActivity");
        } else if (tagPage == 3) {// gop支付增加银行卡
            ToastUtils.showLong(context, "银行卡添加成功");
            // Constants.isAddBank is set before this screen finishes, and the bank-update event is
            // posted after finish is called, followed by the pop back to GopBuyPayActivity.
            Constants.isAddBank = 1;
            finish();
            L.i(initTag() + "----pay_addbank_value---");
            RealizeUpdateEvent realizeUpdateEvent = new RealizeUpdateEvent();
            realizeUpdateEvent.setBankUpdate(true);
            ProHelper.eventPost(realizeUpdateEvent);
            ProHelper.getScreenHelper().popActivitiesAbove(GopBuyPayActivity.class);
        } else if (tagPage == 4) {// 极速变现增加银行卡
            ToastUtils.showLong(context, "银行卡添加成功");
            // Unlike tag 3, this branch does not call finish or set Constants.isAddBank; it posts
            // the update event and pops back to RealizeActivity.
            RealizeUpdateEvent realizeUpdateEvent1 = new RealizeUpdateEvent();
            realizeUpdateEvent1.setBankUpdate(true);
            ProHelper.eventPost(realizeUpdateEvent1);
            ProHelper.getScreenHelper().popActivitiesAbove(RealizeActivity.class);
        } else {
            ToastUtils.showLong(context, "银行卡添加成功");
        }
    }

    /**
     * 描述: 添加银行卡成功的弹框
     */
    private void showAddBankSuccessDialog(int addType) {
        AddBankSuccessDialog dialog = new AddBankSuccessDialog(ProHelper.getInstance(), addType);
        FragmentManager manager = getFragmentManager();
        String tag = initTag();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(manager, tag);
        } else {
            VdsAgent.showDialogFragment(dialog, manager, tag);
        }
    }

    /********************验证码获取倒计时**********************************/
    public void getSmsCode() {
        // An invalid phone shows a toast only, so no request is sent, no countdown starts and
        // smsSent stays false.
        if (!CheckUtils.isMobileNO(phone)) {
            ToastUtils.showLong(context, "手机号输入错误");
        } else {
            commonHttp.getPhoneSmsForBindBank(phone, new RequestResultCallBack<CheckCode>() {
                @Override
                public void onResponse(CheckCode response) {
                    // This check is separate from the chain below, so status 400 shows its message
                    // and then neither of the other branches runs.
                    if (response.getStatus() == 400) {
                        ToastUtils.showLong(response.getMsg());
                    }
                    if (response.getStatus() == 300) {
                        ProjectPresenter.getInstance().clearUserInfo();
                        ToastUtils.showLong(response.getMsg());
                    } else if (response.getStatus() == 200) {
                        ToastUtils.showLong(context, "验证码已发送");
                        // The timer is built once, with a 60000 ms total and a 1000 ms interval
                        // bound to getCodeButton, that is 60 ticks; a later resend restarts the
                        // same instance.
                        if (timeCount == null) {
                            timeCount = new TimeCount(60000, 1000, getCodeButton);
                        }
                        timeCount.start();
                        // Next's enabled state changes only on the next text edit, when the
                        // watcher reads this flag again.
                        smsSent = true;
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the custom keyboard is open, Back only hides it; a second Back then finishes
            // the activity.
            if (keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();// 隐藏键盘
                return false;
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * 描述: 编辑框的校验
     */
    EditTextWatcher codeTextWatcher = new EditTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Because the text is trimmed, a field holding only spaces counts as empty.
            smsCode = codeEdit.getText().toString().trim();
            if (smsCode.length() > 0) {
                delButton.setVisibility(View.VISIBLE);
                codeEmpty = false;
            } else {
                delButton.setVisibility(View.INVISIBLE);
                codeEmpty = true;
            }
            // Both conditions are needed: for example, with code 123456 typed but no SMS sent yet,
            // smsSent is false and Next stays disabled.
            nextButton.setEnabled(!codeEmpty && smsSent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so it does not keep ticking on the button after the activity
        // is destroyed.
        if (timeCount != null) {
            timeCount.cancel(); //关闭定时器处理
            L.i(initTag() + "----onDestroy---");

        }
    }

    // 点击其他地方时：软键盘自动隐藏问题
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The hit test runs only for ACTION_DOWN while the custom keyboard is shown; the event is
        // then always passed on to the normal dispatch.
        if (keyboardUtil.isShow()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getCurrentFocus();
                if (isShouldHideFloat(event)) {
                    keyboardUtil.hideKeyboard();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 获取各个控件的左上角和右下角的坐标，作为点击事件的有效区域判断
    public boolean isShouldHideFloat(MotionEvent event) {
        // 键盘区域
        int[] leftTop = {0, 0};
        // Each area's right and bottom edges are found by adding the view's width and height to
        // the top-left corner from getLocationInWindow.
        keyboardLayout.getLocationInWindow(leftTop);//获取在当前窗口内的绝对坐标
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + keyboardLayout.getHeight();
        int right = left + keyboardLayout.getWidth();
        // 编辑框区域
        int[] leftTop1 = {0, 0};
        codeEdit.getLocationInWindow(leftTop1);
        int left1 = leftTop1[0];
        int top1 = leftTop1[1];
        int bottom1 = top1 + codeEdit.getHeight();
        int right1 = left1 + codeEdit.getWidth();
        // 编辑框删除按钮
        int[] leftTop2 = {0, 0};
        delButton.getLocationInWindow(leftTop2);
        int left2 = leftTop2[0];
        int top2 = leftTop2[1];
        int bottom2 = top2 + delButton.getHeight();
        int right2 = left2 + delButton.getWidth();
        // 获取验证码按钮
        int[] leftTop4 = {0, 0};
        getCodeButton.getLocationInWindow(leftTop4);
        int left4 = leftTop4[0];
        int top4 = leftTop4[1];
        int bottom4 = top4 + getCodeButton.getHeight();
        int right4 = left4 + getCodeButton.getWidth();
        // 左上角返回键
        int[] leftTop5 = {0, 0};
        titleIbLeft.getLocationInWindow(leftTop5);
        int left5 = leftTop5[0];
        int top5 = leftTop5[1];
        int bottom5 = top5 + titleIbLeft.getHeight();
        int right5 = left5 + titleIbLeft.getWidth();
        // 下一步按钮
        int[] leftTop6 = {0, 0};
        nextButton.getLocationInWindow(leftTop6);
        int left6 = leftTop6[0];
        int top6 = leftTop6[1];
        int bottom6 = top6 + nextButton.getHeight();
        int right6 = left6 + nextButton.getWidth();
        // 点击的是这些区域就不能隐藏键盘
        if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
            return false;
        } else if (event.getX() > left1 && event.getX() < right1 && event.getY() > top1 && event.getY() < bottom1) {
            return false;
        } else if (event.getX() > left2 && event.getX() < right2 && event.getY() > top2 && event.getY() < bottom2) {
            return false;
        } else if (event.getX() > left4 && event.getX() < right4 && event.getY() > top4 && event.getY() < bottom4) {
            return false;
        } else if (event.getX() > left5 && event.getX() < right5 && event.getY() > top5 && event.getY() < bottom5) {
            return false;
        } else if (event.getX() > left6 && event.getX() < right6 && event.getY() > top6 && event.getY() < bottom6) {
            return false;
        }
        // true is reached only when the touch falls outside all six areas, and dispatchTouchEvent
        // then hides the keyboard.
        return true;
    }

}
