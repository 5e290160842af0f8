/*
 * Base activity whose onCreate runs a fixed sequence: the ProHelper instance's onCreate hook, then
 * init (handler, layout, push start), then the subclass's initView, then registration with the
 * screen manager, then initData. Every later lifecycle callback runs super and then forwards to
 * the matching ProCommon hook. When a subclass returns true from activityState, its layout is
 * wrapped in a ViewAnimator with loading, content, empty and error children, and the showX methods
 * switch between them; a tap on the error child reaches onClick, which reloads. It also hides the
 * soft keyboard when a touch lands outside the focused EditText.
 */
package com.cylerel.wallet.project;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewAnimator;

import com.cylerel.wallet.R;
import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.KeyboardUtils;
import com.cylerel.wallet.globe.ProgressDialog;

/**
 * FileName: ProActivity<br>
 * Description:  描述；基础Activity，是所有Activity的父类。 <br>
 */

public abstract class ProActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * init creates this only if a subclass has not already set it; because onCreate runs on the
     * main thread, the Handler uses that thread's looper.
     */
    public Handler handler;

    //切换加载中、内容、空数据、错误的布局
    ViewAnimator mViewAnimator;

    /**
     * Set only in state mode, where it is the root that holds the ViewAnimator.
     */
    View mContentView;

    /**
     * Created lazily by whichever of showProgrsssBar or dismissProgressBar runs first, then
     * reused.
     */
    ProgressDialog progressDialog;

    /**
     * Only showContent sets this to true; every other show method sets it back to false.
     */
    private boolean isShowContent = false;

    //是否开启状态布局模式
    public boolean activityState() {
        // Returning true turns on the four-state layout; with false, the show methods only log.
        return false;
    }

    /**
     * 布局的id
     */
    public int layoutId() {
        return R.layout.fragment_content;
    }

    /**
     * Used as the log tag and as the progress dialog's fragment tag.
     */
    public String initTag() {
        return getClass().getSimpleName();
    }

    /**
     * 加载的布局
     */
    public int fragmentLoadingLayout() {
        return ProHelper.getInstance().fragmentLoadingLayout();
    }

    /**
     * 开始加载数据
     */
    protected abstract void initData();

    /**
     * 初始化[init]
     */
    void init() {
        if (handler == null) {
            handler = new Handler();
        }
        //设置布局动画
        initLayout();
        // Needs BaseApplication.onCreate to have run, because mPushAgent is set there.
        BaseApplication.mPushAgent.onAppStart();
    }

    protected abstract void initView();

    //加载空数据
    public int fragmentEmptyLayout() {
        return ProHelper.getInstance().fragmentEmptyLayout();
    }

    //加载失败
    public int fragmentErrorLayout() {
        return ProHelper.getInstance().fragmentErrorLayout();
    }

    /**
     * Sets the desired screen content for this activity as
     * returned by {@link ProActivity#layoutId()}
     */
    public void initLayout() {
        L.tag(initTag());
        L.i("initLayout()");
        // In plain mode the subclass layout becomes the content view directly, and mViewAnimator
        // stays null.
        if (!activityState()) {
            setContentView(layoutId());
            return;
        }
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.fragment_animator_view, null, false);
        mViewAnimator = (ViewAnimator) mContentView.findViewById(R.id.fragment_animator);
        // The inflation order fixes the child indexes that show relies on: 0 loading, 1 content, 2
        // empty, 3 error. Reordering these calls changes what every showX method displays.
        inflater.inflate(fragmentLoadingLayout(), mViewAnimator, true);
        inflater.inflate(layoutId(), mViewAnimator, true);
        inflater.inflate(fragmentEmptyLayout(), mViewAnimator, true);
        inflater.inflate(fragmentErrorLayout(), mViewAnimator, true);
        setContentView(mContentView);
    }

    /**
     * Utility  设置当前activity显示的layout  0-3
     *
     * @param index
     */
    private final void show(int index) {
        if (!activityState()) {
            L.tag(initTag());
            L.i("当前activity没有打开状态模式! activityState() = false");
            return;
        }
        // Nothing happens when that child is already displayed, so repeated showError calls do not
        // register the listener again.
        if (mViewAnimator != null
                && mViewAnimator.getDisplayedChild() != index) {
            mViewAnimator.setDisplayedChild(index);
            if (index == 3) {//error
                // Only the error child is made clickable, and its click goes to this activity's
                // onClick.
                mViewAnimator.getCurrentView().setOnClickListener(this);
            }

        }
    }

    public void showContent() {
        L.tag(initTag());
        L.i("Fragment-content()");
        show(1);
        isShowContent = true;
    }

    public void showLoading() {
        L.tag(initTag());
        L.i("Fragment-loading()");
        show(0);
        isShowContent = false;
    }

    public void showEmpty() {
        L.tag(initTag());
        L.i("Fragment-empty()");
        show(2);
        isShowContent = false;
    }

    public void showError() {
        L.tag(initTag());
        L.i("Fragment-error()");
        show(3);
        isShowContent = false;
    }

    public void showProgrsssBar() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog();

        // Uses the activity's framework fragment manager, tagged with initTag.
        progressDialog.show(getFragmentManager(), initTag());
    }

    public void dismissProgressBar() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog();

        progressDialog.dismiss();
    }

    public boolean isShowContent() {
        return isShowContent;
    }

    //设置软键盘隐藏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides at the start of a touch; the event is
        // still passed on normally below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isShouldHideInput(v, ev)) {
                //隐藏键盘
                KeyboardUtils.hideSoftInput(ProHelper.getScreenHelper().currentActivity());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProHelper.getInstance().onCreate(this, savedInstanceState);
        // init runs before initView, so the content view exists when subclasses look up their
        // views.
        init();
        initView();
        // The activity is pushed onto the screen stack before initData, so loading code can
        // already find it as the current activity.
        ProHelper.getScreenHelper().pushActivity(this);
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ProHelper.getInstance().onRestart(this);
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
    }

    @Override
    protected void onPause() {
        super.onPause();
        ProHelper.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ProHelper.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProHelper.getInstance().onDestroy(this);
        // finishView is a subclass hook that runs after the ProCommon onDestroy and before the
        // activity is removed from the screen stack.
        finishView();
        L.i(initTag() + ";onDestroy");
        ProHelper.getScreenHelper().popActivity(this);
    }

    protected void finishView() {
    }

    /**
     * Receives clicks from any view whose listener is this activity, not only the error child.
     * Each click switches to loading and calls initData again.
     */
    @Override
    public void onClick(View v) {
        L.i(initTag() + "activity的状态错误");
        showLoading();
        initData();
    }
}
