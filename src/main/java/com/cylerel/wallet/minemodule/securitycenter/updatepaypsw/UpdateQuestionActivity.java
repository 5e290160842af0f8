/*
 * First step of the security-question route to resetting the payment password. It fetches the
 * user's questions via GuorenUserPresenter, shows question 1 and posts the typed answer to
 * check_question with qtNumber 1. When the server replies with status 200, it opens
 * UpdateQuestion2Activity and forwards the flow tag read from the launching intent, so the second
 * question is checked before any new password is set.
 */
package com.cylerel.wallet.minemodule.securitycenter.updatepaypsw;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.securityquestion.SecurityQuestionBean;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 重置支付密码--1、验证问题
 */
public class UpdateQuestionActivity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher {

    private TextView questionView;
    private EditText answerEdit;
    /**
     * Read from forget_paypsd_key in getPageTag, and 0 when extras are missing or lack the key.
     */
    int pageTag;

    @Override
    public int layoutId() {
        return R.layout.activity_update_question;
    }

    @Override
    public void initView() {
        super.initView();
        getPageTag();
        bindViews();
        // tvUserTitle and titleBtnRight come from the parent class, so only the question and
        // answer views are bound here.
        tvUserTitle.setText("重置支付密码");
        titleBtnRight.setVisibility(View.GONE);
    }

    // 控件初始化
    private void bindViews(){
        questionView=(TextView)findViewById(R.id.tv_question);
        answerEdit = (EditText)findViewById(R.id.et_answer);
    }

    public void getPageTag(){
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            pageTag = mBundle.getInt("forget_paypsd_key");
        }
    }

    /**
     * Assigned in initData before getQuestionData uses it.
     */
    GuorenUserPresenter userPresenter;

    @Override
    public void initData() {
        super.initData();
        // 获取用户问题数据
        userPresenter = new GuorenUserPresenter();
        getQuestionData();
    }

    // 获取密保问题
    public void getQuestionData(){
        // Registering first means the question result arrives through doUpdateForUser on this
        // activity.
        userPresenter.addUserQueryResultWatcher(this);
        userPresenter.getUserQuestion();
    }

    // 验证问题
    public void checkQuestion(){
        // Empties the parent's shared params map so only this request's keys are sent.
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("qtNumber", 1); //question number，问题编号
        // The question string shown on screen is echoed back, so it depends on doUpdateForUser
        // having set question1.
        params.put("question", questionView.getText().toString().trim());
        params.put("answer", answerEdit.getText().toString().trim());
        httpRequest(GuorenHttp.check_question, params, new RequestResult<BaseBean>() {

            @Override
            public void onResponse(BaseBean baseBean) {
                super.onResponse(baseBean);
                if (baseBean.getStatus() == 200){
                    // Tags 12, 13, 14, 16 and 19 are forwarded as forget_paypsd_key. For example,
                    // tag 12 starts the second step with forget_paypsd_key 12, and any other tag
                    // starts it with no extras in this call, which leaves that step's pageTag at
                    // 0.
                    if (pageTag == 14) {
                        intent2Activity(UpdateQuestionActivity.this, UpdateQuestion2Activity.class, "forget_paypsd_key", 14);
                    }else if (pageTag == 12) {
                        intent2Activity(UpdateQuestionActivity.this, UpdateQuestion2Activity.class, "forget_paypsd_key", 12);
                    }else if (pageTag == 13) {
                        intent2Activity(UpdateQuestionActivity.this, UpdateQuestion2Activity.class, "forget_paypsd_key", 13);
                    }else if(pageTag == 16) {
                        intent2Activity(UpdateQuestionActivity.this, UpdateQuestion2Activity.class, "forget_paypsd_key", 16);
                    }else if(pageTag == 19) {
                        intent2Activity(UpdateQuestionActivity.this, UpdateQuestion2Activity.class, "forget_paypsd_key", 19);
                    }else{
                        intent2Activity(UpdateQuestionActivity.this, UpdateQuestion2Activity.class);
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
            case R.id.btn_answer_finish:
                // An answer that is blank after trimming gets a toast and no request.
                if(answerEdit.getText().toString().trim().length() > 0){
                    checkQuestion();
                }else{
                    ToastUtils.showShort(this, "请输入密保答案");
                }
                break;
        }
    }

    @Override
    public void doUpdateForUser(int stateCode, Object data) {
        // Question 1 is shown only when the result is non-null with code 200 and status 200, and
        // every other case shows the error state.
        if (data != null && ((SecurityQuestionBean) data).code == 200){
            if (((SecurityQuestionBean) data).status == 200){
                showContent();
                questionView.setText(((SecurityQuestionBean) data).question1);
            } else{
                showError();
            }
        } else {
            showError();
        }
    }

}
