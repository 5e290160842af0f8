/*
 * Shows the user's bills as a paged list with pull-down refresh, pull-up paging and a filter grid.
 * Every load goes through getAcountData, which fills the shared params map from page and the
 * chosen filter index. It then calls getDatas, which either stops at once when offline or sends
 * the request to AccountDataCallback. The nested listeners and the callback work directly on the
 * activity's fields: they set page, refreshing and loadingMore before a request, and the callback
 * reads those flags to append or replace rows, then clears them when the pull ends. A page holds
 * 15 rows, and a shorter page turns pull-up off.
 */
package com.cylerel.wallet.firstmodule.account;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetec.base.BaseApp;
import com.lormetec.base.util.log.LogUtils;
import com.lormetec.base.util.network.NetworkUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.firstpage.AccountBean;
import com.cylerel.wallet.model.constants.GuorenConsts;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AccountActivity extends TitleBarActivity {

    PullToRefreshListView pullRefreshList;
    private GridView chooserGrid;
    LinearLayout chooserLayout;

    ILoadingLayout headerLoadingLayout;
    private ILoadingLayout footerLoadingLayout;
    AccountListAdapter listAdapter;

    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    List<AccountBean.DataEntity.ListEntity> accountItems = new ArrayList<>();
    /**
     * Rows of the latest successful response, kept to append them and to test their count against
     * the page size of 15.
     */
    List<AccountBean.DataEntity.ListEntity> pageItems;
    private ChooserGridAdapter chooserAdapter;
    /**
     * Set by the pull listener before a request and cleared by endPull or by the offline branch;
     * loadingMore decides between append and replace, and whether a failed request lowers page
     * again.
     */
    boolean refreshing = false, loadingMore = false;

    /**
     * One-based page number sent as billListPage; pull-up raises it before sending, and each
     * failure path lowers it, so a failed pull-up retries the same number.
     */
    int page = 1;
    boolean hasMore = true;

    private View footerView;
    TextView loadingText;

    /**
     * Position in the chooser grid, also used as the index into ACCOUNT_FILTER_CHOOSER_R for the
     * filter value; 0 adds neither type nor status.
     */
    int selectedTypeIndex = 0;
    boolean chooserShown = false;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initView() {
        super.initView();

        bindViews();

        initTitleBar();

        pullRefreshList.setOnRefreshListener(new AccountRefreshListener(this));
    }

    private void bindViews() {
        pullRefreshList = (PullToRefreshListView)findViewById(R.id.account_list);
        chooserLayout = (LinearLayout)findViewById(R.id.chooser);
        chooserGrid = (GridView)findViewById(R.id.chooser_grid);

        headerLoadingLayout = pullRefreshList.getLoadingLayoutProxy(true, false);
        headerLoadingLayout.setPullLabel("下拉可刷新");
        headerLoadingLayout.setRefreshingLabel("拼命刷新中");
        headerLoadingLayout.setReleaseLabel("松开立即刷新");

        footerLoadingLayout = pullRefreshList.getLoadingLayoutProxy(false, true);
        footerLoadingLayout.setPullLabel("上拉加载更多");
        footerLoadingLayout.setRefreshingLabel("拼命加载中");
        footerLoadingLayout.setReleaseLabel("松开立即加载");

        // Inflated once with no parent and attached under the list in initData; its text spins
        // with the rotate animation, and the callback shows it only while more pages remain.
        footerView = LayoutInflater.from(this).inflate(R.layout.common_loading, null);
        loadingText = (TextView)footerView.findViewById(R.id.loading);
        loadingText.setAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_loading));
    }

    private void initTitleBar() {
        tvUserTitle.setText("账单");
        titleBtnRight.setText("筛选");
    }

    @Override
    public void initData() {
        super.initData();
        // The first request uses page 1 and filter index 0, so it carries no type or status.
        getAcountData(selectedTypeIndex, GuorenConsts.ACCOUNT_FILTER_CHOOSER_R[selectedTypeIndex]);

        listAdapter = new AccountListAdapter(activity,accountItems);
        pullRefreshList.setAdapter(listAdapter);
        pullRefreshList.getRefreshableView().addFooterView(footerView);

        chooserAdapter = new ChooserGridAdapter(context, selectedTypeIndex);
        chooserGrid.setAdapter(chooserAdapter);
        chooserGrid.setOnItemClickListener(new ChooserItemClickListener(this));
    }

    /**
     * Index 1 to 3 sends the filter value as type, 4 to 7 sends it as status, and 0 or 8 and up
     * sends neither. Example: index 5 sends status = ACCOUNT_FILTER_CHOOSER_R[5], with
     * billListPage = page and billListPageSize = 15.
     */
    public void getAcountData(int index, String typeKey) {
        // The params map is shared by the activity's requests, so it is cleared to drop an earlier
        // type or status key.
        params.clear();
        params.put("billListPage", page);
        params.put("billListPageSize", 15);
        if (index > 0 && index < 4) {
            params.put("type", typeKey);
        } else if (index > 3 && index < 8) {
            params.put("status", typeKey);
        }
        params.put("gopToken", GuorenUtils.getGopToken());
        getDatas();
    }

    public void getDatas() {
        // check network
        boolean networkConnected = NetworkUtils.isNetworkConnected() | NetworkUtils.isNetworkAvailable();

        if(!networkConnected) {
            LogUtils.debug("---无网络");
            // The pull is ended one second later by NetworkFailRunnable, not here.
            pullRefreshList.postDelayed(new NetworkFailRunnable(this), 1000);
            if (loadingMore) {
                // Undoes the increment from onPullUpToRefresh, since no page was loaded.
                page--;
            }
            refreshing = false;
            loadingMore = false;
        } else {
            httpRequest(ApiPath.BILL_LIST, params, new AccountDataCallback(this));
        }
    }

    /**
     * Reloads with the current page and filter, so callers set page before calling.
     */
    public void refreshSelect(){
        getAcountData(selectedTypeIndex, GuorenConsts.ACCOUNT_FILTER_CHOOSER_R[selectedTypeIndex]);
    }

    public void onEvent(AccountListEvent event) {
        LogUtils.info("jdoe" + "---OnEvent收到了消息：" + event.getMsg());
        if (event.getMsg()) {
            // A true message goes back to page 1 and empties the list at once, so old rows
            // disappear before the reload arrives.
            page = 1;
            accountItems.clear();
            listAdapter.notifyDataSetChanged();
            refreshSelect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug("----101----??");
        // Same reset as onEvent, applied only when both the request code and the result code are
        // 101.
        if(requestCode == 101 && resultCode == 101) {
            LogUtils.debug("----101===");
            page = 1;
            accountItems.clear();
            listAdapter.notifyDataSetChanged();
            refreshSelect();
        }

    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                BaseApp.getAppManager().backTo(HomeActivity.class);
                break;
            case R.id.title_ib_right:
                // The title's right button toggles the chooser, and each opening rebuilds the grid
                // adapter with the current selectedTypeIndex.
                chooserShown = !chooserShown;
                LogUtils.debug(initTag() + "---chooser_show:" + chooserShown);
                chooserLayout.setVisibility(chooserShown? View.VISIBLE : View.GONE);

                if (chooserShown) {
                    chooserAdapter = new ChooserGridAdapter(context, selectedTypeIndex);
                    chooserGrid.setAdapter(chooserAdapter);
                }
                break;
            // Tapping the mask closes the chooser and leaves the filter unchanged.
            case R.id.chooser_mask:
                LogUtils.debug(initTag() + "----筛选框遮罩层被点击了----");
                chooserLayout.setVisibility(View.GONE);
                chooserShown = false;
        }
    }

    /** The bill list's rows: the app's bill adapter. */
    static class AccountListAdapter extends AccountAdapter {
        AccountListAdapter(TitleBarActivity activity, List<AccountBean.DataEntity.ListEntity> items) {
            super(activity, items);
        }
    }

    /**
     * Pull-down reloads page 1 and pull-up asks for the next page, with the current filter.
     */
    static class AccountRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        /**
         * The nested listeners and callback are static and hold the activity explicitly to reach
         * its package-private fields.
         */
        private final AccountActivity activity;

        AccountRefreshListener(AccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.PageFirstLoading(false);
            // Read by AccountDataCallback to stamp the header's last-updated label.
            activity.refreshing = true;
            activity.page = 1;
            activity.refreshSelect();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.PageFirstLoading(false);
            activity.loadingMore = true;
            // Page rises before the request; AccountDataCallback and getDatas lower it again when
            // that page does not arrive.
            activity.page++;
            activity.refreshSelect();
        }
    }

    /** A filter choice reloads the list from page 1 with it and closes the chooser. */
    static class ChooserItemClickListener implements AdapterView.OnItemClickListener {
        private final AccountActivity activity;

        ChooserItemClickListener(AccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // refreshing and loadingMore are not set here, so the response replaces the list and
            // leaves the last-updated label as it was.
            activity.PageFirstLoading(true);
            activity.page = 1;
            activity.selectedTypeIndex = position;
            // Scrolls back to the first row, since the rows are about to be replaced.
            activity.pullRefreshList.getRefreshableView().setSelection(0);
            activity.refreshSelect();
            activity.chooserLayout.setVisibility(View.GONE);
            activity.chooserShown = false;
        }
    }

    /** Ends the pull that could not be sent and shows the network error. */
    static class NetworkFailRunnable implements Runnable {
        private final AccountActivity activity;

        NetworkFailRunnable(AccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.pullRefreshList.onRefreshComplete();
            activity.RequestOnError();
        }
    }

    /**
     * A page of bills: a pull-up appends it, any other request replaces the list. A page shorter
     * than 15 is the last one, so pulling up stops there.
     */
    static class AccountDataCallback extends RequestResult<AccountBean> {
        private final AccountActivity activity;

        AccountDataCallback(AccountActivity activity) {
            // RequestResult is an inner class of the activity's superclass, so its constructor
            // needs the activity as enclosing instance through this qualified super call.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(AccountBean bean) {
            super.onResponse(bean);
            if (bean.getStatus() == 200) {
                activity.pageItems = bean.getData().getList();
                // Example: 15 rows keep hasMore true and the mode BOTH; 9 rows make this the last
                // page, leave only pull-down and hide the loading footer.
                activity.hasMore = activity.pageItems.size() >= 15;
                // Pull-down, filter changes and event reloads replace the list; only a pull-up
                // appends.
                if (!activity.loadingMore) {
                    activity.accountItems.clear();
                }
                activity.accountItems.addAll(activity.pageItems);
                activity.listAdapter.notifyDataSetChanged();
                activity.pullRefreshList.setMode(activity.hasMore ? PullToRefreshBase.Mode.BOTH
                        : PullToRefreshBase.Mode.PULL_FROM_START);
                activity.loadingText.setVisibility(activity.hasMore ? View.VISIBLE : View.GONE);
                if (activity.refreshing) {
                    activity.headerLoadingLayout.setLastUpdatedLabel("最后更新时间 " + DateUtils.getCurrentDate2());
                }
            } else if (activity.loadingMore) {
                activity.page--;
            }
            endPull();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            if (activity.loadingMore) {
                activity.page--;
            }
            endPull();
        }

        /**
         * Runs after every response and error, so the flags reset and the pull indicator stops
         * whichever branch ran.
         */
        private void endPull() {
            activity.refreshing = false;
            activity.loadingMore = false;
            activity.pullRefreshList.onRefreshComplete();
        }
    }
}
