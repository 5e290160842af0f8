/*
 * Screen for binding a bank card through a chain of requests. Editing the card number drops any
 * bank found before. A tap outside the inputs while the card field has focus validates the number
 * and looks up its bank, which is then matched against the supported-bank list read from the
 * stored first-page JSON. The next button is clickable only when that bank is supported and the
 * phone field holds a valid mobile number; pressing it checks card and phone with the server, then
 * requests an SMS code, then opens CheckCodeActivity. Every request reuses the inherited params
 * map, and mode, read from the launching intent, decides the title bar, back and code-screen
 * behaviour.
 */
package com.cylerel.wallet.minemodule.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.bankcard.dialog.PhoneTipsDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.login.login.LoginActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.model.bean.minepage.BankType;
import com.cylerel.wallet.project.L;
import com.lormetec.base.ProHelper;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.lormetec.base.utils.GsonUtil;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.SPUtils;
import com.cylerel.wallet.utils.ToastUtils;

import java.util.List;

public class AddBankActivity extends TitleBarActivity{
    Bundle extras;
    TextView bankNameView;
    EditText cardNoInput,phoneInput;
    private Button bankTipsButton,phoneTipsButton;
    Button nextButton;
    /**
     * cardNo and bankPhone hold the space-free values last taken from the inputs; goToCheckCode
     * forwards them together with bankName from the lookup.
     */
    String idCard,cardNo,bankPhone,bankName;
    TextView cardTipView,cardHintView;//卡号提示

    List<String> validBankList;
    boolean cardInputEnabled = true;
    boolean phoneInputEnabled = true;
    /**
     * The watchers are built with this while fields are initialised, but they touch views only on
     * a text change, which comes after bindViews has run.
     */
    EditTextWatcher cardNoWatcher = new BankCardTextWatcher(this);
    /**
     * True while the phone field holds a number accepted by CheckUtils.isMobileNO; only
     * BankPhoneTextWatcher sets it.
     */
    boolean agreed = false;
    /**
     * Set true by checkBankSupport when the looked-up bank is in the list, and reset to false by
     * BankCardTextWatcher on any card edit.
     */
    boolean bankSupported = false;
    EditTextWatcher phoneWatcher = new BankPhoneTextWatcher(this);

    //addbank_psd_tag：标识从哪个界面跳转而来
    int mode;

    @Override
    public int layoutId() {
        return R.layout.activity_addbank;
    }


    private void bindViews() {
        //主要控件
        cardNoInput = (EditText) findViewById(R.id.activity_add_bank_cardno_input);
        bankTipsButton = (Button) findViewById(R.id.activity_add_bank_cardno_tip);
        bankNameView = (TextView) findViewById(R.id.activity_add_bank_bankname);
        phoneInput = (EditText) findViewById(R.id.activity_add_bank_phone_input);
        phoneTipsButton = (Button) findViewById(R.id.activity_add_bank_phone_tip);
        nextButton = (Button) findViewById(R.id.activity_add_bank_next_button);
        //提示信息
        cardTipView = (TextView) findViewById(R.id.activity_add_bank_cardno_alert);
        cardHintView = (TextView) findViewById(R.id.activity_add_bank_cardno_hint);
    }

    /**
     * An invalid number is rejected locally with a toast and cleared hint lines; a valid one is
     * sent as bankCard to the card lookup, and BankCardQueryCallback handles the answer.
     */
    private void queryBankCard(String cardNo) {//查询银行卡
        if(!CheckUtils.checkBankCard(cardNo)){
            ToastUtils.showLong(activity, "请输入正确的银行卡号");
            cardTipView.setText("");//卡号不正确时清空提示语
            cardHintView.setText("");
        }else {
            //调接口
            showProgrsssBar();
            // params is shared by every request in this screen, so it is cleared first; otherwise
            // keys from an earlier request, such as gopToken and cardNo from a card-phone check,
            // would be sent as well.
            params.clear();
            params.put("bankCard",cardNo);
            httpRequest(GuorenHttp.BankNumber_find_Http,params,
                    new BankCardQueryCallback(this));
            dismissProgressBar();
        }
    }

