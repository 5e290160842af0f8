/*
 * Provides an abstract base fragment whose view is built in onCreateView, set up through initView
 * in onActivityCreated, and loaded through initData there only when the user-visible hint is true.
 * As in the activity base, a state mode chosen by activityState() wraps the content in a
 * ViewAnimator whose loading, content, empty, error and response-error children are switched by
 * the show methods, and a tap on the error child shows loading and reloads. EventBus registration
 * is opted into by isOpenEventBus(): registered in onResume, removed in onDestroyView. Fragment
 * helpers add or replace fragments through the host activity's fragment manager with slide
 * animations.
 */
package com.lormetec.base.core.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.lormetec.base.ProHelper;
import com.lormetec.base.R;
import com.lormetec.base.common.handler.WeakHandler;
import com.lormetec.base.common.log.L;
import com.lormetec.base.widget.dialog.ProgressBarHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.a.c;

import de.greenrobot.event.EventBus;

@Instrumented
public abstract class ProFragment extends Fragment {

    public int layoutId() {
        return R.layout.activity_framelayout;
    }

    /**
     * Run from onActivityCreated only when getUserVisibleHint() is true, and again after a tap on
     * the error child.
     */
    protected abstract void initData();

    /**
     * Runs in onActivityCreated, after the view exists and ButterKnife has bound it, so bound
     * views are usable.
     */
    protected abstract void initView();

    public String initTag() {
        return getClass().getSimpleName();
    }

    /**
     * Runs from onCreate, before any view exists; context becomes the host activity at that
     * moment.
     */
    void init() {
        if(handler == null){
            handler = new WeakHandler();
        }
        context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(initTag() + "--onCreate--");
        init();
    }


    public Activity context;

    LayoutInflater inflater;
    public View mContentView;
    /**
     * Set true after initView in onActivityCreated and never reset here.
     */
    public boolean isPrepared = false;

    public WeakHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.i("ProFragment:onCreateView()");
        // initLayout fills mContentView, which ButterKnife binds before it is returned; the
        // container argument is not used, so the view is inflated without a parent.
        initLayout();
        ButterKnife.inject(this, mContentView);
        return mContentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i("ProFragment:onActivityCreated()");
        initView();
        isPrepared = true;
        L.i("ProFragment:initView()");
        // 仅在对用户可见时加载数据
        if ( getUserVisibleHint() && isPrepared ) {
            // isPrepared is always true at this point, so only the visibility hint decides whether
            // data loads.
            initData();
            L.i("ProFragment:initData()");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    public void initLayout() {

        L.tag(initTag());
        L.i("initLayout()");

        if (activityState()) {
            //带有切换动画的父布局
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContentView = inflater.inflate(R.layout.pro_viewanimator, null, false);
            mViewAnimator = (ViewAnimator) mContentView.findViewById(R.id.home);
            //依次加载 loading、内容、空、错误、响应错误布局
            inflater.inflate(fragmentLoadingLayout(), mViewAnimator, true);
            inflater.inflate(layoutId(), mViewAnimator, true);
            inflater.inflate(fragmentEmptyLayout(), mViewAnimator, true);
            inflater.inflate(fragmentErrorLayout(), mViewAnimator, true);
            inflater.inflate(fragmentReponseErrorLayout(), mViewAnimator, true);
        } else {
            // With a null parent, the root layout_ attributes of layoutId() are not resolved
            // against a container.
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContentView = inflater.inflate(layoutId(), null, false);
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        c.a(initTag());

        if (isOpenEventBus()) {
            // Checked first because registering an already registered subscriber on EventBus
            // throws.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    public boolean isOpenEventBus() {
        return false;
    }


    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        c.b(initTag());
    }

    public int fragmentLoadingLayout() {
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
     * Null outside state mode; show() returns early while it is null.
     */
    ViewAnimator mViewAnimator;

    /**
     * 页面切换状态
     * 要在 initLayout 方法调用前设置
     *
     * @return
     */
    public boolean activityState() {
        // Also read on every show call, so it should not change after initLayout has run.
        return false;
    }

    public void showLoading() {
        L.tag(initTag());
        L.i("Fragment-loading()");
        show(0);
        // Updated even when show() returned early, so it tracks the last request, not what is
        // displayed.
        isShowContent = false;
    }

    public void showContent() {
        L.tag(initTag());
        L.i("Fragment-content()");
        show(1);
        isShowContent = true;
    }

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
        // Stored before show(2) so the text is refreshed even when the empty child is already
        // shown.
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

    public boolean responseState() {
        return false;
    }


    /**
     * This does nothing when state mode is off, the animator is null, or the child is already
     * displayed (except the empty child, whose description is still refreshed).
     */
    private final void show(int index) {

        if (!activityState()) {
            L.tag(initTag()); L.i("当前activity没有打开状态模式! activityState() = false");
            return; }

        if (mViewAnimator == null
                || (mViewAnimator.getDisplayedChild() == index && index != 2))
            return;

        if (mViewAnimator.getDisplayedChild() != index)
            mViewAnimator.setDisplayedChild(index);
        if(index == 3) {
            L.i(initTag()+"--加载错误的点击触发了");
            // A fresh listener replaces the old one each time the error child is shown; a tap
            // shows loading and calls initData again.
            mViewAnimator.getCurrentView().setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    L.e(initTag()+"请求网络状态时被点击了--再次请求");
                    showLoading();
                    initData();
                }
            });
        }else if (index == 2) {
            // Unlike the activity, the TextView is found inside the displayed empty child only.
            TextView v = (TextView) mViewAnimator.getCurrentView().findViewById(R.id.empty_desc);
            v.setText(empty_desc);
        }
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
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering on view teardown means a fragment kept on the back stack stops receiving
        // events once its view is destroyed, until the next onResume registers it again.
        if (isOpenEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        // Clears the fields bound by ButterKnife, since the view they pointed to is gone.
        ButterKnife.reset(this);
    }

    public void commitFragment(Fragment fragment, String tag) {
        commitFragment(R.id.pro_fl, fragment, tag);
    }

    public void commitFragment(int viewgroupId, Fragment fragment, String tag) {

        L.tag(initTag());
        L.i("commitFragment(Fragment fragment, String tag)");

        if (fragment != null && fragment.isAdded()) {
            L.tag(initTag());
            L.i("fragment 不能为空，或者已经被添加！");
            return;
        }
        // Uses the host activity's manager, not the child manager, so the new fragment is a
        // sibling of this one; setCustomAnimations comes before add so it applies to that add.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out)
                .add(viewgroupId, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();

        // Outside state mode the add is executed synchronously, so the fragment is attached when
        // this returns.
        if (!activityState())
            getActivity().getSupportFragmentManager().executePendingTransactions();
    }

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
        // replace removes every fragment currently in pro_fl, this one included if it sits there;
        // the back-stack entry brings them back on Back.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out)
                .replace(R.id.pro_fl, fragment, tag)
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();

        if (!activityState())
            getActivity().getSupportFragmentManager().executePendingTransactions();
    }

    public void PopBackStack() {
        // popBackStack is asynchronous, so the pop has not been applied when this returns.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
