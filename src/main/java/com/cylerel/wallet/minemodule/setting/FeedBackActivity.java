/*
 * Collects feedback text, shows a running character count and posts the text to the server.
 * initView connects two static nested helpers that hold the activity. FeedBackTextWatcher writes
 * the count into countText. FeedBackSubmitListener checks the length, appends the device model,
 * system version and app version, and sends the result through CommonHttp. The progress bar shown
 * before the request is dismissed in the response callback, and the screen closes only when the
 * status is 200.
 */
package com.cylerel.wallet.minemodule.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.common.CommonHttp;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.project.BaseActivity;
import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.utils.ToastUtils;

/**
 * 问题反馈类
 *
 */
public class FeedBackActivity extends BaseActivity {

    private TextView titleText;
    private Button titleRightButton;
    TextView countText;
    /**
     * The watcher writes into countText, so countText must be assigned before the watcher is
     * attached in initView.
     */
    TextWatcher feedBackWatcher = new FeedBackTextWatcher(this);

    @Override
    public void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.view_add_title_tv);
        titleRightButton = (Button) findViewById(R.id.view_add_btn_right);
        EditText feekBackEdit = (EditText) findViewById(R.id.feed_back_edit);
        // Moves the cursor to the end of any text already in the field.
        feekBackEdit.setSelection(feekBackEdit.getText().length());
        // Looked up before the watcher is attached below, because the watcher's first call writes
        // into countText.
        countText = (TextView) findViewById(R.id.feed_back_size_text);
        //addTextChangeListener 并且处理
        feekBackEdit.addTextChangedListener(feedBackWatcher);
        Button submitButton = (Button) findViewById(R.id.submit_button);
        titleText.setText("反馈");
        titleRightButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(new FeedBackSubmitListener(this, feekBackEdit));
    }

    /**
     * 布局文件id
     *
     * @return 布局文件id
     */
    @Override
    public int layoutId() {
        return R.layout.rl_feed_back_layout;
    }

    /**
     * 有静态页面元素对应的点击事件的话，一般在onclick方法中处理
     *
     * @param v view
     */
    public void onclick(View v) {

        switch (v.getId()) {

            //返回
            case R.id.view_add_ib_left:
                finish();
                break;
        }
    }



    /** Counts the typed characters, up to 140. */
    static class FeedBackTextWatcher implements TextWatcher {
        private final FeedBackActivity activity;

        FeedBackTextWatcher(FeedBackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Lengths above 140 leave the label unchanged. For example, typing from 140 to 141
            // characters keeps "140/140".
            if (s.length() <= 140) {
                activity.countText.setText(s.length() + "/140");
            }
        }
    }

    /** Sends a feedback of ten characters or more, with the device and app version, and closes on success. */
    static class FeedBackSubmitListener implements View.OnClickListener {
        private final FeedBackActivity activity;
        private final EditText feedBackEdit;

        FeedBackSubmitListener(FeedBackActivity activity, EditText feedBackEdit) {
            this.activity = activity;
            this.feedBackEdit = feedBackEdit;
        }

        @Override
        public void onClick(View v) {
            String s = feedBackEdit.getText().toString();
            // The text is not trimmed, so spaces count toward the length. Nine characters or fewer
            // are rejected with a toast; ten characters is the shortest text that gets sent.
            if (s.length() <= 9) {
                ToastUtils.showLong("请输入10字以上反馈内容");
                return;
            }
            // Shown only after the length check passes, so a rejected text never leaves a progress
            // bar on screen.
            activity.showProgrsssBar();
            // The labelled fields are joined after the typed text, each with a "#" tag in front,
            // so the server receives a single string.
            String content = s + " #手机型号 " + ProConstants.DEVICE_MODEL + " #系统版本 " + ProConstants.DEVICE_VERSION
                    + " #Android客户端版本 " + AppUtils.getVersionName();
            new CommonHttp(activity.initTag()).postFeedToServer(content, new RequestResultCallBack<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    super.onResponse(response);
                    // The bar is dismissed before the status check, so it clears on any status
                    // that reaches onResponse.
                    activity.dismissProgressBar();
                    // Any status other than 200 leaves the screen open with the text intact and
                    // shows no success toast.
                    if (response.getStatus() == 200) {
                        ToastUtils.showLong("发送成功");
                        activity.finish();
                    }
                }
            });
        }
    }
}
