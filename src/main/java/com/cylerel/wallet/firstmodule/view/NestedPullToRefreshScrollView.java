/*
 * A vertical layout that puts a pull-to-refresh header above its two XML children, a top view and
 * a ScrollView, and puts a collapsible center panel at the top of the scroll content; both start
 * hidden by negative padding. A touch listener on the scroll view drives it all: drags change the
 * center's bottom padding to reveal or collapse it, and once the center is fully open or the
 * scroll view is at its top, more downward drag moves the header's top padding at half speed. On
 * release, a partly shown center is finished by a Handler-posted runnable that steps its padding.
 * The header either animates back or enters the refreshing state, which ends on its own after two
 * seconds through finishRefresh. Progress is reported through PullRefreshListener, which the touch
 * and animation code calls directly.
 */
package com.cylerel.wallet.firstmodule.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.DensityUtils;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.utils.DateUtils;

/**
 * 自定义嵌套的滚动控件，中间的CenterView的paddingBottom等于-centerViewHeight时表示隐藏
 */

public class NestedPullToRefreshScrollView extends LinearLayout implements View.OnTouchListener {

    /**
     * The header's four states. While state is STATE_REFRESHING, move and up events are consumed
     * without changing anything.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;

    ViewGroup headerView;
    private int headerHeight;
    /**
     * Header top padding set by the last drag: -headerHeight when hidden, above 0 when pulled past
     * full height, which is what switches to release-to-refresh.
     */
    private int headerPadding;
    private int state = STATE_DONE;
    /**
     * Set when the drag enters release-to-refresh, so the arrow flips only once per crossing;
     * cleared when it flips back.
     */
    private boolean headerReleased;
    /**
     * Set when the header pull began after the center fully opened in the same drag, so release
     * subtracts centerViewHeight from the drag distance to match the padding.
     */
    boolean headerRefreshPending = false;
    boolean centerRecoverPending = false;//中间centerView是否要恢复之前下拉到一半的状态

    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;

    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;

    public LinearLayout centerView;
    /**
     * Measured natural height of the center panel. A bottom padding of minus this value means
     * fully hidden, and 0 means fully shown.
     */
    int centerViewHeight;
    int centerPadding;//centerView当前的paddingBottom
    boolean scrollCenterPart = true;//让中间部分滚动显现，否则让上半部分滚动
    /**
     * True once a drag moves more than 5 px and false after release; the auto-scroll runnable does
     * nothing while it is set.
     */
    boolean isActionMoving = false;

    private PullRefreshListener refreshListener;

    private int topViewHeight;

    View topView;
    ScrollView scrollView;
    LinearLayout scrollContent;

    Context context;

    String logTag = "NestedPullToRefreshScrollView";

    public NestedPullToRefreshScrollView(Context context) {
        super(context);
        init(context);
    }

