/*
 * Feedback form: it takes the user's text, appends device model, OS version and app version, and
 * posts the result through CommonHttp. A TextWatcher keeps the character counter up to date. The
 * title-bar back button and a successful send both finish the hosting SettingActivity.
 */
package com.cylerel.wallet.minemodule.setting.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.common.CommonHttp;
import com.cylerel.wallet.project.AppUtils;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener {
    private TextView textNum;
    @Override
    public int layoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        super.initView();
        final EditText feedBackInput = (EditText) mContentView.findViewById(R.id.input_feedBack);
        // Puts the cursor after any text already in the field.
        feedBackInput.setSelection(feedBackInput.getText().length());
        textNum=(TextView) mContentView.findViewById(R.id.text_num);
        feedBackInput.addTextChangedListener(textWatcher);
        Button sendFeedBack = (Button) mContentView.findViewById(R.id.btn_sendFeed);
        ((SettingActivity) context).tvUserTitle.setText("反馈");
        ((SettingActivity) context).titleBtnRight.setVisibility(View.GONE);
        ((SettingActivity) context).titleIbLeft.setOnClickListener(this);

        sendFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
               String s = feedBackInput.getText().toString();
                // Needs at least 10 characters: 9 characters shows the toast, 10 are sent.
                if (s.length()>9){
                    showProgrsssBar();
                    String fankuiContext = s + " #手机型号 " + ProConstants.DEVICE_MODEL + " #系统版本 " + ProConstants.DEVICE_VERSION + " #Android客户端版本 " +AppUtils.getVersionName();
                    L.i("fankuiContext--" + fankuiContext);
                    new CommonHttp(initTag()).postFeedToServer(fankuiContext, new RequestResultCallBack<BaseBean>() {
                        @Override
                        public void onResponse(BaseBean response) {
                            super.onResponse(response);
                            // The progress bar is dismissed for every response, but only status
                            // 200 shows a toast and closes the screen. Any other status leaves the
                            // form open with the text still there.
                            dismissProgressBar();
                            if (response.getStatus() == 200) {
                                ToastUtils.showLong("发送成功");
                                context.finish();
                            }
                        }
                    });
                }else {
                    ToastUtils.showLong("请输入10字以上反馈内容");
                }

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_ib_left:
                context.finish();
                break;
        }

    }

   TextWatcher textWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Lengths over 140 leave the counter at its last value. For example, pasting from 100
            // to 200 characters keeps "100/140".
            if(s.length()<=140){
                textNum.setText(s.length()+"/140");
            }
        }
    };
}
