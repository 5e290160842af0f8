/*
 * Callback contract for a pull-to-refresh list. Implementers handle refresh and load-more, react
 * when pulling or pushing is enabled or disabled, and receive drag distances. PULL_ONREFRESH and
 * PULL_ONLOAD name the two actions.
 */
package com.lormetec.base.widget.refresh;

public interface RefreshViewPullListFragment {


    public static final int PULL_ONREFRESH = 1;
    public static final int PULL_ONLOAD = 2;

    /**
     * 刷新操作
     */
    public void onRefresh();

    /**
     * 加载更多操作
     */
    public void onLoad();

    public void onPushEnable(boolean pushEnable);

    /**
     * 改变拉动状态
     */
    public void onPullEnable(boolean pullEnable);

    /**
     * 监听上拉或下拉状态的改变
     *
     * @param type       下拉头类型
     * @param boundHeigt 上拉或下拉距离
     */
    public void onPullDistance(int type, float boundHeigt);

    /**
     * Push-direction counterpart of onPullDistance, but the distance arrives as an int.
     */
    public void onPushDistance(int type, int boundHeigt);


}
