/*
 * Test screen that runs the payment-password check flow through PayPsdPresenter and shows a toast
 * when a result comes back.
 */
package com.cylerel.wallet.project;

import android.view.View;
import android.widget.FrameLayout;

import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.business.PayPsdPresenter;
import com.cylerel.wallet.project.widget.dialog.payloading.PayLoadingDialog;

public class TestAcionbarActivity extends BaseActionbarActivity implements PayPsdPresenter.PayPsdCheckedResultWacher {

    FrameLayout fl_test;
    PayLoadingDialog payLoadingDialog;
    private PayPsdPresenter payPsdPresenter;

    @Override
    public int layoutId() {
        return R.layout.activity_test_actionbar;
    }

    @Override
    public void initView() {
        super.initView();

        // The presenter is created and this activity registered as its watcher in initView, so
        // checkpsd only works after initView has run.
        payPsdPresenter = new PayPsdPresenter();
        payPsdPresenter.addPayPsdCheckedResultWacher(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void checkpsd(View view) {
        switch (view.getId()) {
            case R.id.btn_test:
                //支付密码检验流程
                payPsdPresenter.goToPayPsdProcess();
                break;
        }
    }

    @Override
    public void checkedPsdResult(String Psd) {
        // The checked password value is ignored; only a fixed message is shown.
        ToastUtils.showLong("密码正常！");
    }
}
