/*
 * Lists the signed-in user's system messages. loadMessages reads the phone number from
 * preferences, prepares a MsgFileCache for it, calls exportToJsonFile, then reads the beans and
 * shows them through MsgCenterAdapter or an empty-state text. The "fromHome" extra decides how the
 * screen is left. Both the title back button and the system back key clear
 * CylerelApplication.messageReceived and, unless the extra equals "fromHome", open HomeActivity on
 * the mine tab before finishing.
 */
package com.cylerel.wallet.firstmodule.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.message.MsgCenterBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.TitleBarActivity;

import java.util.List;

/**
 * 系统消息列表页面
 */
public class XTListActivity extends TitleBarActivity {


    MsgCenterAdapter adapter;

    @Override
    public int layoutId() {
        return R.layout.activity_xtlist;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        // Must run before the back handlers, which compare fromHome.
        readExtras();
        tvUserTitle.setText("系统消息");
        titleBtnRight.setVisibility(View.GONE);
    }

    private ListView listView;

    private void bindViews() {
        listView = (ListView) findViewById(R.id.msg_listView);
    }

    private void readExtras() {
        // With no extras, or without the key, fromHome stays "", so the equals checks below never
        // see null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromHome = bundle.getString("fromHome");
            if (fromHome == null) {
                fromHome = "";
            }
        }
    }

    private String fromHome = "";

    @Override
    public void initData() {
        super.initData();
        loadMessages();
    }

    MsgFileCache messageCenter;
    List<MsgCenterBean> messages;

    /**
     * The cache is set up for the phone number, exported and then read in that order on every
     * load.
     */
    private void loadMessages() {
        String phoneNum = (String) SPUtils.get(this, Constants.user_phone, "");
        messageCenter = new MsgFileCache();
        messageCenter.initCacheDir(phoneNum);
        messageCenter.exportToJsonFile();
        messages = messageCenter.readMessageBeans();
        // An empty list shows "您还没有消息哦" instead of attaching an adapter.
        if (messages.size() != 0) {
            adapter = new MsgCenterAdapter(messages, this);
            listView.setAdapter(adapter);
            showContent();
        } else {
            showEmpty("您还没有消息哦");
        }
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                CylerelApplication.messageReceived = false;
                // Only the exact extra value "fromHome" skips reopening HomeActivity. Any other
                // value, including the empty default, starts it with MAIN_TAB_KEY set to
                // "TAB_MINE" before finishing.
                if (!fromHome.equals("fromHome")) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra(Constants.MAIN_TAB_KEY, "TAB_MINE");
                    startActivity(intent);
                }
                finish();
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // Repeats the title button's logic and ends with finish() instead of calling super.
        CylerelApplication.messageReceived = false;
        if (!fromHome.equals("fromHome")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra(Constants.MAIN_TAB_KEY, "TAB_MINE");
            startActivity(intent);
        }
        finish();
    }
}
