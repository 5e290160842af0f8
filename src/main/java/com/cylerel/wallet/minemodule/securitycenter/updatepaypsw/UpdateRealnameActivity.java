/*
 * Identity-card route to resetting the payment password. initData fetches the user's real name for
 * display, and the user then types an ID card number, with a key listener limiting input to
 * EditTextChar.idCard_char. A text watcher enables the finish button once the text is long enough.
 * The finish click posts the number to Check_Idcard, and status 200 with message success hands off
 * to SetPayPsdActivity with set_psd_tag 1 and the flow tag taken from the launching intent.
 */
package com.cylerel.wallet.minemodule.securitycenter.updatepaypsw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.RealNameInfo;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.EditTextChar;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 重置支付密码--验证身份证号
 */
public class UpdateRealnameActivity extends TitleBarActivity {

    TextView realNameView;
    private Button finishButton;
    private EditText idCardEdit;
    /**
     * Starts true and is recomputed on every text change, and the finish button is enabled exactly
     * when it is false.
     */
    boolean idCardIncomplete = true;
    /**
     * Stays -1 only when the intent has no extras, because with extras but no forget_paypsd_key,
     * Bundle.getInt gives 0. Either value takes the default branch of jumpToSetPayPsd.
     */
    int pageTag = -1;

    @Override
    public int layoutId() {
        return R.layout.activity_update_realname;
    }

    @Override
    public void initView() {
        super.initView();
        loadArguments();
        bindViews();
        tvUserTitle.setText("重置支付密码");
        titleBtnRight.setVisibility(View.GONE);
        // The watcher uses finishButton, which bindViews has just set.
        idCardEdit.addTextChangedListener(idCardWatcher);
        idCardEdit.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return EditTextChar.idCard_char;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
    }

    private void loadArguments() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            pageTag = bundle.getInt("forget_paypsd_key");
        }
        L.i(initTag() + "---forget_paypsd_tag---" + pageTag);
    }

    // 控件初始化
    private void bindViews(){
        idCardEdit = (EditText) findViewById(R.id.input_idcard);
        finishButton = (Button) findViewById(R.id.btn_update_finish);
        realNameView = (TextView)findViewById(R.id.realName);
    }

    @Override
    public void initData() {
        super.initData();
        // 获取姓名
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        httpRequest(GuorenHttp.realname_info, params, new RequestResult<RealNameInfo>() {

            @Override
            public void onResponse(RealNameInfo response) {
                super.onResponse(response);
                if (response.getStatus() == 200){
                    // The name is shown only when status is 200 and msg equals success. Status 200
                    // with another msg shows that msg as a toast, and any other status does
                    // nothing here.
                    if (response.getMsg().equals("success")){
                        realNameView.setText(response.getData().getName().toString().trim());
                    } else{
                        ToastUtils.showShort(UpdateRealnameActivity.this, response.getMsg());
                    }
                }
            }
        });
    }

    public void onclick(View view){
        switch (view.getId()){
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_update_finish:
                // No length check is made here, so the watcher's button state is the only length
                // gate on this screen.
                submitIdCard();
                break;
        }
    }

    // 校验身份证
    private void submitIdCard(){
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("IDcard", idCardEdit.getText().toString().trim());
        httpRequest(GuorenHttp.Check_Idcard, params, new RequestResult<BaseBean>() {

            @Override
            public void onResponse(BaseBean baseBean) {
                super.onResponse(baseBean);
                // Three outcomes: status 200 with msg success moves on, status 200 with another
                // msg toasts that msg, and any other status toasts a fixed failure text.
                if (baseBean.getStatus() == 200){
                    if (baseBean.getMsg().equals("success")){
                        jumpToSetPayPsd();
                    }else {
                        ToastUtils.showShort(context, baseBean.getMsg());
                    }
                }else {
                    ToastUtils.showShort(context, "验证失败");
                }
            }
        });
    }

    final void jumpToSetPayPsd(){
        // Example: pageTag 13 opens SetPayPsdActivity with set_psd_tag 1 and forget_paypsd_key 13,
        // while pageTag -1 or 0 falls to the last branch, which builds the intent by hand with
        // set_psd_tag 1 only.
        if (pageTag == 14) {
            intent2Activity(UpdateRealnameActivity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 14);
        }else if ((pageTag == 12)) {
            intent2Activity(UpdateRealnameActivity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 12);
        }else if(pageTag == 13) {
            intent2Activity(UpdateRealnameActivity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 13);
        }else if(pageTag == 16) {
            intent2Activity(UpdateRealnameActivity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 16);
        }else if(pageTag == 19) {
            intent2Activity(UpdateRealnameActivity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 19);
        }else {
            Intent intent = new Intent(UpdateRealnameActivity.this, SetPayPsdActivity.class);
            Bundle bundle = new Bundle();
            bundle.clear();
            bundle.putInt("set_psd_tag", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Set in beforeTextChanged and read in afterTextChanged, which the platform calls later for
     * the same edit, so it is always set before it is read.
     */
    protected CharSequence previousText;
    TextWatcher idCardWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A length above 17 sets idCardIncomplete to false, and that enables the finish button.
            if(previousText.length() > 17){
                idCardIncomplete = false;
            }else{
                idCardIncomplete = true;
            }
            finishButton.setEnabled(!idCardIncomplete);
        }
    };

}
