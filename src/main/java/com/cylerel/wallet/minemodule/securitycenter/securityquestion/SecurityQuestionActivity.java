/*
 * Shows the user's two saved security questions on a title-bar screen. initData creates a
 * GuorenUserPresenter, registers this activity as its query watcher and asks for the questions.
 * The presenter answers through doUpdateForUser, which either fills the two text views or switches
 * the screen to its error state. The right title button is hidden, and the left one closes the
 * screen.
 */
package com.cylerel.wallet.minemodule.securitycenter.securityquestion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.project.TitleBarActivity;

/**
 * --------------------------------------------
 * <p>
 * 密保页面，展示用户设置的密保问题
 * <p>
 * --------------------------------------------
 */
public class SecurityQuestionActivity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher {


    private ImageView showImage;
    private GuorenUserPresenter userPresenter;
    private TextView question1View;
    private TextView question2View;

    @Override
    public int layoutId() {
        return R.layout.activity_security_question;
    }

    @Override
    public boolean activityState() {
        return true;
    }


    private void bindViews() {
        showImage = (ImageView) findViewById(R.id.iv_security_question_show);
        question1View = (TextView) findViewById(R.id.tv_security_question1);
        question2View = (TextView) findViewById(R.id.tv_security_question2);
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        titleBtnRight.setVisibility(View.GONE);
        tvUserTitle.setText("密保详情");
    }


    @Override
    public void initData() {
        super.initData();
        userPresenter = new GuorenUserPresenter();
        // Registered before the request is made so the answer has a watcher to reach.
        userPresenter.addUserQueryResultWatcher(this);
        getQuestionData();
    }

    public void getQuestionData() {
        userPresenter.getUserQuestion();
    }


    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    @Override
    public void doUpdateForUser(int tag, Object result) {
        // The tag is ignored; the result must be a non-null SecurityQuestionBean with code and
        // status both 200, otherwise the error view is shown.
        if (result != null && ((SecurityQuestionBean) result).code == 200 && ((SecurityQuestionBean) result).status == 200) {
            showContent();
            question1View.setText(((SecurityQuestionBean) result).question1);
            question2View.setText(((SecurityQuestionBean) result).question2);
        } else {
            showError();
        }
    }
}
