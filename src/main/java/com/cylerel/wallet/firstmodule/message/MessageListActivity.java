/*
 * Message hub screen with a single system-message entry. It shows the unread count kept in
 * CylerelApplication.unreadMsgCount, and the latest content and date stored in shared preferences
 * under keys built from the user's phone. Tapping the entry clears the global unread count and
 * opens XTListActivity. The title back button pops back to HomeActivity and posts an UpdateData
 * event. initData relies on the views that initView binds.
 */
package com.cylerel.wallet.firstmodule.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.project.TitleBarActivity;

import java.text.SimpleDateFormat;

/**
 * 消息列表
 */
public class MessageListActivity extends TitleBarActivity {
    private TextView xitongMsgCountView;
    private TextView xitongContentView;
    private TextView xitongTimeView;
    private TextView textViewB;
    private TextView textViewC;
    private TextView textViewE;
    private TextView textViewF;
    private TextView textViewH;
    private TextView textViewI;
    private String selectedMessage;
    private String extraText;

    @Override
    public int layoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        tvUserTitle.setText("消息");
        titleBtnRight.setVisibility(View.GONE);
        // The count badge and the content line become visible only when there are unread messages;
        // otherwise they keep their layout visibility.
        if (CylerelApplication.unreadMsgCount != 0) {
            xitongMsgCountView.setVisibility(View.VISIBLE);
            xitongContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (CylerelApplication.unreadMsgCount != 0) {
            // selectedMessage acts here only as a flag: when the count is non-zero it takes
            // BaseApplication.token, and the badge text is set only if that value is non-empty.
            selectedMessage = BaseApplication.token;
        } else {
            selectedMessage = "";
        }
        L.i(initTag());
        L.i("----msg-----" + selectedMessage);
        if (!TextUtils.isEmpty(selectedMessage)) {
            xitongMsgCountView.setText("" + CylerelApplication.unreadMsgCount);
        }

    }

    private void bindViews() {
        xitongTimeView = (TextView) findViewById(R.id.xitong_time);
        xitongContentView = (TextView) findViewById(R.id.xitong_content);
        xitongMsgCountView = (TextView) findViewById(R.id.xitong_msg_count);
        // The keys are Constants.user_phone with "msgtype" or "msgdate" appended, and the default
        // "" means a missing value leaves the view unchanged.
        String content = SPUtils.get(this, Constants.user_phone + "msgtype", "").toString();
        if (content != null && !content.equals("")) {
            xitongContentView.setVisibility(View.VISIBLE);
            xitongContentView.setText(content);
        }
        String date = SPUtils.get(this, Constants.user_phone + "msgdate", "").toString();
        if (date != null && !date.equals("")) {
            xitongTimeView.setText(date);
        }

    }

    /**
     * Handles the title back button and the system-message row.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                // Closes every activity above HomeActivity, then posts UpdateData(true) through
                // ProHelper.
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                ProHelper.eventPost(new UpdateData(true));
                break;
            case R.id.xt_layout:
                selectedMessage = "";
                // The global count is reset before navigating, so initView keeps the badge hidden
                // the next time this screen is built.
                CylerelApplication.unreadMsgCount = 0;
                xitongMsgCountView.setVisibility(View.GONE);
                intent2Activity(this, XTListActivity.class);
                break;


        }
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
}
