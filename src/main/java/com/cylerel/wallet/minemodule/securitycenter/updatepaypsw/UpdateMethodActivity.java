/*
 * Lets the user choose how to reset the payment password. Each option button asks
 * GuorenUserPresenter for a user check, and the presenter reports back through doUpdateForUser
 * because this activity registers itself as a watcher in initView. A successful result opens
 * CheckSmsCodeActivity with sms_code_tag 2 or 1, depending on the result type, and forwards
 * forget_paypsd_key from the incoming extras.
 */
package com.cylerel.wallet.minemodule.securitycenter.updatepaypsw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

public class UpdateMethodActivity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher {

    GuorenUserPresenter userPresenter;
    /**
     * Taken from the forget_paypsd_key extra; stays 0 if no extras arrived.
     */
    int forgetPsdKey;      //从忘记支付密码进入时的来源标记


    @Override
    public int layoutId() {
        return R.layout.activity_update_method;
    }

    @Override
    public void initView() {
        super.initView();
        initBundle();
        // Registering here, before any click handler can call the presenter, lets doUpdateForUser
        // receive the presenter's results.
        userPresenter = new GuorenUserPresenter();
        userPresenter.addUserQueryResultWatcher(this);
        tvUserTitle.setText("重置支付密码");
        titleBtnRight.setVisibility(View.GONE);
        // params, shared from the base activity, is reset so it holds only the gop token.
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            forgetPsdKey = bundle.getInt("forget_paypsd_key");
        }
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.update_question:
                userPresenter.getUserIsQuestion();
                break;
            case R.id.update_realName:
                userPresenter.getUserIsNamed();
                break;
        }
    }

    @Override
    public void doUpdateForUser(int dataType, Object data) {
        switch (dataType) {
            case 2:
                if (data == null) {
                    ToastUtils.showLong(context, getString(R.string.request_error));
                    break;
                }
                BaseBean basebean = (BaseBean) data;
                if (basebean.getStatus() == 200) {
                    Intent intent = new Intent(this, CheckSmsCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.clear();
                    bundle.putInt("sms_code_tag", 2);
                    // Only 12, 13, 14, 16 and 19 are copied; for any other value the key is left
                    // out and CheckSmsCodeActivity reads 0.
                    if (forgetPsdKey == 14) {
                        bundle.putInt("forget_paypsd_key", 14);
                    } else if (forgetPsdKey == 12) {
                        bundle.putInt("forget_paypsd_key", 12);
                    } else if (forgetPsdKey == 13) {
                        bundle.putInt("forget_paypsd_key", 13);
                    } else if (forgetPsdKey == 16) {
                        bundle.putInt("forget_paypsd_key", 16);
                    } else if (forgetPsdKey == 19) {
                        bundle.putInt("forget_paypsd_key", 19);
                    }

                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.showLong(context, basebean.getMsg());
                }
                break;
            case 3:
                if (data == null) {
                    ToastUtils.showLong(context, getString(R.string.request_error));
                    break;
                }
                basebean = (BaseBean) data;
                if (basebean.getStatus() == 200) {
                    Intent intent = new Intent(this, CheckSmsCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.clear();
                    bundle.putInt("sms_code_tag", 1);
                    // Same forwarding rule as for type 2: any other forgetPsdKey leaves the extra
                    // out.
                    if (forgetPsdKey == 14) {
                        bundle.putInt("forget_paypsd_key", 14);
                    } else if (forgetPsdKey == 12) {
                        bundle.putInt("forget_paypsd_key", 12);
                    } else if (forgetPsdKey == 13) {
                        bundle.putInt("forget_paypsd_key", 13);
                    } else if (forgetPsdKey == 16) {
                        bundle.putInt("forget_paypsd_key", 16);
                    } else if (forgetPsdKey == 19) {
                        bundle.putInt("forget_paypsd_key", 19);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.showLong(context, basebean.getMsg());
                }
                break;
        }
    }

}
