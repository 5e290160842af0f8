/*
 * Shows a paged, filterable list of account bills. Each request sends a page number, a page size
 * of 15, an optional type or status filter chosen in the chooser grid, and the token, then merges
 * the returned rows into accountItems behind AccountAdapter. Pull-down, a chooser tap, a 101/101
 * activity result and a true AccountListEvent all restart at page 1, while pull-up advances the
 * page and appends. The flags isPullRefresh, isLoadMore and isFirstPage are set by whichever
 * action starts a request and are read by the shared response callback. selectedIndex links the
 * chooser grid, the request filter and BusinessConstant.account_chooser_arguments.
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

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.firstpage.AccountBean;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class AccountListActivity extends TitleBarActivity {
    /**
     * Rows shown by AccountAdapter; the adapter is built over this same list, so it is cleared and
     * appended in place and never reassigned.
     */
    List<AccountBean.DataEntity.ListEntity> accountItems = new ArrayList<>();
    PullToRefreshListView accountListView;

    private LinearLayout chooserLayout;
    private GridView chooserGrid;
    private ChooserGridAdapter chooserAdapter;
    private ILoadingLayout refreshHeaderLayout;
    private ILoadingLayout loadMoreLayout;

    TextView noMoreView;
    private View footerView;
    LinearLayout noAccountLayout;

    private void bindViews() {
        accountListView = (PullToRefreshListView) findViewById(R.id.account_lv);
        chooserLayout = (LinearLayout) findViewById(R.id.account_chooser);
        chooserGrid = (GridView) findViewById(R.id.gv_account);

        refreshHeaderLayout = accountListView.getLoadingLayoutProxy(true, false);
        refreshHeaderLayout.setPullLabel("下拉可刷新");
        refreshHeaderLayout.setRefreshingLabel("拼命刷新中");
        refreshHeaderLayout.setReleaseLabel("松开立即刷新");
        loadMoreLayout = accountListView.getLoadingLayoutProxy(false, true);
        loadMoreLayout.setPullLabel("上拉加载更多");
        loadMoreLayout.setRefreshingLabel("拼命加载中");
        loadMoreLayout.setReleaseLabel("松开立即加载");

        // The footer is attached to the inner ListView in initData, and its noMoreView is shown
        // briefly when a load-more returns no rows.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_refresh_lv, null);
        noMoreView = (TextView) footerView.findViewById(R.id.no_more);
        noMoreView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));

        noAccountLayout = (LinearLayout) findViewById(R.id.no_accunt);
    }

    /**
     * Rows of the latest successful response, trimmed in place by filterByType before they are
     * appended to accountItems.
     */
    List<AccountBean.DataEntity.ListEntity> datas;

    @Override
    public int layoutId() {
        return R.layout.activity_account;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        setTitleTexts();
        accountListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageFirstLoading = false;
                // The stored time is written only after a successful pull-down, so an empty result
                // means none has finished yet and the label is left as it is.
                String label = SPUtils.get(AccountListActivity.this, "acountRefreshTime", "").toString();
                if (!label.equals("")) {
                    refreshHeaderLayout.setLastUpdatedLabel("最后更新时间 " + label);
                }
                isPullRefresh = true;
                page = 1;
                isFirstPage = true;
                refreshSelect();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                PageFirstLoading = false;
                isFirstPage = false;
                // The page is advanced before the request; onError steps it back so the next
                // pull-up asks for the same page again.
                page++;
                isLoadMore = true;
                refreshSelect();
            }
        });
    }

    private void setTitleTexts() {
        tvUserTitle.setText("账单");
        titleBtnRight.setText("筛选");
    }

    @Override
    public void initData() {
        super.initData();
        // selectedIndex starts at 0, so the first request carries no type or status filter.
        getAcountData(selectedIndex, BusinessConstant.account_chooser_arguments[selectedIndex]);
        accountAdapter = new AccountAdapter(activity, accountItems);
        accountListView.setAdapter(accountAdapter);
        accountListView.getRefreshableView().addFooterView(footerView);
        chooserAdapter = new ChooserGridAdapter(context, selectedIndex);
        chooserGrid.setAdapter(chooserAdapter);
        chooserGrid.setOnItemClickListener(new ChooserItemClickListener());
    }


    /**
     * Set by the gesture that starts a request and cleared when a successful response or a
     * no-network check ends it; isLoadMore is also cleared by a failed response. They decide
     * whether the list is cleared and which loading view is
     * closed.
     */
    boolean isPullRefresh = false;
    boolean isLoadMore = false;
    /**
     * One-based page index sent as billListPage; reset to 1 by every action that reloads from the
     * top.
     */
    private int page = 1;
    boolean isFirstPage = true;
    AccountAdapter accountAdapter;

    public void refreshSelect() {
        getAcountData(selectedIndex, BusinessConstant.account_chooser_arguments[selectedIndex]);
    }

    /**
     * position is an index into the chooser labels: 1 to 3 send arg as "type", 4 to 7 send it as
     * "status", and 0 sends neither, which lists everything. For example, position 5 puts status =
     * account_chooser_arguments[5]. params is cleared first so a filter from an earlier choice is
     * not carried into this request.
     */
    public void getAcountData(int position, String arg) {
        params.clear();
        params.put("billListPage", page);
        params.put("billListPageSize", 15);
        if (position > 0 && position < 4) {
            params.put("type", arg);
        } else if (position > 3 && position < 8) {
            params.put("status", arg);
        }
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        getDatas();
    }

    public void getDatas() {
        // Both checks are evaluated; a request is sent only when Wi-Fi or mobile data reports
        // connected.
        if (!(ProConstants.isWifiConnected() | ProConstants.isMobileConnected())) {
            L.i("---无网络");
            // The loading view is closed and the error path is taken one second later, while the
            // flags below are cleared at once.
            accountListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    accountListView.onRefreshComplete();
                    RequestOnError();
                }
            }, 1000);
            isPullRefresh = false;
            isLoadMore = false;
        } else {
            httpRequest(GuorenHttp.account_list, params, new RequestResult() {
                @Override
                public void onResponse(BaseBean baseBean) {
                    AccountBean response = (AccountBean) baseBean;
                    super.onResponse(baseBean);
                    if (response.getStatus() == 200) {
                        datas = response.getData().getList();
                        L.i("----datas.size------" + datas.size());
                        // Paging is judged from the row count the server returned, before
                        // filterByType trims it. A first page with, say, 9 rows switches to
                        // pull-down only, so there is no pull-up for a page that cannot exist. A
                        // full page of 15, or any later page, keeps both directions.
                        if (datas.size() < 15) {
                            if (isFirstPage) {
                                accountListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                accountListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            accountListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // A pull-down, a chooser tap or a reload replaces the list, and only a
                        // pull-up appends to it.
                        if (!isLoadMore) {
                            accountItems.clear();
                        }
                        filterByType();
                        accountItems.addAll(datas);
                        L.i("----lists.size------" + accountItems.size());
                        accountAdapter.notifyDataSetChanged();
                        showContent();
                        // This check runs after filtering, so a first page whose rows were all
                        // filtered out also shows the empty layout and disables both pulls.
                        if (datas.size() == 0 && !isLoadMore) {
                            noAccountLayout.setVisibility(View.VISIBLE);
                            accountListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            noAccountLayout.setVisibility(View.GONE);
                        }
                        if (isPullRefresh) {
                            SPUtils.put(AccountListActivity.this, "acountRefreshTime", DateUtils.getCurrentDate2());
                            accountListView.onRefreshComplete();
                            isPullRefresh = false;
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            accountListView.onRefreshComplete();
                            if (datas.size() == 0) {
                                noMoreView.setVisibility(View.VISIBLE);
                                // The timer hides the notice after 500 ms; its task runs off the
                                // UI thread, so the view change is posted back with runOnUiThread,
                                // and cancelling the timer ends its thread after the single run.
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                noMoreView.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }, 500);
                            } else {
                                accountListView.onRefreshComplete();
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    L.i(isPullRefresh + "---isRefresh");
                    // A failed pull closes the loading view and shows a toast, so the rows
                    // already on screen stay. A failed first load takes the activity's error path
                    // instead.
                    if (isLoadMore) {
                        page--;
                    }
                    if (isPullRefresh || isLoadMore) {
                        accountListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                accountListView.onRefreshComplete();
                            }
                        }, 1000);
                        ToastUtils.showShort(activity, "网络连接失败，请检查网络");
                    } else {
                        RequestOnError();
                    }
                    isLoadMore = false;
                }
            });
        }

    }

    /**
     * Keeps an item only if its type equals one of BusinessConstant.account_type. isRemove starts
     * true and, once any entry matches, becomes false and stays false for the remaining entries,
     * because the first branch then no longer applies. An item whose type matches no entry is
     * removed through the iterator, which avoids a concurrent modification error.
     */
    final void filterByType() {
        if (datas.size() > 0) {
            Iterator<AccountBean.DataEntity.ListEntity> iter = datas.iterator();
            while (iter.hasNext()) {
                AccountBean.DataEntity.ListEntity item = iter.next();
                boolean isRemove = true;
                for (int i = 0; i < BusinessConstant.account_type.length; i++) {
                    if (isRemove && !item.getType().equals(BusinessConstant.account_type[i])) {
                        isRemove = true;
                    } else {
                        isRemove = false;
                    }
                }
                if (isRemove) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Index of the chosen chooser cell; it picks both the highlighted label and the request
     * argument.
     */
    int selectedIndex = 0;
    boolean isChooserShown = false;

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                break;
            case R.id.account_chooser_bottom:
                //筛选框被点击
                L.i(initTag() + "----筛选框遮罩层被点击了----");
                chooserLayout.setVisibility(View.GONE);
                isChooserShown = false;
                break;
            case R.id.title_btn_right:
                //筛选按钮被点击
                isChooserShown = !isChooserShown;
                L.i(initTag() + "---chooser_show:" + isChooserShown);
                chooserLayout.setVisibility(isChooserShown ? View.VISIBLE : View.GONE);
                // The adapter is rebuilt each time the chooser opens, so the highlight follows the
                // current selectedIndex.
                if (isChooserShown) {
                    chooserAdapter = new ChooserGridAdapter(context, selectedIndex);
                    chooserGrid.setAdapter(chooserAdapter);
                }
                break;
        }
    }

    class ChooserItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            VdsAgent.onItemClick(this, adapterView, view, position, id);
            PageFirstLoading = true;
            L.i(initTag() + "---onItemClick---position---" + position);
            // Resetting the page and the first-page flag, with both pull flags left false, makes
            // the response replace the list instead of appending to it.
            isFirstPage = true;
            page = 1;
            selectedIndex = position;
            // Scrolls the inner list back to the top so the new filter's first rows are in view.
            accountListView.getRefreshableView().setSelection(0);
            getAcountData(selectedIndex, BusinessConstant.account_chooser_arguments[selectedIndex]);
            chooserLayout.setVisibility(View.GONE);
            isChooserShown = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i("----101----??");
        // Only a result with both request and result code 101 reloads; the list is emptied at once
        // so stale rows do not show while page 1 is fetched.
        if (requestCode == 101 && resultCode == 101) {
            L.i("----101===");
            page = 1;
            accountItems.clear();
            accountAdapter.notifyDataSetChanged();
            refreshSelect();
        }
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     */
    public void onEvent(AccountListEvent accountListEvent) {
        L.d("jdoe---OnEvent收到了消息：" + accountListEvent.getMsg());
        // Only a true message reloads; a false one is logged and ignored.
        boolean result = accountListEvent.getMsg();
        if (result) {
            page = 1;
            accountItems.clear();
            accountAdapter.notifyDataSetChanged();
            refreshSelect();
        }
    }
}
