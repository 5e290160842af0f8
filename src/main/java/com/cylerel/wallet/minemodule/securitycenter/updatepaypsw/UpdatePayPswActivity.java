/*
 * Entry page for changing the payment password. Remembering the old password opens PaypsdActivity
 * for a result, while forgetting it opens UpdateMethodActivity. When PaypsdActivity returns result
 * code 100 for request 100, a SecurityPageEvent carrying the fourth security_item string is posted
 * and this page closes.
 */
package com.cylerel.wallet.minemodule.securitycenter.updatepaypsw;

import android.content.Intent;
import android.view.View;

import com.lormetec.base.ProHelper;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.event.mine.SecurityPageEvent;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.psd.paypsd.PaypsdActivity;

public class UpdatePayPswActivity extends TitleBarActivity {

    @Override
    public int layoutId() {
        return R.layout.activity_update_pay_psw;
    }

    @Override
    public void initView() {
        super.initView();
        tvUserTitle.setText("修改支付密码");
        titleBtnRight.setVisibility(View.GONE);
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.remember_old_psw:
                //记得，输入原密码判断
                intent.setClass(this, PaypsdActivity.class);
                intent.putExtra("pay_psd_tag", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.forget_old_psw:
                //忘记，页面跳转
                intent2Activity(this, UpdateMethodActivity.class);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 100; any other return leaves the page
        // open and posts nothing.
        if (requestCode == 100 && resultCode == 100) {
            String[] array = context.getResources().getStringArray(R.array.security_item);
            ProHelper.eventPost(new SecurityPageEvent(array[3]));
            finish();
        }
    }
}
