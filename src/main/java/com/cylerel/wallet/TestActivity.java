/*
 * Debug screen that shows the push device token and the app token, lets a long press copy the
 * device token, and hosts a graph pager whose page changes are logged. initView binds the views
 * and fills the texts. initData then gives the pager a WealthGraphPager adapter, so it depends on
 * initView having run first. Both listeners are static nested classes that reach back into the
 * activity through the reference passed to their constructors.
 */
package com.cylerel.wallet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.firstmodule.wealth.fragment.WealthGraphPager;

public class TestActivity extends BaseActivity {

    TextView tokenText;
    TextView umengMsgText;
    String baseUrl = "http://www.wallet.example/";
    public String get_CheckCode_http = baseUrl + "common/sendCode";
    public String contacts_http = baseUrl + "contact/person";
    WealthGraphPager wealthGraphPager;
    ViewPager graphPager;
    String updateTime = "2016-1-6 17:17";

    @Override
    public int layoutId() {
        return R.layout.activity_test;
    }


    @Override
    public void initData() {
        super.initData();

        wealthGraphPager = new WealthGraphPager(getSupportFragmentManager());
        // graphPager is only assigned in initView, so that method must run before this one.
        graphPager.setAdapter(wealthGraphPager);
        graphPager.setOnPageChangeListener(new TestPageChangeListener(this));

    }

    @Override
    public void initView() {
        super.initView();
        tokenText = (TextView)findViewById(R.id.id_device_token);
        umengMsgText = (TextView)findViewById(R.id.id_umeng_msg);
        graphPager = (ViewPager)findViewById(R.id.id_graph_pager);

        tokenText.setText(CylerelApplication.device_token);
        L.i("--deviceToken---"+CylerelApplication.device_token);
        // Despite its name, umengMsgText shows CylerelApplication.token, not the device token.
        umengMsgText.setText(CylerelApplication.token);

        tokenText.setOnLongClickListener(new DeviceTokenLongClickListener(this));

    }

    public void onclick(View v) {
        // Opens HomeActivity whichever view was clicked; the view argument is ignored.
        startActivity(new Intent(activity, HomeActivity.class));
    }

    /**
     * A long press on the device token copies it to the clipboard.
     */
    static class DeviceTokenLongClickListener implements View.OnLongClickListener {
        private final TestActivity activity;

        DeviceTokenLongClickListener(TestActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is what tokenText shows at the moment of the press, under the clip
            // label device_token.
            clipboard.setPrimaryClip(ClipData.newPlainText("device_token", activity.tokenText.getText()));
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Logs the page the graph pager turns to.
     */
    static class TestPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TestActivity activity;

        TestPageChangeListener(TestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // Each newly selected page index is logged under the activity's tag; selecting page 2,
            // for example, logs the tag followed by --graph page--2.
            L.i(activity.initTag() + "--graph page--" + position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
