/*
 * Base support fragment that gives fragments the same four-state layout as ProActivity. onCreate
 * makes a Handler, onCreateView builds mContentView through initLayout, and onActivityCreated runs
 * initView and then runs initData only if the fragment's user-visible hint is true. With
 * activityState true, the view is a ViewAnimator whose children are loading, content, empty and
 * error, switched by the showX methods. A tap on the error child shows loading and calls initData
 * again. Progress dialogs use the host activity's framework fragment manager.
 */
package com.cylerel.wallet.project;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.cylerel.wallet.R;
import com.lormetec.base.ProHelper;
import com.cylerel.wallet.globe.ProgressDialog;

/**
 * FileName: ProFragment<br>
 * Description: android.support.v4.app.Fragment<br>
 * Fragment的子类<br>
 */
public abstract class ProFragment extends Fragment {
    /**
     * Replaced each time initLayout runs.
     */
    LayoutInflater inflater;

    /**
     * Returned from onCreateView: the animator root in state mode, otherwise the subclass layout.
     */
    public View mContentView;

    public Handler handler;

    //加载中动画
    ViewAnimator mViewAnimator;

    ProgressDialog progressDialog;

    private boolean isShowContent = false;

    /**
     * Set to true right after initView and never reset in this class.
     */
    public boolean isPrepared = false;

    //是否开启状态布局模式
    public boolean activityState() {
        return false;
    }

    //正常的布局
    public int layoutId() {
        return R.layout.fragment_content;
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    /**
     * 加载的布局
     */
    public int fragmentLoadingLayout() {
        return ProHelper.getInstance().fragmentLoadingLayout();
    }

    protected abstract void initData();

    protected abstract void initView();

    public int fragmentEmptyLayout() {
        return ProHelper.getInstance().fragmentEmptyLayout();
    }

    //加载错误....
    public int fragmentErrorLayout() {
        return ProHelper.getInstance().fragmentErrorLayout();
    }

    /**
     * Keeps any Handler a subclass has already set.
     */
    void init() {
        if (handler == null) {
            handler = new Handler();
        }
    }

    /**
     * 界面逻辑初始化的代码都放在这个里面
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i("ProFragment:onActivityCreated()");
        //初始化View
        initView();
        isPrepared = true;
        L.i("ProFragment:initView()");
        //懒加载
        if (this.getUserVisibleHint() && isPrepared) {
            initData();
            L.i("ProFragment:initData()");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(initTag() + "--onCreate--");
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i("ProFragment:onCreateView()");
        initLayout();
        return mContentView;
    }

    //初始化布局
    public void initLayout() {
        L.tag(initTag());
        L.i("initLayout()");
        if (!activityState()) {
            // getActivity must be non-null, which holds while onCreateView runs.
            inflater = (LayoutInflater) this.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root's layout_* attributes get no parent to
            // apply to.
            mContentView = inflater.inflate(layoutId(), null, false);
            return;
        }
        inflater = (LayoutInflater) this.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.fragment_animator_view, null, false);
        mViewAnimator = (ViewAnimator) mContentView.findViewById(R.id.fragment_animator);
        // The order sets the indexes that show uses: 0 loading, 1 content, 2 empty, 3 error.
        inflater.inflate(fragmentLoadingLayout(), mViewAnimator, true);
        inflater.inflate(layoutId(), mViewAnimator, true);
        inflater.inflate(fragmentEmptyLayout(), mViewAnimator, true);
        inflater.inflate(fragmentErrorLayout(), mViewAnimator, true);
    }

    /**
     * Utility<br>
     * 工具  设置显示单个layout<br>
     * @param index
     */
    private final void show(int index) {
        if (!activityState()) {
            L.tag(initTag());
            L.i("当前activity没有打开状态模式! activityState() = false");
            return;
        }
        // Calls for the index already shown are ignored, so the retry listener is attached only
        // when switching to index 3.
        if (mViewAnimator != null
                && mViewAnimator.getDisplayedChild() != index) {
            mViewAnimator.setDisplayedChild(index);
            if (index == 3) {//error
                L.i(initTag() + "--加载错误的点击触发了");
                // The retry listener is created here, so subclasses need no onClick of their own
                // to reload.
                mViewAnimator.getCurrentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.e(initTag() + "请求网络状态时被点击了--再次请求");
                        showLoading();
                        initData();
                    }
                });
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

    //显示进度条
    public void showProgrsssBar() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog();
        // Requires an attached fragment, because getActivity is used without a null check.
        progressDialog.show(getActivity().getFragmentManager(), initTag());
    }

    //隐藏进度条
    public void dismissProgressBar() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog();
        progressDialog.dismiss();
    }

    //显示的内容
    public boolean isShowContent() {
        return isShowContent;
    }
}
