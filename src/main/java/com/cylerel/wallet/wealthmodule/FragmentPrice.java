/*
 * Shows either a 30-day or a 7-day price curve in one shared container. Which one is chosen by
 * priceTag, which only PriceTagReceiver changes, from a broadcast. showGraph requests the matching
 * period's data while its list is still empty. Once the list holds entries, it builds that
 * period's graph and swaps it into the container. The receiver is registered with the host
 * activity in onCreate and unregistered in onDestroy, so both calls must stay paired on the same
 * activity.
 */
package com.cylerel.wallet.wealthmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cylerel.wallet.R;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.globe.ResourcesConstants;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.model.bean.wealthpage.PriceWeek$DataEntity$ListEntity;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.wealthmodule.graph.PriceMonthGraph;
import com.cylerel.wallet.wealthmodule.graph.PriceWeekGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * 果仁价格，一个月或者一周的曲线图
 * 
 */
public class FragmentPrice extends ViewpagerFragment {

	List<PriceWeek$DataEntity$ListEntity> historyList = new ArrayList<PriceWeek$DataEntity$ListEntity>();
	List<PriceWeek$DataEntity$ListEntity> monthList = new ArrayList<PriceWeek$DataEntity$ListEntity>();
	List<PriceWeek$DataEntity$ListEntity> weekList = new ArrayList<PriceWeek$DataEntity$ListEntity>();

	PriceMonthGraph monthGraph;
	PriceWeekGraph weekGraph;

	FrameLayout container;

	PriceTagReceiver tagReceiver;

	/**
	 * Any value other than 0 or 1 makes showGraph do nothing but return.
	 */
	int priceTag = 0;// 0-30日 1-7日

	private void findViews() {
		container = (FrameLayout) mContentView.findViewById(R.id.price_container);
	}

	/**
	 * Each graph object is created once and reused, so switching back and forth between tabs only
	 * swaps views. An empty list triggers a request instead of drawing anything.
	 */
	final void showGraph() {
		if (priceTag == 0) {
			if (monthList.size() == 0) {
				requestMonthPrice();
			} else {
				if (monthGraph == null) {
					monthGraph = new PriceMonthGraph(getActivity(), monthList,
							container);
				}
				container.removeAllViews();
				container.addView(monthGraph);
				container.postInvalidate();
			}
			L.i(initTag() + "--30日曲线--");
		} else if (priceTag == 1) {
			if (weekList.size() == 0) {
				requestWeekPrice();
			} else {
				if (weekGraph == null) {
					weekGraph = new PriceWeekGraph(getActivity(), weekList,
							container);
				}
				container.removeAllViews();
				container.addView(weekGraph);
				container.postInvalidate();
			}
			L.i(initTag() + "--7日曲线--");
		}
	}

	/**
	 * 30日净值
	 */
	private void requestMonthPrice() {
		// params is shared by both request methods, so it is cleared first; otherwise gopToken and
		// historyDay from an earlier request would carry over.
		params.clear();
		params.put("historyDay", 30);
		params.put("gopToken", GuorenUtils.getGopToken());
		// MonthPriceCallback is given this fragment; the request asks for 30 days of history,
		// while requestWeekPrice asks for 7.
		httpRequest(GuorenHttp.gop_history_price, params,
				new MonthPriceCallback(FragmentPrice.this));
	}

	/**
	 * 7日净值
	 */
	private void requestWeekPrice() {
		params.clear();
		params.put("historyDay", 7);
		params.put("gopToken", GuorenUtils.getGopToken());
		httpRequest(GuorenHttp.gop_history_price, params,
				new WeekPriceCallback(FragmentPrice.this));
	}

	@Override
	public void initData() {
		super.initData();
		L.i(initTag() + "---initData---");
	}

	@Override
	public void initView() {
		super.initView();
		findViews();
		L.i(initTag() + "----initView--");

	}

	@Override
	public int layoutId() {
		return R.layout.price_graph_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver();
	}

	@Override
	public void onDestroy() {
		// tagReceiver is created and registered in onCreate, so this unregisters the same instance
		// with the same activity.
		getActivity().unregisterReceiver(tagReceiver);
		super.onDestroy();
	}

	/**
	 * 注册广播
	 */
	public void registerReceiver() {
		tagReceiver = new PriceTagReceiver(this);
		IntentFilter it = new IntentFilter();
		// This action string must match the one WealthFragment.sendPriceTag broadcasts, or tab
		// switches never reach this fragment.
		it.addAction("com.cylerel.wallet.pricetag.receiver");
		getActivity().registerReceiver(tagReceiver, it);
		L.i(initTag() + "---已注册广播---");
	}

	/**
	 * 
	 * 接收果仁价格曲线图标签广播
	 */
	public static class PriceTagReceiver extends BroadcastReceiver {

		final FragmentPrice owner;

		public PriceTagReceiver(FragmentPrice p) {
			owner = p;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra falls back to 0, which selects the 30-day curve.
			owner.priceTag = intent.getIntExtra(ResourcesConstants.price_tag_key,
					0);
			L.i(owner.initTag() + "---PriceTagReceiver--" + owner.priceTag);
			owner.showGraph();
		}

	}
}
