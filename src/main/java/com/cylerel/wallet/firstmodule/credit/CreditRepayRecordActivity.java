/*
 * Pages the repayment records of the card whose id arrives as the "cardId" extra into a
 * pull-to-refresh list. Pulling down resets pageIndex to 0 and replaces the rows, while pulling up
 * increments pageIndex and appends. The flags isPullRefresh, isLoadMore and isRefreshFromStart
 * record which gesture started the request. The response and error callbacks read them to choose
 * between clearing and appending, to set the list mode, to stop the refresh indicator, and to roll
 * pageIndex back when a load-more fails. An empty first page shows a placeholder with a button
 * that returns to CreditRepayActivity.
 */
package com.cylerel.wallet.firstmodule.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.credit.RepayRecordBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.credit.CreditHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.DateUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class CreditRepayRecordActivity extends TitleBarActivity {

    private PullToRefreshListView listView;
    private RepayRecordAdapter adapter;
    /**
     * Rows of the most recent page only; lists accumulates across pages.
     */
    private List<RepayRecordBean.DataEntity.ListEntity> records;
    private ILoadingLayout headerLoadingLayout;
    private ILoadingLayout bottomLoadingLayout;
    /**
     * The same instance is given to the adapter, so it is mutated in place and then
     * notifyDataSetChanged is called rather than replacing the list.
     */
    private List<RepayRecordBean.DataEntity.ListEntity> lists = new ArrayList<>();
    private TextView endTextView;
    /**
     * Footer with a "no more" text, flashed for 500 ms when a load-more returns no rows.
     */
    private View endView;
    private LinearLayout noRecordLayout ;
    private Button confirmButton;
    private boolean isPullRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Page to request; raised before a pull-up request and lowered again if that request fails, so
     * the next pull-up asks for the same page.
     */
    private int cardId;
    private int pageIndex = 0;
    /**
     * True for the initial load and pull-down; together with a short page it decides whether
     * pull-up stays available.
     */
    private boolean isRefreshFromStart = true;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    private void bindViews() {
        listView = (PullToRefreshListView) findViewById(R.id.record_lv);
        // Header proxy (start only) gets pull-down labels; the second proxy (end only) gets
        // pull-up labels.
        headerLoadingLayout = listView.getLoadingLayoutProxy(true, false);
        headerLoadingLayout.setPullLabel(getString(R.string.pull_to_refresh));// 刚下拉时，显示的提示
        headerLoadingLayout.setRefreshingLabel(getString(R.string.hard_refreshing));// 刷新时
        headerLoadingLayout.setReleaseLabel(getString(R.string.loss_to_refresh));// 下来达到一定距离时，显示的提示

        //上拉加载更多
        bottomLoadingLayout = listView.getLoadingLayoutProxy(false, true);
        bottomLoadingLayout.setPullLabel(getString(R.string.pull_up_to_load_more));
        bottomLoadingLayout.setRefreshingLabel(getString(R.string.hard_loading));
        bottomLoadingLayout.setReleaseLabel(getString(R.string.loss_to_load));

        // Inflated without a parent; it is attached as a list footer in initData.
        endView = LayoutInflater.from(this).inflate(R.layout.footer_refresh_lv, null);
        endTextView = (TextView) endView.findViewById(R.id.no_more);
        endTextView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));

        noRecordLayout = (LinearLayout) findViewById(R.id.no_record) ;

        confirmButton = (Button) findViewById(R.id.btn_confirm_repay_record);

    }

    @Override
    public int layoutId() {
        return R.layout.activity_credit_repay_record;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        loadIntentData();
        showTitle();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listPullToRefreshBase) {
                //Do work to refresh the list here.
                PageFirstLoading = false;
                // The time stored after the last successful pull-down; the label is updated only
                // once such a time exists.
                String currentTime = SPUtils.get(CreditRepayRecordActivity.this, "RecordRefreshTime", "").toString();
                if (!currentTime.equals(""))
                    headerLoadingLayout.setLastUpdatedLabel(getString(R.string.last_refresh_time) + currentTime);
                isPullRefresh = true;
                pageIndex = 0;
                isRefreshFromStart = true;
                refreshSelect();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listPullToRefreshBase) {
                //上拉加载更多
                PageFirstLoading = false;
                isRefreshFromStart = false;
                pageIndex++;
                isLoadMore = true;
                refreshSelect();
            }
        });
    }

    private void loadIntentData() {
        bundle = getIntent().getExtras();
        cardId = bundle.getInt("cardId");
    }

    private void showTitle() {
        tvUserTitle.setText(getString(R.string.repayrecord));
        titleBtnRight.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // The request is started before the adapter exists; handleRecords calls
        // adapter.notifyDataSetChanged, so it relies on the reply arriving after this method has
        // finished.
        loadRecords(cardId, 0);
        adapter = new RepayRecordAdapter(activity, lists);
        listView.setAdapter(adapter);
        //添加“没有更多信息”的View
        listView.getRefreshableView().addFooterView(endView);
    }

    private void loadRecords(int cardId, int pageIndex) {
        // Either Wi-Fi or mobile data counts as connected; the non-short-circuit | still evaluates
        // both checks.
        boolean isNetWorkConnect = ProConstants.isWifiConnected() | ProConstants.isMobileConnected();
        if (!isNetWorkConnect) {
            L.i("---无网络");
            // With no network, the refresh indicator is stopped after a one-second delay and the
            // error view is shown. The flags and page index are reset at once.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    RequestOnError();
                }
            }, 1000);
            if (isLoadMore) {
                // The parameter shadows the field, so the outer instance's pageIndex is named
                // explicitly.
                CreditRepayRecordActivity.this.pageIndex--;
            }
            isPullRefresh = false;
            isLoadMore = false;
        } else {
            new CreditHttp(initTag()).creditRepayRecord(cardId, pageIndex, new RequestResultCallBack() {
                @Override
                public void onResponse(BaseBean result) {
                    super.onResponse(result);
                    handleRecords((RepayRecordBean) result);
                }

                public void handleRecords(RepayRecordBean result) {
                    if (result.getStatus() == 200) {
                        records = result.getData().getList();
                        L.i("----datas.size------" + records.size());
                        // A page under 10 rows ends pulling only when refreshing from the start.
                        // For example, a first load of 7 rows gives PULL_FROM_START. A load-more
                        // returning 7 rows keeps BOTH, so a later pull-up can fetch an empty page
                        // and flash the footer.
                        if (records.size() < 10) {
                            if (isRefreshFromStart) {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // Only a load-more appends; the initial load and pull-down replace all
                        // rows.
                        if (!isLoadMore) {
                            lists.clear();
                        }
                        lists.addAll(records);
                        L.i("----lists.size------" + lists.size());
                        adapter.notifyDataSetChanged();
                        showContent();
                        //没有任何记录时，进行提示。
                        if(records.size() == 0 && !isLoadMore){
                            noRecordLayout.setVisibility(View.VISIBLE);
                            confirmButton.setVisibility(View.VISIBLE);
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }else{
                            noRecordLayout.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.GONE);
                        }
                        if (isPullRefresh) {
                            // The saved time feeds the "last refresh" label on the next pull-down.
                            SPUtils.put(CreditRepayRecordActivity.this, "RecordRefreshTime", DateUtils.getCurrentDate2());
                            listView.onRefreshComplete();
                            isPullRefresh = false;
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            listView.onRefreshComplete();
                            // The Timer fires on a background thread, so hiding the footer is
                            // posted to the UI thread; the timer cancels itself after its single
                            // run.
                            if (records.size() == 0) {
                                endTextView.setVisibility(View.VISIBLE);
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                endTextView.setVisibility(View.GONE);
                                            }
                                        });

                                    }
                                }, 500);
                            } else {
                                listView.onRefreshComplete();
                            }

                        }
                    } else {
                        // A non-200 status undoes the page increment of a load-more and stops any
                        // running indicator without touching the rows.
                        if (isLoadMore) {
                            CreditRepayRecordActivity.this.pageIndex--;
                        }
                        if (isPullRefresh || isLoadMore) {
                            listView.onRefreshComplete();
                        }
                        isPullRefresh = false;
                        isLoadMore = false;
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    L.i(isPullRefresh + "---isRefresh");
                    // Failures during a gesture toast and stop the indicator after a delay. A
                    // failure of the initial load, which has neither flag set, shows the error
                    // view instead.
                    if (isPullRefresh || isLoadMore) {
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        }, 1000);
                        ToastUtils.showShort(activity, getString(R.string.net_connect_failed_please_check));
                        if (isLoadMore) {
                            CreditRepayRecordActivity.this.pageIndex--;
                        }
                        isPullRefresh = false;
                        isLoadMore = false;
                    } else {
                        RequestOnError();
                    }
                }
            });
        }

    }


    /**
     * 刷新操作方法
     */

    public void refreshSelect() {
        // Uses the field pageIndex as already adjusted by the pull gesture.
        loadRecords(cardId, pageIndex);
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_confirm_repay_record:
                // From the empty-record placeholder, returns to CreditRepayActivity by popping the
                // screens above it.
                ProHelper.getScreenHelper().popActivitiesAbove(CreditRepayActivity.class);
        }
    }

}
