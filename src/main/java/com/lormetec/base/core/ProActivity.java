/*
 * Provides an abstract base activity whose onCreate applies a theme, builds the layout, runs the
 * subclass hooks initView and initData, and pushes the activity onto the screen helper's stack,
 * while every lifecycle callback is forwarded to ProHelper. When a subclass turns on state mode
 * through activityState(), the content view is a ViewAnimator whose five children (loading,
 * content, empty, error, response error) are switched by the show methods, and a tap on the error
 * child reloads. EventBus use is opted into through isOpenEventBus(). Fragment helpers add
 * fragments into pro_fl, or into android.R.id.custom on the back stack.
 */
package com.lormetec.base.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.R;
import com.lormetec.base.common.handler.WeakHandler;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.KeyboardUtils;
import com.lormetec.base.widget.dialog.ProgressBarHelper;
import com.lormetec.base.widget.systembar.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.a.c;

import de.greenrobot.event.EventBus;

public abstract class ProActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * @return 布局资源id
     */
    public int layoutId() {
        // Default content layout; a subclass overrides this to supply its own, which initLayout
        // places as child 1 in state mode or sets directly otherwise.
        return R.layout.activity_framelayout;
    }

    /**
     * Created in init() only when still null, so a handler assigned earlier by a subclass is kept.
     */
    public WeakHandler handler;


    public abstract void initView();
    /**
     * Runs last in onCreate, and again from onClick after a tap on the error child.
     */
    public abstract void initData();

    /**
     * Return true to be registered on the default EventBus in onResume and unregistered in
     * onDestroy.
     */
    public boolean isOpenEventBus() {
        return false;
    }
    public Context context;

    /**
     * Sets the content view through initLayout, so it must run before initView for subclass view
     * lookups to find anything.
     */
    public void init() {

        if(handler == null){
            handler = new WeakHandler();
        }

        initLayout();
        BaseApplication.appAgent.onAppStart();
        context = this;
    }

    /**
     * 设置状态栏颜色
     */
    public void toggleTranslucent() {
        // Colours the status bar with title_bg; it runs right after init() in onCreate, and a
        // subclass may override it to change or skip this.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.title_bg),0);
    }

    /**
     * Empty hook, called from onDestroy after ProHelper has been told of the destroy.
     */
    public void finishView(){


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProHelper.getInstance().onCreate(this, savedInstanceState);
        // 避免从桌面启动程序后，会重新实例化入口类的activity
        if (!this.isTaskRoot()) {
            // An activity that is not the task root but was started with MAIN plus LAUNCHER, as
            // when the launcher icon is pressed while the task already exists, finishes at once
            // and skips all setup.
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        L.i("--onCreate--" + initTag());

        //GopPayLoginActivity 即使被带到前台也正常初始化，不 finish
        if(initTag().equals("GopPayLoginActivity")){
            // The theme is set before init() calls setContentView, or it would not apply to the
            // inflated views.
            if (!definedActivityTheme()) {
                setTheme(R.style.AppNoActionbarTheme);
            }
            init();
            toggleTranslucent();
            initView();
            // Injection follows initView, so fields bound by ButterKnife are usable in initData
            // but not yet in initView.
            ButterKnife.inject(this);
            ProHelper.getScreenHelper().pushActivity(this);
            initData();
        }else{
            // Any other activity started with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes here instead
            // of initialising a second time.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
                if (!definedActivityTheme()) {
                    setTheme(R.style.AppNoActionbarTheme);
                }

                init();
                toggleTranslucent();
                initView();
                ButterKnife.inject(this);
                ProHelper.getScreenHelper().pushActivity(this);
                initData();

            }else{
                L.i("--onCreate---finish-" + initTag());
                finish();
            }
        }
    }

    public void initLayout() {
        L.tag(initTag());
        L.i("initLayout()");
        // In state mode the five layouts go into the animator in a fixed order, giving indexes 0
        // loading, 1 content, 2 empty, 3 error, 4 response error; show() depends on this order.
        // Otherwise layoutId() becomes the content view and mViewAnimator stays null.
        if (activityState()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContentView = inflater.inflate(R.layout.pro_viewanimator, null,
                    false);
            mViewAnimator = (ViewAnimator) mContentView
                    .findViewById(R.id.home);
            inflater.inflate(fragmentLoadingLayout(), mViewAnimator, true);
            inflater.inflate(layoutId(), mViewAnimator, true);
            inflater.inflate(fragmentEmptyLayout(), mViewAnimator, true);
            inflater.inflate(fragmentErrorLayout(), mViewAnimator, true);
            inflater.inflate(fragmentReponseErrorLayout(), mViewAnimator, true);
            this.setContentView(mContentView);
        } else {
            this.setContentView(layoutId());
        }

    }

    public String initTag() {
        // Used as the log tag and compared with "GopPayLoginActivity" in onCreate, so renaming a
        // subclass can change how onCreate treats it.
        return getClass().getSimpleName();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ProHelper.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProHelper.getInstance().onResume(this);
        c.b(this);
        if (isOpenEventBus()) {
            // Checked first because registering an already registered subscriber on EventBus
            // throws.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ProHelper.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ProHelper.getInstance().onStop(this);
        c.a(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        ProHelper.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.view_null);
        super.onDestroy();

        ProHelper.getInstance().onDestroy(this);
        finishView();

        L.i(initTag() + ";" + "onDestroy");
        ProHelper.getScreenHelper().popActivity(this);
        if (isOpenEventBus()) {
            // Mirrors the check in onResume, so an activity that was never registered is not
            // unregistered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public int fragmentLoadingLayout() {
        // Non-content layouts come from ProHelper by default; overriding one changes that child
        // only, not its index.
        return ProHelper.getInstance().fragmentLoadingLayout();
    }

    public int fragmentEmptyLayout() {
        return ProHelper.getInstance().fragmentEmptyLayout();
    }

    public int fragmentErrorLayout() {
        return ProHelper.getInstance().fragmentErrorLayout();
    }
    public int fragmentReponseErrorLayout() {
        return ProHelper.getInstance().fragmentReponseErrorLayout();
    }

    /**
     * Null unless activityState() was true when initLayout ran; show() returns early while it is
     * null.
     */
    ViewAnimator mViewAnimator;
    View mContentView;

    /**
     * 页面切换状态
     *
     * @return
     */
    public boolean activityState() {
        // Read in initLayout and again on every show call, so the value must stay the same for the
        // activity's life: turning it true later leaves the animator null and show() still does
        // nothing.
        return false;
    }

    public boolean responseState() {
        return false;
    }

    public boolean definedActivityTheme() {
        // Return true when the subclass sets its own theme; otherwise onCreate applies
        // AppNoActionbarTheme before the layout is built.
        return false;
    }

    public void showLoading() {
        L.tag(initTag());
        L.i("Fragment-loading()");
        show(0);
        // The flag is updated even when show() returned early, so it tracks the last request
        // rather than what is on screen.
        isShowContent = false;
    }

    public void showContent() {
        L.tag(initTag());
        L.i("Fragment-content()");
        show(1);
        isShowContent = true;
    }

    /**
     * True only after showContent; every other show method sets it false.
     */
    private boolean isShowContent = false;

    public boolean isShowContent() {
        return isShowContent;
    }

    /**
     * @describe empty_desc显示空界面绑定TextView描述内容
     */
    String empty_desc;

    public void showEmpty(String description) {
        L.tag(initTag());
        L.i("Fragment-empty()");
        // Stored before show(2) so the text is applied even when the empty child is already
        // displayed: showEmpty("a") then showEmpty("b") leaves "b" on screen.
        this.empty_desc = description;
        show(2);
        isShowContent = false;
    }

    public void showError() {
        L.tag(initTag());
        L.i("Fragment-error()");
        show(3);
        isShowContent = false;
    }

    public void showResponseError() {
        show(4);
        isShowContent = false;
    }

    /**
     * This does nothing when state mode is off, the animator is null, or the requested child is
     * already displayed (except the empty child, whose description is still refreshed).
     */
    private final void show(int index) {

        if (!activityState()) {
            L.tag(initTag()); L.i("当前activity没有打开状态模式! activityState() = false");
            return; }

        if (mViewAnimator == null
                || (mViewAnimator.getDisplayedChild() == index && index != 2))
            return;

        // Only the empty index can get past the early return while already displayed, so this
        // check avoids re-switching to it.
        if (mViewAnimator.getDisplayedChild() != index)
            mViewAnimator.setDisplayedChild(index);
        if (index == 3) {
            // The whole error child routes taps to this activity's onClick, which reloads.
            mViewAnimator.getCurrentView().setOnClickListener(this);
        }
        if (index == 2) {
            // Looked up across the whole activity, so the first view with id empty_desc is the one
            // updated.
            TextView empty = (TextView) findViewById(R.id.empty_desc);
            empty.setText(empty_desc);

        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // 错误视图被点击后重新加载
        L.i(initTag() + "activity的状态错误");
        // Loading is shown before initData so the reload starts from the loading child.
        showLoading();
        initData();
    }

    private ProgressBarHelper progressBarHelper;
    public void showProgrsssBar() {
        ProgressBarHelper.getInstance().showProgressBar();
    }

    public void showProgrsssBar(String s) {
        ProgressBarHelper.getInstance().showProgressBar(s);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void dismissProgressBar() {
        ProgressBarHelper.getInstance().dismissProgressBar();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
            // On each touch-down the keyboard is hidden for the screen helper's current activity
            // when KeyboardUtils.isShouldHideInput approves for the focused view; the event always
            // continues to super.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                //键盘隐藏
                if (KeyboardUtils.isShouldHideInput(this.getCurrentFocus(), ev)) {
                    KeyboardUtils.hideSoftInput(ProHelper.getScreenHelper().currentActivity());
                }
            }
            return super.dispatchTouchEvent(ev);

    }

    public void commitFragment(Fragment fragment, String tag) {
        // pro_fl must exist in the current view hierarchy, or executing the add throws.
        commitFragment(R.id.pro_fl,fragment,tag);
    }
    public void commitFragment(int viewGroupId, Fragment fragment,
                               String tag) {

        L.tag(initTag());
        L.i("commitFragment(Fragment fragment, String tag)");

        if (fragment != null && fragment.isAdded()) {
            L.tag(initTag());
            L.i("fragment 不能为空，或者已经被添加！");
            return;
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but such a transaction
        // can be lost if the activity is recreated.
        getSupportFragmentManager()
                .beginTransaction()
                .add(viewGroupId, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();

        // Outside state mode the add is executed synchronously, so the fragment is attached when
        // this returns; in state mode it runs later on the main thread.
        if (!activityState())
            getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 此方法，Fragment会加入到 v4包内置的返回堆栈内
     * @param fragment
     */
    public void commitBackStackFragment(Fragment fragment) {
        // The tag defaults to the fragment's simple class name.
        commitBackStackFragment(fragment, fragment.getClass().getSimpleName());
    }

    public void commitBackStackFragment(Fragment fragment, String tag) {

        L.tag(initTag());
        L.i("commitBackStackFragment(Fragment fragment, String tag)");

        if (fragment != null && fragment.isAdded()) {
            L.tag(initTag());
            L.i("fragment 不能为空，或者已经被添加！");
            return;
        }
        // Unlike commitFragment, this adds into android.R.id.custom and records the transaction on
        // the back stack, so Back removes the fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.custom, fragment, tag)
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();

        if (!activityState())
            getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Drops the support-library fragment state key so no fragments are recreated from this
            // bundle.
            outState.remove("android:support:fragments");
        }
    }
}
