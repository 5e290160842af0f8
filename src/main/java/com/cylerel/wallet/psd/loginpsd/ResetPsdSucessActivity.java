/*
 * Success screen shown after a phone-code reset and login. OK opens HomeActivity and closes this
 * screen, while the back button starts a new ResetPsdActivity and closes this one.
 */
package com.cylerel.wallet.psd.loginpsd;

import android.content.Intent;
import android.view.View;

import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.project.TitleBarActivity;

/**
 * 重置登录密码成功
 */
public class ResetPsdSucessActivity extends TitleBarActivity {

    @Override
    public int layoutId() {
        return R.layout.activity_reset_psd_sucess;
    }

    @Override
    public void initView() {
        super.initView();
        tvUserTitle.setText("密码重置成功");
        tvUserTitle.setVisibility(View.INVISIBLE);
        titleBtnRight.setVisibility(View.GONE);
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                // The new ResetPsdActivity gets no extras, so its resetType stays 0.
                startActivity(new Intent(this, ResetPsdActivity.class));
                finish();
                break;
            case R.id.btn_resetsuc_ok:
                //进入首页
                intent2Activity(context, HomeActivity.class);
                finish();
                break;
        }
    }
}
