/*
 * Shows history income as a pull-to-refresh list, with a header that holds total income and a
 * count. initView inflates the header and sets the list to refresh only when pulled from the end,
 * using HistoryRefreshListener. initData attaches the header and an adapter over incomeList, then
 * sends two requests: the total, and the list page given by pageNo. pageNo and loading are
 * package-visible state that the listener and callbacks can reach through the activity.
 */
package com.cylerel.wallet.wealthmodule;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.model.bean.wealthpage.HistoryIncome$DataEntity$ListEntity;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase$Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史收益
 */
public class HistoryIncomeActivity extends TitleBarActivity {

	TextView headerTotal;// 历史总收益
	private TextView headerCount;// 转让次数
	private View headerView;
	PullToRefreshListView listView;
	HistoryIncomeAdapter adapter;
	int pageNo = 1;
	Boolean loading = false;

	List<HistoryIncome$DataEntity$ListEntity> incomeList = new ArrayList<HistoryIncome$DataEntity$ListEntity>();

	private void initViews() {
		// Inflated with no parent because it is not placed in this layout; initData adds it to the
		// list as a header view.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.history_list_header, null);
		headerTotal = (TextView) headerView
				.findViewById(R.id.history_income_total_income);
		headerCount = (TextView) headerView
				.findViewById(R.id.history_income_count);
		listView = (PullToRefreshListView) findViewById(R.id.record_listview);
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy();
		startLabels.setPullLabel("");// 刚拉动时，显示的提示
		startLabels.setRefreshingLabel("正在刷新");// 刷新时
		startLabels.setReleaseLabel("松开刷新");// 拉动达到一定距离时，显示的提示
	}

	/**
	 * 获取历史收益和列表
	 */
	private void loadData() {
		// Both requests reuse the shared params map, and each one clears it before filling it.
		requestTotal();
		requestIncomeList();
	}

	/**
	 * 累计收益
	 */
	private void requestTotal() {
		params.clear();
		params.put("gopToken", GuorenUtils.getGopToken());
		httpRequest(GuorenHttp.gop_income, params,
				new HistoryIncomeCallback(HistoryIncomeActivity.this));
	}

	/**
	 * 获取历史收益列表页
	 */
	final void requestIncomeList() {
		params.clear();
		params.put("gopToken", GuorenUtils.getGopToken());
		// pageNo starts at 1; each request asks for that page with 15 entries per page.
		params.put("pageNo", pageNo);
		params.put("pageSize", 15);
		httpRequest(GuorenHttp.gop_totalIncomeList, params,
				new HistoryIncomeListCallback(this));
	}

	@Override
	protected void initView() {
		super.initView();
		initViews();
		showLoading();
		tvUserTitle.setText("历史收益");
		titleBtnRight.setVisibility(View.GONE);
		// Only pulling up at the bottom of the list triggers the refresh listener; pulling down at
		// the top does nothing.
		listView.setMode(PullToRefreshBase$Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new HistoryRefreshListener(this));
	}

	@Override
	protected void initData() {
		super.initData();
		// 加listheader
		listView.getRefreshableView().addHeaderView(headerView);
		adapter = new HistoryIncomeAdapter(HistoryIncomeActivity.this,
				incomeList);
		listView.setAdapter(adapter);
		loadData();
	}

	@Override
	public int layoutId() {
		return R.layout.activity_history_income;
	}

	/**
	 * Only the left title button is handled, and it closes the activity; every other id is
	 * ignored.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean activityState() {
		return true;
	}

}