    public NestedPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public NestedPullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Every constructor runs this, so the header and center panel exist before onFinishInflate
     * sees the XML children.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initHeader(context);
        initCenterView(context);
    }

    private void initHeader(Context context) {
        // Measured before it is attached so its height is known; a top padding of minus that
        // height keeps it above the layout's top edge, e.g. a 120 px header gets padding -120.
        headerView = (LinearLayout) View.inflate(context, R.layout.drag_drop_header, null);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerPadding = -1 * headerHeight;
        Log.i(logTag, "----headerHeight:" + headerHeight + "----lastHeaderPadding:" + headerPadding);
        headerView.setPadding(0, headerPadding, 0, 0);
        headerView.invalidate();
        // Index 0 is taken during construction, before inflation adds the XML children, which
        // therefore end up at indexes 1 and 2.
        addView(headerView, 0);

        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumHeight(50);
        arrowImageView.setMinimumWidth(50);

        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

        // Shows the stored time under the header text when one exists; finishRefresh writes the
        // same preference key.
        if (!TextUtils.isEmpty((String) SPUtils.get("HOME_REFRESH_TIME", ""))) {
            lastUpdatedTextView.setText("最后更新时间 " + (String) SPUtils.get("HOME_REFRESH_TIME", ""));
        }

        // Both rotations turn around the arrow's center over 200 ms and keep their end angle, so
        // the arrow stays flipped until the opposite rotation runs.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(200);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header plus the XML children. The code below reads child 1 as the top view and child
        // 2 as a ScrollView whose first child is a LinearLayout.
        if (getChildCount() > 3) throw new RuntimeException("子孩子只能有3个");

        topView = getChildAt(1);
        scrollView = (ScrollView) getChildAt(2);
        scrollContent = (LinearLayout) scrollView.getChildAt(0);

        // Placed first in the scroll content, so the center panel sits above that content and
        // scrolls with it.
        scrollContent.addView(centerView, 0);

        // topViewHeight is read only when onInterceptTouchEvent computes beginY.
        measureView(topView);
        topViewHeight = topView.getMeasuredHeight();
        Log.i(logTag, "--topViewHeight:" + topViewHeight);
        scrollView.setOnTouchListener(this);
    }

    private void initCenterView(Context context) {
        centerView = (LinearLayout) View.inflate(context, R.layout.drag_drop_center, null);
        measureView(centerView);
        centerViewHeight = centerView.getMeasuredHeight();
        // Starts hidden: e.g. a 300 px panel gets bottom padding -300 and shows nothing.
        centerPadding = -centerViewHeight;
        Log.i(logTag, "----centerViewHeight--" + centerViewHeight);
        centerView.setPadding(0, 0, 0, centerPadding);
        centerView.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Start y of the current gesture; interval is current y minus beginY, positive when the finger
     * moved down.
     */
    int beginY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While this layout is scrolled above its top, every event is intercepted instead of
        // reaching the children.
        if (getScrollY() < 0) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offset by 1.5 times the scroll view's position, minus the top view height;
                // onTouch's own ACTION_DOWN recomputes beginY without the top view height.
                beginY = (int) ((int) ev.getY() + scrollView.getScrollY() * 1.5 - topViewHeight);
                Log.i(logTag, "--onInterceptTouchEvent--ACTION_DOWN--event.getY:" + ev.getY() + "--scrollView.getScrollY():" + scrollView.getScrollY()
                        + "--scrollCenterPart:" + scrollCenterPart + "--recordScrollPosition:" + recordScrollPosition);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Measures a view that is not laid out yet. A positive explicit height is measured exactly;
     * otherwise height is unconstrained, so the view reports its natural height. Missing layout
     * params default to match-parent width and wrap-content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Set to centerViewHeight when the center fully opened during the current drag, so a header
     * pull in the same drag counts only the distance beyond it; reset on release.
     */
    int centerOffset = 0;
    /**
     * Set when an upward drag pushed the open center fully closed. Later moves in that gesture
     * then scroll the scroll view by the excess, or map a downward return back onto the center.
     * Cleared on release.
     */
    boolean pullOverflow = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event so the scroll view does not act on it; falling through
        // returns this layout's own onTouchEvent result, leaving the event to the scroll view when
        // that is false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // e.g. y 100 with the scroll view at 40 gives beginY 160.
                beginY = (int) ((int) event.getY() + scrollView.getScrollY() * 1.5);
                Log.i(logTag, "--onTouch-ACTION_DOWN-event.getY():" + event.getY() + "--scrollView.getScrollY():" + scrollView.getScrollY());
                break;

            case MotionEvent.ACTION_UP:
                pullOverflow = false;
                if (state == STATE_REFRESHING) {
                    return true;
                }
                // Clearing isActionMoving lets the auto-scroll runnable run again.
                centerOffset = 0;
                isActionMoving = false;
                int interval = (int) (event.getY() - beginY);
                Log.i(logTag, "--onTouch-ACTION_UP-event.getY():" + event.getY() + "--interval:" + interval);
                int paddingBottom = centerView.getPaddingBottom();
                Log.i(logTag, "--onTouch-ACTION_UP--paddingBottom:" + paddingBottom);
                // Only a partly shown center needs finishing; fully open and fully hidden are
                // already resting states.
                if (paddingBottom < 0 && paddingBottom > -centerViewHeight) {
                    scrollCenterView(interval, paddingBottom);
                }
                if (state != STATE_REFRESHING) {
                    switch (state) {
                        case STATE_DONE:
                            break;
                        case STATE_PULL_DOWN:
                            state = STATE_DONE;
                            Log.i(logTag, "----headerHeight:" + headerHeight + "----lastHeaderPadding:" + headerPadding + "--interval:" + interval);
                            // The header padding was computed from interval minus centerOffset, so
                            // the same amount is taken off here.
                            if (headerRefreshPending) {
                                interval = interval - centerViewHeight;
                            }
                            // headerHeight - interval/2 is the negated current header padding, so
                            // the collapse starts where the finger left it: header 100, interval
                            // 120 gives padding -40, and the animation runs from 40 to 100.
                            updateHeaderState(headerHeight - (interval / 2));
                            break;

                        case STATE_RELEASE_TO_REFRESH:
                            headerReleased = false;
                            state = STATE_REFRESHING;
                            // e.g. header 100, interval 260: the padding was 30, so the argument
                            // is -30 and the header animates from 30 px of over-pull back to
                            // padding 0.
                            int paddingTop = headerRefreshPending ? interval - centerViewHeight : interval;
                            updateHeaderState(headerHeight - (paddingTop / 2));
                            startRefreshing();
                            break;
                    }
                }
                if (headerPadding > -1 * headerHeight && state != STATE_REFRESHING) {//用到状态了，所以放在这里
                    return true;
                }
                if (paddingBottom < 0 && paddingBottom > -centerViewHeight) {
                    return true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while refreshing, while the auto-scroll holds the center part
                // way (recordScrollPosition strictly between 0 and the center height), or while a
                // header animation is running.
                if (state == STATE_REFRESHING || (recordScrollPosition > 0 && recordScrollPosition < centerViewHeight) || animatedPadding != 0) {
                    return true;
                }
                interval = (int) (event.getY() - beginY);
                if (Math.abs(interval) > 5) {
                    isActionMoving = true;
                }
                Log.i(logTag, "---onTouch--ACTION_MOVE--beginY:" + beginY + "--event.getY():" + event.getY() + "---interval:" + interval + "---scrollCenterPart:" + scrollCenterPart + "--scrollView.getScrollY:"
                        + scrollView.getScrollY() + "--isActionMoving:" + isActionMoving);

                paddingBottom = centerView.getPaddingBottom();
                if (paddingBottom == -centerViewHeight) {//根据centerView的padding修正当前滚动的部分
                    scrollCenterPart = true;
                } else if (paddingBottom == 0) {
                    scrollCenterPart = false;
                }
                if (scrollCenterPart) {//让中间半截滚动回来
                    // After an overflow, a finger back within one center height of the start is
                    // shifted up by that height: center 300, interval -200 becomes 100, revealing
                    // 100 px. centerRecoverPending makes the release apply the same shift.
                    if (-interval < centerViewHeight && pullOverflow) {
                        interval = interval + centerViewHeight;
                        centerRecoverPending = true;
                    }
                    Log.i(logTag, "---lastCenterViewHeight:" + centerPadding + "---interval:" + interval);
                    if (interval >= 0) {//判断是否完全拉下来了
                        // Adds what the auto-scroll had already revealed: center 300, interval
                        // 120, nothing recorded gives padding -180, and 120 is reported.
                        centerPadding = interval + (-1 * centerViewHeight) + recordScrollPosition;
                        // Pulled past full height: pin fully open, switch to collapse mode, and
                        // record centerOffset so further downward drag goes to the header.
                        if (centerPadding > 0) {
                            centerOffset = centerViewHeight;
                            scrollCenterPart = false;
                            centerView.setPadding(0, 0, 0, 0);
                            refreshListener.onHeaderHidden();
                            refreshListener.onPullOffsetChanged(centerViewHeight, centerViewHeight);
                        } else {
                            Log.i(logTag, "---下滑---lastCenterViewHeight:" + centerPadding);
                            centerView.setPadding(0, 0, 0, centerPadding);
                            refreshListener.onPullOffsetChanged(interval, centerViewHeight);
                            scrollCenterPart = true;
                        }
                        return true;
                    } else {
                        centerView.setPadding(0, 0, 0, (-centerViewHeight));
                        refreshListener.onCenterHidden();
                        // Past the center's height after an overflow, the excess scrolls the
                        // scroll view: center 300, interval -450 scrolls to 150.
                        if (scrollView.getScrollY() >= 0 && -interval > centerViewHeight && pullOverflow) {
                            Log.i(logTag, "--AAAAAAA---interval:" + interval + "---scrollViewY:" + scrollView.getScrollY() + "--dy:" + (-interval - centerViewHeight));
                            scrollView.scrollTo(0, -interval - centerViewHeight);
                            return true;
                        }
                    }
                } else {
                    Log.i(logTag, "---上滑----interval:" + interval + "---centerViewHeight:" + centerViewHeight + "--scrollView.getScrollY:" + scrollView.getScrollY());
                    // Collapse mode: an upward drag shrinks the center by the drag distance, e.g.
                    // center 300, interval -100 gives padding -100 and reports 200.
                    if (interval < 0) {
                        // Dragged up by at least the full height: pin hidden and mark the
                        // overflow.
                        if (-interval >= centerViewHeight) {
                            centerView.setPadding(0, 0, 0, (-centerViewHeight));//修正数据
                            scrollCenterPart = true;
                            pullOverflow = true;
                            refreshListener.onCenterHidden();
                            refreshListener.onPullOffsetChanged(0, centerViewHeight);
                        } else {
                            centerView.setPadding(0, 0, 0, interval);
                            scrollCenterPart = false;
                            refreshListener.onPullOffsetChanged(centerViewHeight + interval, centerViewHeight);
                        }
                        return true;
                    }
                }
                // A header pull applies only when the scroll view is at its top or the header is
                // already partly shown.
                if ((scrollView.getScrollY() == 0 || headerPadding > -1 * headerHeight)
                        && state != STATE_REFRESHING) {
                    Log.i(logTag, "---下拉刷新----interval:" + interval + "---centerViewHeight:" + centerViewHeight);
                    if (interval > 0) {
                        if (centerOffset == centerViewHeight) {
                            headerRefreshPending = true;
                        }
                        // The header follows at half the finger distance after centerOffset:
                        // header 100, center 300 fully opened, interval 560 gives (560-300)/2-100
                        // = 30, past 0, so release-to-refresh.
                        headerPadding = (interval - centerOffset) / 2 + (-1 * headerHeight);
                        headerView.setPadding(0, headerPadding, 0, 0);

                        if (headerPadding > 0) {
                            state = STATE_RELEASE_TO_REFRESH;
                            // updateHeaderState runs once on entering release-to-refresh, so the
                            // flip animation starts only once.
                            if (!headerReleased) {
                                headerReleased = true;
                                updateHeaderState(0);
                            }
                        } else {
                            state = STATE_PULL_DOWN;
                            // In pull-down, updateHeaderState turns the arrow back only if it had
                            // been flipped.
                            updateHeaderState(0);
                        }
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 松手后根据拖动距离决定中间视图自动展开或收起
     *
     * @param interval      拖动距离
     * @param paddingBottom 中间视图当前的paddingBottom
     */
    private void scrollCenterView(int interval, int paddingBottom) {
        // Reset on every release; it is set only when a reveal passes the threshold, and then the
        // auto-scroll reports onHeaderHidden when it reaches fully open.
        centerPulledBack = false;
        Log.i(logTag, "--scrollCenterView--interval:" + interval + "---scrollCenterPart:" + scrollCenterPart + "--paddingBottom:" + paddingBottom);
        if (scrollCenterPart) {
            // Same shift as in ACTION_MOVE, applied once after an overflow.
            if (interval < 0 && -interval < centerViewHeight && centerRecoverPending) {
                interval = interval + centerViewHeight;
                centerRecoverPending = false;
            }
            if (interval > 0) {
                // One third of the center height decides: with center 300, a release at 150 opens
                // fully and a release at 80 closes. A release at or above the start leaves the
                // padding as it is.
                if (interval > centerViewHeight / 3) {
                    centerPulledBack = true;
                    refreshListener.onPullThresholdReached();
                    startAutoScroll(scrollCenterPart, true, interval - recordScrollPosition);
                } else {
                    Log.i(logTag, "---ACTION_UP:" + interval + "---");
                    startAutoScroll(scrollCenterPart, false, interval);
                }
            }
        } else {
            if (interval < 0) {
                // Collapse mode: dragged up more than a third closes, less reopens.
                if (-interval > centerViewHeight / 3) {
                    startAutoScroll(scrollCenterPart, false, centerViewHeight + interval);
                } else {
                    startAutoScroll(scrollCenterPart, true, centerViewHeight + interval);
                }
            } else if (interval > 0) {
                // A downward release in collapse mode snaps fully open.
                centerView.setPadding(0, 0, 0, 0);
                refreshListener.onHeaderHidden();
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                refreshListener.onPullOffsetChanged(centerViewHeight, centerViewHeight);
            }
        }
    }

    /**
     * Visible center height while the auto-scroll is running, 0 once it stops; ACTION_MOVE adds it
     * to the padding and is blocked while it is strictly between 0 and the center height.
     */
    int recordScrollPosition = 0;
    /**
     * Latest header animation step; nonzero while animateHeaderPadding runs, which blocks moves.
     */
    int animatedPadding = 0;
    /**
     * Direction of the auto-scroll: true opens the center, false closes it.
     */
    boolean autoScrolling = false;

    /**
     * Each run moves the center's bottom padding 6 dp toward open or closed and posts itself again
     * 1 ms later. It stops when it finds the padding outside the partial range, resetting
     * recordScrollPosition. While a drag is active it does nothing and does not repost, which ends
     * the loop.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isActionMoving) {//现在没有拖动
                //当ACTION_UP落下的时候，等待移动的过范中如果重新按下按，那么禁止
                int paddingBottom = centerView.getPaddingBottom();//上次操作的
                int paddingForDp = (int) DensityUtils.px2dp(context, paddingBottom);
                int max_height = (int) DensityUtils.px2dp(context, centerViewHeight);
                L.i(logTag + "----paddingForDp--" + paddingForDp + "---max_height:" + max_height + "--paddingBottom:" + paddingBottom);
                if (paddingForDp < 0 && paddingForDp > -max_height) {
                    recordScrollPosition = paddingBottom + centerViewHeight;
                    Log.i(logTag, "runnable--paddingBottom:" + paddingForDp + "--isActionMoving:" + isActionMoving);
                    if (autoScrolling) {
                        // Within one step of 0 finishes fully open, e.g. -4 dp snaps to 0 instead
                        // of stepping to +2.
                        if (paddingForDp + 6 >= 0) {
                            if (centerPulledBack) {
                                refreshListener.onHeaderHidden();
                            }
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                            scrollCenterPart = false;
                            centerView.setPadding(0, 0, 0, 0);
                            refreshListener.onPullOffsetChanged(centerViewHeight, centerViewHeight);
                        } else {
                            centerView.setPadding(0, 0, 0, DensityUtils.dp2px(context, (paddingForDp + 6)));
                            refreshListener.onPullOffsetChanged(centerViewHeight + DensityUtils.dp2px(context, (paddingForDp + 6)), centerViewHeight);
                        }
                        // Posts again even after finishing; the next run sees padding 0, resets
                        // recordScrollPosition and stops.
                        handler.postDelayed(this, 1);
                    } else {
                        // Within one step of fully hidden finishes closed, the mirror of the
                        // opening case.
                        if (paddingForDp - 6 <= -max_height) {
                            refreshListener.onCenterHidden();
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                            scrollCenterPart = true;
                            centerView.setPadding(0, 0, 0, -centerViewHeight);
                            refreshListener.onPullOffsetChanged(0, centerViewHeight);
                        } else {
                            centerView.setPadding(0, 0, 0, DensityUtils.dp2px(context, (paddingForDp - 6)));
                            refreshListener.onPullOffsetChanged(centerViewHeight + DensityUtils.dp2px(context, (paddingForDp - 6)), centerViewHeight);
                        }
                        handler.postDelayed(this, 1);
                    }
                } else {
                    recordScrollPosition = 0;
                }
            }
        }
    };

    /**
     * 自动滚动中间视图
     */
    private void startAutoScroll(boolean centerFlag, boolean autoScroll, int interval) {//再次更新运动方向标志
        autoScrolling = autoScroll;
        // Removing any pending run first keeps a single loop going, with the new direction used
        // from its next step.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, 0);

    }

    private void startRefreshing() {

        // The refresh ends on its own 2000 ms later through finishRefresh.
        refreshListener.onRefreshStarted();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 2000);
    }

    public void finishRefresh() {
        state = STATE_DONE;
        // The label gets the value stored before this refresh writes the current date, so it shows
        // the previous refresh time.
        if (!TextUtils.isEmpty((String) SPUtils.get("HOME_REFRESH_TIME", ""))) {
            lastUpdatedTextView.setText("最后更新时间 " + (String) SPUtils.get("HOME_REFRESH_TIME", ""));
        }
        SPUtils.put("HOME_REFRESH_TIME", DateUtils.getCurrentDate2());
        // With state DONE, argument 0 animates the header from fully shown to hidden.
        updateHeaderState(0);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        refreshListener.onRefreshFinished();
    }


    /**
     * Sets the header widgets for the current state. paddingTop is where the animation starts, in
     * the negated form that animateHeaderPadding uses (top padding equals minus the value).
     */
    private void updateHeaderState(int paddingTop) {
        switch (state) {
            case (STATE_RELEASE_TO_REFRESH):
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(rotateUpAnimation);
                tipsTextView.setText("松开刷新");
                break;
            case (STATE_PULL_DOWN):
                if (headerReleased) {
                    headerReleased = false;
                    arrowImageView.startAnimation(rotateDownAnimation);
                    tipsTextView.setText("下拉刷新");
                }
                tipsTextView.setText("下拉刷新");
                break;
            case (STATE_REFRESHING):
                // Records the final padding right away, before the animation reaches it.
                headerPadding = 0;
                animateHeaderPadding(paddingTop, 0, 2);
                headerView.invalidate();
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.INVISIBLE);
                tipsTextView.setText("正在刷新...");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                headerRefreshPending = false;
                break;
            case (STATE_DONE):
                headerPadding = -1 * headerHeight;
                // e.g. a 100 px header from 0 goes 8, 16 … 88, then is clamped to 100.
                animateHeaderPadding(paddingTop, headerHeight, 2);
                headerView.invalidate();
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                tipsTextView.setText("下拉刷新");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                headerRefreshPending = false;
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                break;
        }
    }

    /**
     * Runs every posted runnable on the thread that created the view. handleMessage takes an
     * Integer from msg.obj: for the center it is the revealed height (padding = value -
     * centerViewHeight), for the header the negated top padding.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://更新中间视图的padding
                    centerView.setPadding(0, 0, 0, (int) msg.obj + (-centerViewHeight));
                    refreshListener.onPullOffsetChanged((int) msg.obj, centerViewHeight);
                    if ((int) msg.obj == 0) {
                        refreshListener.onCenterHidden();
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                    Log.i(logTag, "---isActionMoving:" + isActionMoving + "--(int) msg.obj:" + (int) msg.obj);
                    break;
                case 1://更新中间视图的padding，完全显示时通知监听
                    centerView.setPadding(0, 0, 0, (int) msg.obj + (-centerViewHeight));
                    refreshListener.onPullOffsetChanged((int) msg.obj, centerViewHeight);
                    Log.i(logTag, "---isActionMoving:" + isActionMoving + "--(int) msg.obj:" + (int) msg.obj);
                    if ((int) msg.obj == centerViewHeight) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        if (msg.arg1 == 1) {//最终完成的呈现状态
                            refreshListener.onHeaderHidden();
                        }
                    }
                    break;
                case 2://更新头部的padding
                    headerView.setPadding(0, -((int) msg.obj), 0, 0);
                    break;

            }
        }
    };

    /**
     * Steps a value from begin toward finish by 8 px every 2 ms and applies it as top padding
     * -value, so finish headerHeight hides the header and finish 0 shows it fully.
     */
    public void animateHeaderPadding(final int begin, final int finish, final int duration) {
        handler.postDelayed(new Runnable() {
            int paddingTop = 0;
            int inteval = 8;

            {
                paddingTop = begin;
            }

            @Override
            public void run() {
                headerView.getPaddingTop();
                // Fails once the value reaches finish, ending the loop and clearing
                // animatedPadding so moves are accepted again.
                if (paddingTop >= begin && paddingTop < finish) {
                    paddingTop = paddingTop + inteval;
                    // A value past finish or within one step below it is set to finish, which ends
                    // the loop on the next run.
                    if ((paddingTop + inteval) > finish) {
                        paddingTop = finish;
                    }
                    animatedPadding = paddingTop;
                    headerView.setPadding(0, -paddingTop, 0, 0);
                    handler.postDelayed(this, 2);
                } else {
                    animatedPadding = 0;
                }
            }
        }, 0);

    }


    /**
     * The touch and animation code calls the listener without a null check, so it has to be set
     * before the first drag.
     */
    public void setOnRefreshListener(PullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * onPullOffsetChanged receives the visible center height and the full height: 0 when hidden,
     * equal when open. onCenterHidden fires when the center becomes fully hidden, onHeaderHidden
     * when it becomes fully shown.
     */
    public interface PullRefreshListener {
        public void onCenterHidden();

        public void onRefreshStarted();

        public void onPullThresholdReached();

        public void onRefreshFinished();

        public void onHeaderHidden();

        public void onPullOffsetChanged(int offset, int centerHeight);
    }

    public View getHideCenterView() {
        return centerView;
    }

    /**
     * True only when the center is fully shown, with bottom padding 0.
     */
    public boolean getHideCenterViewIsVisiable() {
        return centerView.getPaddingBottom() == 0;
    }

    /**
     * Set by scrollCenterView when a reveal release passes the threshold; the auto-scroll then
     * calls onHeaderHidden on reaching fully open.
     */
    boolean centerPulledBack = false;


}