    private void updateTitleBar() {
        // Runs after readExtras because it branches on mode: mode 0 keeps the right button as a
        // skip and hides the back arrow, and every other mode hides the right button.
        if(mode==0){
            titleBtnRight.setText("跳过");
            titleIbLeft.setVisibility(View.GONE);//设置titlebar的左按钮不可见
        }else{
            titleBtnRight.setVisibility(View.GONE);
        }
        tvUserTitle.setText("添加银行卡");
    }

    private void readExtras(){
        extras = getIntent().getExtras();
        // With no extras, or no addbank_psd_tag key, mode is 0 and the screen takes the mode 0
        // path; idCard is only logged here.
        if(extras!=null){
            mode = extras.getInt("addbank_psd_tag");
            idCard = extras.getString("idCard");
            L.i(initTag());
            L.i(""+mode);
            L.i(idCard);
        }

    }

    /**
     * The card is checked before the phone, so only the first failing field gets a toast. The
     * progress bar shown here is dismissed by CheckBankPhoneCallback on a refusal, or by
     * getSmsCode on success.
     */
    private void submitBankCard() {//提交银行卡信息
        // Spaces are removed before checking, so a number typed in groups is validated and sent as
        // one run of digits.
        cardNo = cardNoInput.getText().toString().replaceAll(" ","");
        bankPhone = phoneInput.getText().toString().replaceAll(" ", "");//手机号，去掉输入中的空格
        if(!CheckUtils.checkBankCard(cardNo)){
            ToastUtils.showShort(activity, "银行卡号输入不正确");
        }else if(!CheckUtils.isMobileNO(bankPhone)){
            ToastUtils.showShort(activity, "手机号输入不正确");
        }else{
            params.clear();
            params.put("gopToken", GuorenUtils.getGopToken());
            params.put("cardNo",cardNo);
            params.put("bankPhone", bankPhone);
            showProgrsssBar();
            httpRequest(GuorenHttp.check_bank_phone, params, new CheckBankPhoneCallback(this));
        }
    }


