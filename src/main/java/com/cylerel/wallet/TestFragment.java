/*
 * Test fragment whose initView fills the title bar and a message view found in mContentView, and
 * whose initData logs its tag and switches the message to a monospace font. initData relies on
 * messageView already being bound by initView.
 */
package com.cylerel.wallet;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.project.L;

public class TestFragment extends BaseFragment {

    TextView messageView;


    @Override
    public boolean activityState() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void initData() {
        super.initData();

        L.e(initTag());
        L.e("TestFragment:initData()方法");

        messageView.setTypeface(Typeface.MONOSPACE);
    }

    @Override
    public void initView() {
        super.initView();

        // Views are looked up in mContentView rather than through the activity.
        messageView = (TextView)mContentView.findViewById(R.id.id_message_test);

        TextView tv = (TextView)mContentView.findViewById(R.id.id_title);
        tv.setText("aaaaa");
        Button btn = (Button)mContentView.findViewById(R.id.id_title_right);
        btn.setText("bbbbbb");

        L.e(initTag());
        L.e("TestFragment:initView()方法");

        messageView.setText("我是测试的Fragment");

        messageView.setTextColor(getResources().getColor(R.color.gold));
    }

}
