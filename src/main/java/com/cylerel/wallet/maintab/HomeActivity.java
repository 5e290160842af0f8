/*
 * Runs the main screen, keeping a three-page pager and a radio group of tabs in step. Checking a
 * tab moves the pager without animation, and landing on a page checks its tab. initView must run
 * before initData: it binds the views and reads the starting tab from the intent extras, and
 * initData then wires the adapter and listeners. The back key must be pressed twice within two
 * seconds to clear the activity stack. An event can return the pager to page 0. A red dot on the
 * mine tab can be shown or hidden.
 */
package com.cylerel.wallet.maintab;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.screen.ProScreenManager;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.lormetec.base.widget.viewpager.TabContentViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.HomeActivityEvent;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.project.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so all HomeActivity instances share it; the timer thread resets it.
     */
    private static Boolean backPressedOnce = false;
    TextView minePoint;
    private TabContentViewPager viewPager;
    private RadioGroup tabGroup;
    private RadioButton firstTab;
    private RadioButton findTab;
    private RadioButton mineTab;
    String homeFragment;
    /**
     * Null when the activity was started without extras; homeFragment then stays null.
     */
    Bundle extras;//保存跳转到首页的参数值
    FragmentAdapter adapter;
    @InjectView(R.id.tab_bar)
    RelativeLayout tab_bar;

    private void bindViews() {
        viewPager = (TabContentViewPager) findViewById(R.id.vp_tab_content);
        tabGroup = (RadioGroup) findViewById(R.id.rp_container);
        firstTab = (RadioButton) findViewById(R.id.func_first);
        findTab = (RadioButton) findViewById(R.id.func_find);
        mineTab = (RadioButton) findViewById(R.id.func_mine);
        minePoint = (TextView) findViewById(R.id.mine_point);
    }


    @Override
    public int layoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        extras = getIntent().getExtras();
        if (extras != null) {
            homeFragment = extras.getString(Constants.MAIN_TAB_KEY);
        }
        L.e("HomeActivityvalue_fragment的值:" + homeFragment);
        L.e("HomeActivitybundle:" + extras);
        // The dot's starting visibility depends on the "POINT_MINE" lookup.
        if (GuorenBusinessUtils.showRedPoint("POINT_MINE")) {
            minePoint.setVisibility(View.VISIBLE);
        } else {
            minePoint.setVisibility(View.GONE);
        }

    }

    public void showPoint() {
        minePoint.setVisibility(View.VISIBLE);
    }

    public void hintPoint() {
        minePoint.setVisibility(View.GONE);
    }

    public void hintTab(Boolean hide) {
        // Passing true hides the whole tab bar; false shows it.
        tab_bar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }


    @Override
    public void initData() {
        super.initData();
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The group listener is attached before the initial check, so that check itself moves the
        // pager to the chosen page.
        tabGroup.setOnCheckedChangeListener(this);
        selectInitialTab();
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageTransformer(false, null);
    }

    /**
     * Example: extras with MAIN_TAB_KEY set to "TAB_MINE" check the mine tab and show page 2; any
     * other value, or no extras, shows the first tab.
     */
    private void selectInitialTab() {
        if (extras == null) {
            tabGroup.check(R.id.func_first);
        } else if (homeFragment != null && homeFragment.equals("TAB_MINE")) {
            tabGroup.check(R.id.func_mine);
        } else {
            tabGroup.check(R.id.func_first);
        }
    }


    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        if (!backPressedOnce) {
            // First press: set the flag, show the toast, and start a timer that clears the flag
            // after 2000 ms and cancels itself.
            backPressedOnce = true;
            ToastUtils.showShort(this, "再按一次退出程序");
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the UI thread.
                    backPressedOnce = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            // Second press inside the window: store process_going as false, then pop activities
            // through ProScreenManager.
            SPUtils.put(context, "process_going", false);
            L.i(initTag() + "---ScreenManager---清栈");
            ProScreenManager.getInstance().popActivitiesAbove(null);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the adapter's order: 0 first, 1 find, 2 mine. Checking the button calls
        // onCheckedChanged, which sets the pager to the page it already shows.
        switch (position) {
            case 0:
                firstTab.setChecked(true);
                break;
            case 1:
                findTab.setChecked(true);
                break;
            case 2:
                mineTab.setChecked(true);
                break;
            default:
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // VdsAgent is told about the change before the tab is handled.
        VdsAgent.onCheckedChanged(this, group, checkedId);
        switch (checkedId) {
            case R.id.func_first:

                // Only the first tab posts UpdateData(true), and it does so every time that tab is
                // checked, including the initial check.
                ProHelper.eventPost(new UpdateData(true));
                viewPager.setCurrentItem(0, false);
                tab_bar.setVisibility(View.VISIBLE);
                break;
            case R.id.func_find:
                viewPager.setCurrentItem(1, false);
                tab_bar.setVisibility(View.VISIBLE);
                break;
            case R.id.func_mine:
                viewPager.setCurrentItem(2, false);
                tab_bar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    public void onEvent(HomeActivityEvent event) {
        L.d(initTag() + "---OnEvent收到了消息：" + event.getMsg());
        // Moving to page 0 reaches onPageSelected, which checks the first tab.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }



}
