package com.cylerel.wallet.firstmodule.account;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.cylerel.wallet.utils.GuorenUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bill list screen with pull-to-refresh paging and a filter chooser. selectedTypeIndex picks both
 * the chooser cell and the filter sent with each request.
 */
public class AccountActivity extends TitleBarActivity {

    PullToRefreshListView pullRefreshList;
    private GridView chooserGrid;
    LinearLayout chooserLayout;

    ILoadingLayout headerLoadingLayout;
    private ILoadingLayout footerLoadingLayout;
    AccountListAdapter listAdapter;

    List<AccountBean.DataEntity.ListEntity> accountItems = new ArrayList<>();
    List<AccountBean.DataEntity.ListEntity> pageItems;
    private ChooserGridAdapter chooserAdapter;
    boolean refreshing = false, loadingMore = false;

    int page = 1;
    boolean hasMore = true;

    private View footerView;
    TextView loadingText;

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
        // The request is sent before the adapter is attached. The adapter wraps accountItems
        // itself, so items added to that list later show up once the adapter is notified.
        getAcountData(selectedTypeIndex, GuorenConsts.ACCOUNT_FILTER_CHOOSER_R[selectedTypeIndex]);

        listAdapter = new AccountListAdapter(activity,accountItems);
        pullRefreshList.setAdapter(listAdapter);
        pullRefreshList.getRefreshableView().addFooterView(footerView);

        chooserAdapter = new ChooserGridAdapter(context, selectedTypeIndex);
        chooserGrid.setAdapter(chooserAdapter);
        chooserGrid.setOnItemClickListener(new ChooserItemClickListener(this));
    }

    public void getAcountData(int index, String typeKey) {
        // params is shared by every request from this screen, so it is cleared to stop a stale
        // type or status filter from leaking into the next query.
        params.clear();
        params.put("billListPage", page);
        params.put("billListPageSize", 15);
        // Index 0 sends no filter. Indexes 1 to 3 send the key as "type" and 4 to 7 send it as
        // "status"; for example, index 5 sends status=ACCOUNT_FILTER_CHOOSER_R[5]. Any index from
        // 8 up also sends no filter.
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
            // Offline, no request is made. The flags are cleared at once so a later pull can start
            // again, and the failure handling runs about one second later.
            pullRefreshList.postDelayed(new NetworkFailRunnable(this), 1000);
            refreshing = false;
            loadingMore = false;
        } else {
            httpRequest(ApiPath.BILL_LIST, params, new AccountDataCallback(this));
        }
    }

    public void refreshSelect(){
        getAcountData(selectedTypeIndex, GuorenConsts.ACCOUNT_FILTER_CHOOSER_R[selectedTypeIndex]);
    }

    public void onEvent(AccountListEvent event) {
        LogUtils.info("jdoe" + "---OnEvent收到了消息：" + event.getMsg());
        if (event.getMsg()) {
            // Going back to page 1 and emptying the list first makes the reload replace the rows
            // instead of appending to them.
            page = 1;
            accountItems.clear();
            refreshSelect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug("----101----??");
        // Only a result where both the request code and the result code are 101 triggers the
        // reload.
        if(requestCode == 101 && resultCode == 101) {
            LogUtils.debug("----101===");
            page = 1;
            accountItems.clear();
            refreshSelect();
        }

    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                BaseApp.getAppManager().backTo(HomeActivity.class);
                break;
            case R.id.title_ib_right:
                chooserShown = !chooserShown;
                LogUtils.debug(initTag() + "---chooser_show:" + chooserShown);
                chooserLayout.setVisibility(chooserShown? View.VISIBLE : View.GONE);

                if (chooserShown) {
                    // The adapter is rebuilt on every open so the highlighted cell matches the
                    // current selectedTypeIndex.
                    chooserAdapter = new ChooserGridAdapter(context, selectedTypeIndex);
                    chooserGrid.setAdapter(chooserAdapter);
                }
                break;
            case R.id.chooser_mask:
                LogUtils.debug(initTag() + "----筛选框遮罩层被点击了----");
                chooserLayout.setVisibility(View.GONE);
        }
    }

}
