/*
 * Shows the user's verified real name and ID card number, fetched through GuorenUserPresenter.
 * initData registers this page as a query watcher and then requests the real name. The answer
 * arrives in doUpdateForUser, which switches the page to its content state or its error state.
 */
package com.cylerel.wallet.minemodule.securitycenter.nameauthen;

import android.view.View;
import android.widget.TextView;

import com.lormetec.base.utils.GsonUtil;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.minepage.NameAuthen;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.project.TitleBarActivity;

/**
 *实名认证状态页面
 */
public class NameAuthedActivity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher {

    private TextView nameText;
    private TextView idCardText;
    private void findViews() {
        nameText = (TextView) findViewById(R.id.authed_name);
        idCardText = (TextView) findViewById(R.id.authed_idcard);
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_name_authed;
    }

    @Override
    public void initView() {
        super.initView();
        findViews();
        titleBtnRight.setVisibility(View.GONE);
        tvUserTitle.setText("实名认证");
    }

    private GuorenUserPresenter userPresenter;
    @Override
    public void initData() {
        super.initData();
        userPresenter=new GuorenUserPresenter();
        // The watcher is added before the request is sent, so the reply has a receiver.
        userPresenter.addUserQueryResultWatcher(this);
        userPresenter.getUserRealName();
    }

    public void onclick(View v){
        switch (v.getId()){
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    @Override
    public void doUpdateForUser(int MsgID, Object object) {
        // Every callback is handled the same way, whatever MsgID is: the object is treated as a
        // JSON string and parsed into NameAuthen. A failed parse or any status other than 200
        // shows the error state.
        NameAuthen nameAuthen= GsonUtil.json2Bean((String) object,NameAuthen.class);
        if(nameAuthen!=null&&nameAuthen.getStatus()==200){
            showContent();
            nameText.setText(nameAuthen.getData().getName());
            idCardText.setText(nameAuthen.getData().getIDcard());
        }else {
            showError();
        }

    }
}
