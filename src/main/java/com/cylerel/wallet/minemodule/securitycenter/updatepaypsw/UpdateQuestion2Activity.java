/*
 * Second step of the security-question route to resetting the payment password. It loads the
 * user's security questions through GuorenUserPresenter, shows question 2, and posts the typed
 * answer to the check_question endpoint. The flow tag read from the launching intent in initView
 * is passed on to SetPayPsdActivity once the server replies with status 200, so initView must run
 * before a check can route correctly.
 */
package com.cylerel.wallet.minemodule.securitycenter.updatepaypsw;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;
import com.cylerel.wallet.utils.GuorenUtils;

public class UpdateQuestion2Activity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher{

    /**
     * Bound by id in bindViews rather than taken from the title-bar parent, and all must be bound
     * before initView sets their text.
     */
    private TextView titleText, questionView, questionTitleView;
    private Button titleBtnRight;
    private EditText answerEdit;
    /**
     * Flow tag from the extra forget_paypsd_key. It stays 0 when the activity starts without
     * extras, and Bundle.getInt also gives 0 when the key is absent.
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
        titleText.setText("重置支付密码");
        titleBtnRight.setVisibility(View.GONE);
        // The screen uses the same layout as the first question step, so the heading is set here
        // to mark it as question 2.
        questionTitleView.setText("问题2：");
    }

    public void getPageTag(){
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null){
            pageTag = mBundle.getInt("forget_paypsd_key");
        }
    }

    // 控件初始化
    private void bindViews(){
        titleText = (TextView) findViewById(R.id.tv_user_title);
        titleBtnRight = (Button) findViewById(R.id.title_btn_right);
        questionTitleView = (TextView) findViewById(R.id.tv_question_title);
        questionView=(TextView)findViewById(R.id.tv_question);
        answerEdit = (EditText)findViewById(R.id.et_answer);
    }

    /**
     * Created in initData, so getQuestionData must not run before initData.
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
        // The watcher is registered before the request is issued, so doUpdateForUser is this
        // activity's hook for the question result.
        userPresenter.addUserQueryResultWatcher(this);
        userPresenter.getUserQuestion();
    }

    // 验证问题
    public void checkQuestion(){
        // params is a map shared through the parent, and clearing it keeps keys from an earlier
        // request out of this one.
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        // 2 tells the server this is the second question, while the first step sends 1.
        params.put("qtNumber", 2); //question number，问题编号
        // Sends the question text shown on screen, which doUpdateForUser filled from question2, so
        // a failed question load changes what is sent.
        params.put("question", questionView.getText().toString().trim());
        params.put("answer", answerEdit.getText().toString().trim());
        httpRequest(GuorenHttp.check_question, params, new RequestResult<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                super.onResponse(baseBean);
                if (baseBean.getStatus() == 200){
                    // Each listed tag is passed on unchanged with set_psd_tag 1. For example, tag
                    // 16 launches SetPayPsdActivity with set_psd_tag 1 and forget_paypsd_key 16,
                    // while any other tag, such as 0, sends set_psd_tag 1 alone.
                    if (pageTag == 14) {
                        intent2Activity(UpdateQuestion2Activity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 14);
                    } else if (pageTag == 12) {
                        intent2Activity(UpdateQuestion2Activity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 12);
                    } else if (pageTag == 13) {
                        intent2Activity(UpdateQuestion2Activity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 13);
                    } else if (pageTag == 16) {
                        intent2Activity(UpdateQuestion2Activity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 16);
                    } else if (pageTag == 19) {
                        intent2Activity(UpdateQuestion2Activity.this, SetPayPsdActivity.class, "set_psd_tag", 1, "forget_paypsd_key", 19);
                    }else{
                        intent2Activity(UpdateQuestion2Activity.this, SetPayPsdActivity.class, "set_psd_tag", 1);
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
                // The answer is trimmed, so one of only spaces counts as empty and shows a toast
                // instead of sending a request.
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
        // Both code and status must equal 200 to show question 2, and a null result or any other
        // value shows the error state. stateCode is not consulted.
        if (data != null && ((SecurityQuestionBean) data).code == 200) {
            if (((SecurityQuestionBean) data).status == 200){
                showContent();
                questionView.setText(((SecurityQuestionBean) data).question2);
            } else{
                showError();
            }
        } else {
            showError();
        }
    }

}
