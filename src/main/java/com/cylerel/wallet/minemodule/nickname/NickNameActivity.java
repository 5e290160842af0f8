/*
 * Lets the user enter a nickname and send it to the server, either as a first setting or as a
 * change to the nickname passed in. initView finds the views, reads the gopToken, hides the clear
 * button and attaches the text watcher. initData then fills the field from the "sendNick" extra,
 * so it relies on initView having already found nickEdit and confirmButton. The confirm click
 * posts the gopToken and the trimmed text to GuorenHttp.nickname_url, and NickNameUpdateCallback
 * receives the reply along with that same text.
 */
package com.cylerel.wallet.minemodule.nickname;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.globe.EditTextWatcher;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 昵称设置类
 *
 */
public class NickNameActivity extends BaseActivity {

    private TextView titleText;
    private Button titleRightButton;
    Button clearButton;
    EditText nickEdit;
    private String gopToken;
    Button confirmButton;
    EditTextWatcher nickWatcher = new NickNameWatcher(this, true,nickEdit);
    private void findViews() {
        titleText = (TextView) findViewById(R.id.view_add_title_tv);
        titleRightButton = (Button) findViewById(R.id.view_add_btn_right);
        clearButton = (Button) findViewById(R.id.clear_nick_name_button);
        nickEdit = (EditText) findViewById(R.id.nick_name_edit);
        confirmButton = (Button) findViewById(R.id.confirm_nick_name_button);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String sendNick = intent.getStringExtra("sendNick");
        // A non-empty extra means an existing nickname is being changed, so the field is prefilled
        // and the confirm button is relabelled; a missing or empty extra leaves the field empty.
        if (!TextUtils.isEmpty(sendNick)) {
            //work for set nick name
            nickEdit.setText(sendNick);
            confirmButton.setText("修改");
        } else {
            nickEdit.setText("");
        }
    }

    @Override
    protected void initView() {
        findViews();
        titleText.setText("设置昵称");
        titleRightButton.setVisibility(View.GONE);
        // The token is read once, when the view is set up, and is reused for every later confirm
        // click.
        gopToken = GuorenUtils.getGopToken();
        // Starts hidden; the clear case in onclick hides it again after emptying the field.
        clearButton.setVisibility(View.INVISIBLE);
        nickEdit.addTextChangedListener(nickWatcher);
    }

    /**
     * 布局文件id
     *
     * @return 布局文件id
     */
    @Override
    public int layoutId() {
        return R.layout.activity_nick_name;
    }

    /**
     * 有静态页面元素对应的点击事件的话，一般在onclick方法中处理
     *
     * @param v view
     */
    public void onclick(View v) {


        // Dispatches by view id; ids not listed here do nothing.
        switch (v.getId()) {

            //返回
            case R.id.view_add_ib_left:
                finish();
                break;
            //清空输入框
            case R.id.clear_nick_name_button:
                nickEdit.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                break;
            //确认，添加或者修改
            case R.id.confirm_nick_name_button:
                       // The text is trimmed, so "  bob " is sent as "bob". No emptiness check is
                       // made, so an empty string is still sent.
                       String currentNick = nickEdit.getText().toString().trim();
                        // params is inherited request state; it is cleared first so keys from an
                        // earlier request are not sent along.
                        params.clear();
                        params.put("gopToken", gopToken);
                        params.put("nick", currentNick);
                        httpRequest(GuorenHttp.nickname_url, params,
                                new NickNameUpdateCallback(this,currentNick));
               break;

        }
    }

}
