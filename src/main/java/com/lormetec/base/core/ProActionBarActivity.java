/*
 * Abstract base for FragmentActivity screens. onCreate runs a fixed setup order: it closes
 * duplicate launches, then sets the theme, builds the layout, sets up the action bar, calls the
 * subclass's initView, injects views, registers the activity with the screen helper and finally
 * calls initData. Each lifecycle callback is forwarded to ProHelper. When activityState() returns
 * true, the page layout sits inside a ViewAnimator with loading, content, empty, error and
 * response-error children, and the show* methods switch between them. When isOpenEventBus()
 * returns true, the activity registers with EventBus in onResume and unregisters in onDestroy.
 */
package com.lormetec.base.core;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.R;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.KeyboardUtils;
import com.lormetec.base.widget.dialog.ProgressBarHelper;
import com.lormetec.base.widget.systembar.StatusBarUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.a.c;

import de.greenrobot.event.EventBus;

/**
 * Activity基类
 */
public abstract class ProActionBarActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Set only by initActionBar, so it is null until onCreate reaches that step.
	 */
	ActionBar actionBar;
	/**
	 * Created in init only if still null, so a handler assigned earlier is kept.
	 */
	public Handler handler;
	public Context context;

	public int layoutId() {
		return R.layout.activity_framelayout;
	}

	/**
	 * Returns 0 before initActionBar has run, or while the bar has not been laid out yet.
	 */
	public int getActionbarHeight() {
		return actionBar == null ? 0 : actionBar.getHeight();
	}

	public boolean isOpenEventBus() {
		return false;
	}

	/**
	 * Called from onCreate after setTheme and before initActionBar, so the content view exists
	 * before the action bar is configured.
	 */
	public void init() {
		if (null == handler) {
			handler = new Handler();
		}
		initLayout();
		BaseApplication.pushAgent.onAppStart();
		context = this;

		/**
		 * 设置状态栏背景色
		 */
		toggleTranslucent();
	}

	public void toggleTranslucent() {
		StatusBarUtil.setColor(this,
				this.getResources().getColor(R.color.title_bg), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ProHelper sees the activity before either early finish below, so its onCreate also runs
		// for instances that close right away.
		ProHelper.getInstance().onCreate(this, savedInstanceState);

		// 任务已存在时从桌面再次启动，关闭这个重复的实例
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();

			// Catches a second copy that the launcher starts on top of an existing task. Finishing
			// and returning skips all setup, so initView and initData never run for it.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		// The two named screens are exempt. Every other activity finishes when the intent says an
		// existing instance was brought to the front.
		if (!this.initTag().equals("GopPayLoginActivity") && !this.initTag().equals("XTListActivity")) {
			if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				finish();
				return;
			}
		}
		// Must come before init, because init calls setContentView and the theme has to be in
		// place before any view is inflated.
		this.setTheme(R.style.ActivityTheme_Light);

		init();
		initActionBar();
		initView();
		// Runs after initView so that views created or swapped there are the ones bound; initData
		// comes last and can use them.
		ButterKnife.inject(this);
		ProHelper.getScreenHelper().pushActivity(this);
		initData();
	}

	ViewAnimator mViewAnimator;
	View mContentView;

	public void initLayout() {
		L.tag(this.initTag());
		L.i("initLayout()");
		// With the state mode on, the children are inflated in the order loading, content, empty,
		// error, response error. That order gives them indexes 0 to 4 in show, so reordering these
		// calls changes which view each show* method displays.
		if (activityState()) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent because it becomes the activity's root view through
			// setContentView below.
			mContentView = inflater.inflate(R.layout.pro_viewanimator,
					null, false);

			mViewAnimator = (ViewAnimator) mContentView.findViewById(R.id.home);
			inflater.inflate(fragmentLoadingLayout(), mViewAnimator, true);
			inflater.inflate(layoutId(), mViewAnimator, true);
			inflater.inflate(fragmentEmptyLayout(), mViewAnimator, true);
			inflater.inflate(fragmentErrorLayout(), mViewAnimator, true);
			inflater.inflate(fragmentReponseErrorLayout(), mViewAnimator, true);
			setContentView(mContentView);
		} else {
			setContentView(layoutId());
		}
	}

	public String initTag() {
		return this.getClass().getSimpleName();
	}

	public void initActionBar() {
		L.tag(this.initTag());
		L.i("initActionBar()");
		actionBar = this.getActionBar();
		// Only the custom view is shown, so the title and home icon come from the layout that
		// actionBarLayoutID returns.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarLayoutID());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.getActionBar().setElevation(0);
		}
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.actionbar_background));
	}


	public void setActionBarBackgroundColor(){
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.title_bg));
	}

	public int actionBarLayoutID() {
		return R.layout.actionbar;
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
		// The isRegistered check stops a second register call each time the activity resumes.
		if (isOpenEventBus() && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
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
		// Puts the view_null layout in place before teardown, so the views inflated in initLayout
		// are no longer the activity's content.
		setContentView(R.layout.view_null);
		super.onDestroy();
		ProHelper.getInstance().onDestroy(this);

		// Subclass hook that runs after ProHelper.onDestroy and before the activity is popped from
		// the screen helper.
		finishView();

		L.i(this.initTag() + ";onDestroy");
		ProHelper.getScreenHelper().popActivity(this);
		if (isOpenEventBus() && EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public abstract void initView();

	public abstract void initData();

	public void finishView() {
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
	 * 当前activity页面是否开启 加载框状态模式true开启,false不开启
	 */
	public boolean activityState() {
		return false;
	}

	/**
	 * activity响应错误状态码处理模式 true开启,false不开启
	 */
	public boolean responseState() {
		return false;
	}

	/**
	 * loading状态
	 */
	public void showLoading() {
		L.tag(this.initTag());
		L.i("Fragment-loading()");
		show(0);
		// isShowContent is updated even when show returns early because the state mode is off, so
		// it tracks the last call rather than what is on screen.
		isShowContent = false;
	}

	/**
	 * content状态
	 */
	public void showContent() {
		L.tag(this.initTag());
		L.i("Fragment-content()");
		show(1);
		isShowContent = true;
	}

	private boolean isShowContent = false;

	public boolean isShowContent() {
		return isShowContent;
	}

	String empty_desc;
	public boolean noPermission = false;

	/**
	 * empty状态
	 */
	public void showEmpty(String empty_desc) {
		// The one-argument form always hides the no-permission panel.
		noPermission = false;
		showEmpty(empty_desc, noPermission);
	}

	/**
	 * empty状态
	 */
	public void showEmpty(String empty_desc, boolean noPermission) {
		this.noPermission = noPermission;
		L.tag(this.initTag());
		L.i("Fragment-empty()");
		this.empty_desc = empty_desc;
		show(2);
		isShowContent = false;
	}

	/**
	 * error状态
	 */
	public void showError() {
		L.tag(this.initTag());
		L.i("Fragment-error()");
		show(3);
		isShowContent = false;
	}

	public void showResponseError() {
		show(4);
		isShowContent = false;
	}

	/**
	 * Indexes 0 to 4 must match the order in which initLayout inflates the children: loading,
	 * content, empty, error, response error. If that child is already showing, nothing is reset,
	 * except the empty child, whose description is still refreshed.
	 */
	private final void show(int status) {
		if (!activityState()) {
			L.tag(this.initTag());
			L.i("当前activity没有打开状态模式! activityState() = false");
			return;
		}
		if (mViewAnimator == null)
			return;
		// Example: if the error child (3) is already showing, showError does nothing. If the empty
		// child (2) is already showing, showEmpty still reaches the text update below.
		if (mViewAnimator.getDisplayedChild() == status && status != 2)
			return;

		if (mViewAnimator.getDisplayedChild() != status)
			mViewAnimator.setDisplayedChild(status);

		if (status == 3) {
			// Registered each time the error child is shown. A tap switches to loading (index 0)
			// and then calls initData again, so the subclass's initData has to be safe to run
			// repeatedly.
			mViewAnimator.getCurrentView().setOnClickListener(
					new View.OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							L.e(initTag() + "请求网络状态时被点击了--再次请求");
							showLoading();
							initData();
						}
					});
		}else if (status == 2) {
			// Looked up across the whole window, so the empty layout must contain views with ids
			// empty_desc and ll_nopermission.
			TextView empty_desc_tv = (TextView) findViewById(R.id.empty_desc);
			L.i(this.initTag() + "---empty_desc---" + empty_desc + "---empty_desc_tv:" + empty_desc_tv);
			empty_desc_tv.setText(empty_desc);
			LinearLayout ll_nopermission = (LinearLayout) findViewById(R.id.ll_nopermission);
			if (noPermission) {
				ll_nopermission.setVisibility(View.VISIBLE);
				// Reset after use, so the panel shows only for the call that asked for it.
				noPermission = false;
			} else {
				ll_nopermission.setVisibility(View.GONE);
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Default handler for views wired to this activity; it only reports the click and logs it.
		VdsAgent.onClick(this, v);
		L.i(this.initTag() + "activity的状态错误");
	}

	/**
	 * 显示进度条加载框
	 */
	public void showProgrsssBar() {
		ProgressBarHelper.getInstance().showProgressBar();
	}

	public void showProgrsssBar(String title) {
		ProgressBarHelper.getInstance().showProgressBar(title);
	}

	/**
	 * 关闭进度加载框
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void dismissProgressBar() {
		ProgressBarHelper.getInstance().dismissProgressBar();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN. The keyboard is hidden for the screen helper's current
		// activity, and the event still goes on to super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (KeyboardUtils.isShouldHideInput(v, ev)) {
				KeyboardUtils.hideSoftInput(ProHelper.getScreenHelper()
						.currentActivity());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Adds into the pro_fl container, which the inflated layout must contain.
	 */
	public void commitFragment(Fragment fragment, String tag) {
		commitFragment(R.id.pro_fl, fragment, tag);
	}

	public void commitFragment(int resId, Fragment fragment, String tag) {
		L.tag(this.initTag());
		L.i("commitFragment(Fragment fragment, String tag)");
		// A null fragment, or one that is already added, is logged and ignored, so calling this
		// twice with the same instance adds it only once.
		if (fragment == null || fragment.isAdded()) {
			L.tag(this.initTag());
			L.i("fragment 不能为空，或者已经被添加！");
			return;
		}
		getSupportFragmentManager().beginTransaction()
				.add(resId, fragment, tag)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.commitAllowingStateLoss();
		// Without the state mode, the transaction is run right away, so the fragment is attached
		// before this method returns. With the mode on, it runs later when the main thread handles
		// it.
		if (!activityState()) {
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	public void commitBackStackFragment(Fragment fragment) {
		// Uses the fragment's simple class name as the tag, so the same fragment class always gets
		// the same tag.
		commitBackStackFragment(fragment, fragment.getClass()
				.getSimpleName());
	}

	public void commitBackStackFragment(Fragment fragment, String tag) {
		L.tag(this.initTag());
		L.i("commitBackStackFragment(Fragment fragment, String tag)");
		if (fragment == null || fragment.isAdded()) {
			L.tag(this.initTag());
			L.i("fragment 不能为空，或者已经被添加！");
			return;
		}
		// addToBackStack(null) lets the back key remove this fragment again.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.pro_fl, fragment, tag).addToBackStack(null)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.commitAllowingStateLoss();
		if (!activityState()) {
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is added to outState here. Any entry under the support library's fragment-state
		// key is removed before the bundle is kept.
		if (outState != null) {
			outState.remove("android:support:fragments");
		}
	}

}
