/*
 * Paged red-packet history list with pull-up loading. initData creates the HTTP client and the
 * shared allRecords list, hands that list to the adapter, then requests page 1. Each successful
 * page is appended to allRecords and advances pageNum, and a pull-up gesture goes through
 * refreshSelect to getDatas for the next page. Pulling is switched off once a page returns fewer
 * than 15 records, and pull-down does nothing.
 */
package com.cylerel.wallet.bonus;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.bonus.BonusListBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bonus.BonusHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 红包记录页面
 */
public class BonusHistoryActivity extends TitleBarActivity {

    private TextView totalText;
    private PullToRefreshListView listView;
    private BonusHttp bonusHttp;
    /**
     * Holds only the most recently received page; it is used to decide whether more pages may
     * exist.
     */
    private List<BonusListBean.DataBean.ReceivedRecordsBean> receivedRecords;
    /**
     * This is the same list instance the adapter shows, so it must be changed in place with
     * addAll; replacing it would detach the adapter.
     */
    private List<BonusListBean.DataBean.ReceivedRecordsBean> allRecords;
    /**
     * Next page to request. It starts at 1 and advances only after a status-200 response, so a
     * failed or rejected request retries the same page.
     */
    private int pageNum = 1;
    private BonusAdapter adapter;

    private ILoadingLayout loadingLayout;//上拉加载布局


    @Override
    public int layoutId() {
        return R.layout.activity_bonus_history;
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
    public void initView() {
        super.initView();
        bindViews();
        tvUserTitle.setText(getResources().getString(R.string.bonus_title));
        titleBtnRight.setVisibility(View.GONE);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                L.i(initTag() + "---onPullUpToRefresh---");
                refreshSelect();
            }

        });

    }

    /**
     * 刷新选择
     */
    public void refreshSelect() {
        getDatas();
    }

    private void bindViews() {
        totalText = (TextView) findViewById(R.id.tv_bonus_allhistory);
        listView = (PullToRefreshListView) findViewById(R.id.bonus_lv);
        // The arguments select the end (pull-up) loading layout and not the start one, so these
        // labels apply only to load-more.
        loadingLayout = listView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        loadingLayout.setRefreshingLabel("");// 刷新时
        loadingLayout.setReleaseLabel("松开立即加载");// 松开时
    }

    @Override
    public void initData() {
        super.initData();
        bonusHttp = new BonusHttp(initTag());
        allRecords = new ArrayList<>();
        adapter = new BonusAdapter(activity, allRecords);
        listView.setAdapter(adapter);
        getDatas();
    }

    public void getDatas() {
        // With neither Wi-Fi nor mobile connected, no request is sent and pageNum is unchanged.
        // After 1000 ms the refresh indicator is stopped and RequestOnError is called.
        if (!(ProConstants.isWifiConnected() | ProConstants.isMobileConnected())) {
            L.i("");
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.onRefreshComplete();
                    RequestOnError();
                }
            }, 1000);
        } else {
            bonusHttp.BonusList(pageNum, new RequestResultCallBack() {
                // Both overloads cast the result to BonusListBean; any other result type would
                // throw ClassCastException.
                @Override
                public void onResponse(BaseBean result) {
                    handleBonusList((BonusListBean) result);
                }

                @Override
                public void onResponse(Object result) {
                    handleBonusList((BonusListBean) result);
                }

                public void handleBonusList(BonusListBean bean) {
                    // Inside the anonymous callback, super refers to RequestResultCallBack, so its
                    // own onResponse runs before the status is read.
                    super.onResponse(bean);
                    if (bean.getStatus() == 200) {
                        receivedRecords = bean.getData().getReceivedRecords();
                        allRecords.addAll(receivedRecords);
                        // A zero total leaves the text view unchanged, keeping its layout default
                        // or a value shown earlier.
                        if (bean.getData().bonusMoneyTotal != 0) {
                            totalText.setText(GuorenUtils.getNumStr2(bean.getData().bonusMoneyTotal));
                        }
                        pageNum++;
                        L.i("----lists.size------" + allRecords.size());
                        adapter.notifyDataSetChanged();
                        showContent();
                        L.i(initTag() + "---onRefreshCompletetest---");
                        listView.onRefreshComplete();
                        // Treats 15 as the page size. A 15-row page keeps pull-up enabled, but a
                        // 9-row page sets DISABLED and stops further loads; a last page of exactly
                        // 15 is followed by one more request.
                        if (receivedRecords.size() < 15) {
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        // The refresh indicator is stopped, but nothing is appended and pageNum is
                        // not advanced.
                        listView.onRefreshComplete();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    // The indicator is stopped 1000 ms later, as in the offline branch, and
                    // pageNum stays put so the next pull-up asks for the same page.
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                    ToastUtils.showShort(activity, "");
                }
            });
        }
    }


    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
        }
    }
}
