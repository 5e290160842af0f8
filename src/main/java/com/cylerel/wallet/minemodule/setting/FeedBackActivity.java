package com.cylerel.wallet.minemodule.setting;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.project.BaseActivity;

/**
 * 问题反馈类
 *
 */
public class FeedBackActivity extends BaseActivity {

    private TextView titleText;
    private Button titleRightButton;
    TextView countText;
    /**
     * Built at construction with only the activity, so it must reach views such as countText
     * through it.
     */
    TextWatcher feedBackWatcher = new FeedBackTextWatcher(this);

    @Override
    protected void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.view_add_title_tv);
        titleRightButton = (Button) findViewById(R.id.view_add_btn_right);
        EditText feekBackEdit = (EditText) findViewById(R.id.feed_back_edit);
        // Puts the cursor after any existing text. With empty text that is position 0.
        feekBackEdit.setSelection(feekBackEdit.getText().length());
        // Looked up before the watcher is attached, so it is already set when the first text
        // change arrives.
        countText = (TextView) findViewById(R.id.feed_back_size_text);
        //addTextChangeListener 并且处理
        feekBackEdit.addTextChangedListener(feedBackWatcher);
        Button submitButton = (Button) findViewById(R.id.submit_button);
        titleText.setText("反馈");
        titleRightButton.setVisibility(View.GONE);
        // The edit box is a local here, so it is handed straight to the submit listener.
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


}