    final void goToCheckCode(){
        // extras is null when the screen was started without any, so a fresh bundle is made.
        if(extras==null){
            extras = new Bundle();
        }
        // For modes 0, 1 and 3 the bundle is cleared and sms_checkcode_tag set to the mode; for
        // any other mode the incoming extras are passed on without that tag. Example: mode 3 sends
        // sms_checkcode_tag=3 with phone, cardNo and bankName, while mode 2 sends
        // addbank_psd_tag=2 and idCard with those three.
        if(mode==0){
            extras.clear();
            extras.putInt("sms_checkcode_tag",0);
        }
        if(mode==1){
            extras.clear();
            extras.putInt("sms_checkcode_tag",1);
        }
        if(mode==3){
            extras.clear();
            extras.putInt("sms_checkcode_tag",3);
        }
        extras.putString("phone",bankPhone);
        extras.putString("cardNo", cardNo);
        extras.putString("bankName", bankName);
        Intent intent = new Intent(activity, CheckCodeActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
        // This screen is finished, so going back from the code screen does not return here.
        finish();
    }

    private void showPhoneTips(){
        PhoneTipsDialog dialog = new PhoneTipsDialog();
        dialog.show(getFragmentManager(),initTag());
    }

    private void showBankTips(){
        BankTipsDialog dialog = new BankTipsDialog(activity);
        dialog.show(getFragmentManager(),initTag());
    }

    /**
     *   检测银行卡是否属于支持的银行，否则提示不支持
     */
    final void checkBankSupport() {
        // The supported banks come from the first-page JSON stored under
        // ResourcesConstants.firstpage_resources, which is parsed again on every call.
        FirstPageBean firstPageBean = GsonUtil.json2Bean((String) SPUtils.get(CylerelApplication.application, ResourcesConstants.firstpage_resources,""), FirstPageBean.class);
        validBankList = firstPageBean.getData().getValidBankList();
        if(TextUtils.isEmpty(bankName)){
            //银行名称为空：不进行其它操作
            L.i(initTag()+"---bankName为空---");
        }else{
            //检查是否属于可以绑定的银行
            for (int i = 0; i < validBankList.size(); i++) {
                if(validBankList.get(i).equals(bankName)){
                    bankSupported = true;
                }
            }
            if(!bankSupported){
                ToastUtils.showLong(activity,"非常抱歉，暂不支持该银行卡");
            }
            // Both conditions are needed: a supported bank alone keeps the button grey until the
            // phone field is valid.
            nextButton.setClickable(bankSupported&&agreed);
            nextButton.setTextColor(bankSupported&&agreed?getResources().getColor(R.color.yellowff9a26):getResources().getColor(R.color.grey5));
        }
    }

    /**
     * return true,if the answer to question "Should I hide the input panel" is yes.
     * return false if the answer is no.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        // False for a null view or any view that is not an EditText. Otherwise the result is true
        // when the touch falls outside the view's rectangle in the window. Example: a field at
        // (40, 300) sized 600 by 100 spans x 40 to 640 and y 300 to 400, so a touch at (100, 450)
        // gives true. The comparisons are strict, so a touch exactly on an edge counts as outside.
        boolean result = false;
        if (view != null&&view instanceof EditText ) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //点击的是输入框区域，保留点击的EditText的事件
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    //        重写dispatchTouchEvent，点击输入框之外的区域时查询银行卡
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The lookup runs only for a down touch outside the focused view while the card field
            // is non-empty and holds focus; with focus on the phone field nothing extra happens.
            if (isShouldHideInput(v, ev)&&cardNoInput.getText().toString().length()!=0&&cardNoInput.isFocused()) {
                //点击EditText以外的其他区域，当前焦点是卡号输入，查询银行卡
                cardNo = cardNoInput.getText().toString().replace(" ","");
                queryBankCard(cardNo);
                // Dropping focus stops the next outside tap from querying again, and
                // setFocusableInTouchMode(true) makes the field focusable again so a tap can
                // re-enter it.
                cardNoInput.setFocusable(false);
                cardNoInput.setFocusableInTouchMode(true);//使EditText可以再次通过触摸获取焦点
            }
            // The event is still passed on, so the tap also reaches the view that was touched.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 获取短信验证码
     */
    public void getSmsCode() {
        // Sends the bank phone saved by submitBankCard. The progress bar shown there is dismissed
        // right after the request call, and SmsCodeCallback opens the code screen on success.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("phone", bankPhone);
        httpRequest(GuorenHttp.get_smsCode_http, params, new SmsCodeCallback(this));
        dismissProgressBar();
    }


    @Override
    public void initView() {
        // bindViews runs first so the view fields exist, and readExtras runs before updateTitleBar
        // because the title bar depends on mode.
        super.initView();
        bindViews();//先绑定控件
        readExtras();
        updateTitleBar();
    }


    @Override
    public void initData() {
        super.initData();
        // Uses the views bound in initView, so initView must have run before this.
        cardNoInput.addTextChangedListener(cardNoWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    @Override
    public void onBackPressed() {
        // In mode 0 the title bar offers 跳过 instead of a back arrow; after the normal back
        // handling, this mode also calls popActivitiesAbove(LoginActivity.class) on the screen
        // helper.
        super.onBackPressed();
        if(mode==0){
            ProHelper.getScreenHelper().popActivitiesAbove(LoginActivity.class);
        }
    }

    public void onclick(View v){
        switch(v.getId()) {
            case R.id.activity_add_bank_cardno_tip:
                showBankTips();
                break;
            case R.id.activity_add_bank_phone_tip:
                showPhoneTips();
                break;
            case R.id.activity_add_bank_next_button:
                submitBankCard();
                break;
            // Mode 1 returns to MyBankCardActivity and modes 2 to 4 just close; mode 0 has no
            // action here, since its back arrow is hidden.
            case R.id.titlebar_ib_left:
                if(mode==1){
                    intent2Activity(activity,MyBankCardActivity.class);
                    finish();
                }
                if(mode==2){
                    finish();
                }
                if(mode==3){
                    finish();
                }
                if(mode==4){
                    finish();
                }
                break;
            // Visible only in mode 0, where it is labelled 跳过; it opens HomeActivity and closes
            // this screen.
            case R.id.titlebar_btn_right:
                intent2Activity(activity, HomeActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    /** Answer of the card lookup: the bank's name is shown and checked against the supported banks; a refusal is told in the alert line. */
    class BankCardQueryCallback extends RequestResult<BankType> {
        /**
         * The argument is not kept; as an inner class, the callback reaches the activity's fields
         * directly.
         */
        BankCardQueryCallback(AddBankActivity activity) {
        }

        @Override
        public void onResponse(BankType response) {
            super.onResponse(response);
            // After a refusal bankName stays empty, as the card watcher left it, so the next
            // button stays disabled.
            if (response.getStatus() != 200) {
                cardTipView.setText(response.getMsg());
                return;
            }
            bankName = response.getData().getBankName();
            bankNameView.setText(bankName);
            checkBankSupport();
        }
    }

    /** Answer of the card and bank-phone check: an accepted pair gets the SMS code sent. */
    class CheckBankPhoneCallback extends RequestResult<BaseBean> {
        CheckBankPhoneCallback(AddBankActivity activity) {
        }

        @Override
        public void onResponse(BaseBean response) {
            super.onResponse(response);
            // On a refusal the progress bar is dismissed here; on success getSmsCode dismisses it.
            if (response.getStatus() == 200) {
                getSmsCode();
            } else {
                dismissProgressBar();
            }
        }
    }

    /** Answer of the SMS code request: once sent, the code screen opens. */
    class SmsCodeCallback extends RequestResult<BaseBean> {
        SmsCodeCallback(AddBankActivity activity) {
        }

        @Override
        public void onResponse(BaseBean response) {
            super.onResponse(response);
            // Any other status leaves the user on this screen, with only super.onResponse having
            // run.
            if (response.getStatus() == 200) {
                goToCheckCode();
            }
        }
    }

    /** A changed card number drops the bank found for the previous one. */
    static class BankCardTextWatcher extends EditTextWatcher {
        private final AddBankActivity activity;

        BankCardTextWatcher(AddBankActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing bankName and bankSupported means a new lookup, started by a tap outside the
            // field, is needed before the next button can be enabled again; the alert line
            // cardTipView keeps its text.
            activity.bankName = "";
            activity.bankSupported = false;
            activity.bankNameView.setText("");
            activity.nextButton.setClickable(false);
            activity.nextButton.setTextColor(activity.getResources().getColor(R.color.grey5));
        }
    }

    /** A complete bank phone number allows the next step for a supported bank. */
    static class BankPhoneTextWatcher extends EditTextWatcher {
        private final AddBankActivity activity;

        BankPhoneTextWatcher(AddBankActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable s) {
            AddBankActivity a = activity;
            // Spaces are stripped before the check, and agreed is recomputed on every edit, so
            // deleting one digit disables the button again.
            a.agreed = CheckUtils.isMobileNO(s.toString().replaceAll(" ", ""));
            a.nextButton.setClickable(a.bankSupported && a.agreed);
            a.nextButton.setTextColor(a.getResources().getColor(a.bankSupported && a.agreed ? R.color.yellowff9a26 : R.color.grey5));
        }
    }
}
