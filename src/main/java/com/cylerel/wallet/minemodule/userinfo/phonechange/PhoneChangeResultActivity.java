/*
 * Shows the result of a phone-number change in one of two modes chosen by the change_result_key
 * extra. One mode is a processing notice with a back button. The other is a confirm step that
 * submits the change using the authCode and phone extras. A successful submit switches the confirm
 * layout to the processing layout in place. Back navigation depends on changephone_from_key: the
 * add-bank value pops back to HomeActivity, any other value to UserInfoActivity.
 */
package com.cylerel.wallet.minemodule.userinfo.phonechange;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.userinfo.UserInfoActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.ChangePhoneHttp;

import okhttp3.Call;

public class PhoneChangeResultActivity extends OrderBaseActivity {
    @Override
    public int layoutId() {
        return R.layout.activity_phonechange_result;
    }

    /**
     * Both are overwritten by intent extras in initView; resultKey is then used with equals
     * directly, so callers must supply change_result_key.
     */
    private String resultKey = "";
    private String fromKey = "";

    @Override
    public void initView() {
        super.initView();
        tvUserTitle.setText("更换绑定手机号");
        titleBtnRight.setVisibility(View.GONE);
        order_head_icon.setImageResource(R.drawable.zd_jinxz);
        order_head_text.setText("等待客服确认");

        resultKey = getIntent().getStringExtra("change_result_key");
        fromKey = getIntent().getStringExtra("changephone_from_key");
        L.i("CHANGE_RESULT_KEY---" + resultKey);

        TextView orderNO = findViewById(R.id.change_phone_time);

        submitTimeLayout = findViewById(R.id.submit_time_layout);
        commitConfirmButton = findViewById(R.id.btn_commit_confirm);
        goBackConfirmButton = findViewById(R.id.btn_goback_confirm);
        goBackButton = findViewById(R.id.btn_goback);
        tipsText = findViewById(R.id.changePhone_result_tips);

        // The change_phone_time text shows the requestTime extra as given.
        orderNO.setText(getIntent().getStringExtra("requestTime"));
        if (!TextUtils.isEmpty(fromKey) && fromKey.equals("changephone_from_addbank_value")) {
            goBackButton.setText("完成");
        }

        // The processing value only reveals the back button. The confirm value hides the submit
        // time and shows the commit and back-confirm buttons with a warning header. It also reads
        // authCode and phone for submitPhoneChange. Any other value keeps the layout's default
        // visibility.
        if (resultKey.equals("change_result_process_value")) {
            //正常流程到此处，处理中
            goBackButton.setVisibility(View.VISIBLE);
        } else if (resultKey.equals("change_result_confirm_value")) {
            //需要用户确认后提交
            submitTimeLayout.setVisibility(View.GONE);

            commitConfirmButton.setVisibility(View.VISIBLE);
            goBackConfirmButton.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.change_phone_commit_confirm));
            order_head_icon.setImageResource(R.drawable.tanhao);
            order_head_text.setText("温馨提示");
            authCode = getIntent().getStringExtra("authCode");
            phone = getIntent().getStringExtra("phone");

        }
    }

    private RelativeLayout submitTimeLayout;
    private Button commitConfirmButton;
    private Button goBackConfirmButton;
    private Button goBackButton;
    /**
     * Set only in confirm mode and sent unchanged by submitPhoneChange.
     */
    private String authCode;
    private String phone;
    private TextView tipsText;

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The two back buttons always pop to HomeActivity or UserInfoActivity. The title back button
     * follows the same rule as onBackPressed, which also just finishes this page for the direct
     * result value.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_ib_left:
                if (resultKey.equals("change_result_direct_value")) {
                    //直接进入到此页，关闭当前页
                    finish();
                } else if (!TextUtils.isEmpty(fromKey) && fromKey.equals("changephone_from_addbank_value")) {
                    ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                } else {
                    ProHelper.getScreenHelper().popActivitiesAbove(UserInfoActivity.class);
                }
                break;
            case R.id.btn_goback:
            case R.id.btn_goback_confirm:
                if (!TextUtils.isEmpty(fromKey) && fromKey.equals("changephone_from_addbank_value")) {
                    ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                } else {
                    ProHelper.getScreenHelper().popActivitiesAbove(UserInfoActivity.class);
                }
                break;
            case R.id.btn_commit_confirm:
                //提交更换申请
                showProgrsssBar();
                submitPhoneChange();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (resultKey.equals("change_result_direct_value")) {
            //直接进入到此页，关闭当前页
            finish();
        } else if (!TextUtils.isEmpty(fromKey) && fromKey.equals("changephone_from_addbank_value")) {
            ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
        } else {
            ProHelper.getScreenHelper().popActivitiesAbove(UserInfoActivity.class);
        }
    }

    private void submitPhoneChange() {
        ChangePhoneHttp changePhoneHttp = new ChangePhoneHttp(initTag());
        changePhoneHttp.submitChangePhone(phone, authCode, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                dismissProgressBar();
                if (null != response) {
                    // On status 200 the page switches to the same layout as the processing mode.
                    // Any other status or a null response only dismisses the progress bar and
                    // keeps the confirm buttons, so the user can submit again.
                    if (response.getStatus() == 200) {
                        goBackButton.setVisibility(View.VISIBLE);
                        submitTimeLayout.setVisibility(View.VISIBLE);
                        commitConfirmButton.setVisibility(View.GONE);
                        goBackConfirmButton.setVisibility(View.GONE);
                        tipsText.setText(getString(R.string.change_phone_result_tips));
                        order_head_icon.setImageResource(R.drawable.zd_jinxz);
                        order_head_text.setText("等待客服确认");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressBar();
                // Network errors show a fixed retry toast and keep the confirm layout.
                ToastUtils.showShort(PhoneChangeResultActivity.this, "网络服务异常，请重试");
            }
        });
    }
}
