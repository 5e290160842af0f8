/*
 * Drives the wealth page. It requests holdings, income and the first income page, and starts
 * PriceService. Price broadcasts update the market value (holdingCount × price) and the price
 * text. Message broadcasts show a new-message dot. A two-page ViewPager shows the charts, and
 * switchView recolours the tabs from showIncome and broadcasts a price tag that FragmentPrice
 * reacts to. onStart registers receivers and starts the service; onStop stops it and drops the
 * price receiver. onDestroy unregisters the message receiver.
 */
package com.cylerel.wallet.wealthmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.message.MessageListActivity;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.globe.ResourcesConstants;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.service.PriceService;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 财富模块，年化收益、果仁价格
 * 
 */
public class WealthFragment extends ViewpagerFragment implements
		View.OnClickListener {

	LinearLayout incomeLayout;// 收益信息布局
	LinearLayout priceLayout;// 价格信息布局

	TextView labelOne, labelTwo, labelThree, labelFour;
	TextView marketValueText, priceText, tipText;// 市值，今日净值，提示
	TextView tabLeft, tabRight;// 切换的顶部标记

	private RadioButton radioIncome, radioPrice;
	private RadioGroup radioGroup;
	ViewPager pager;

	/**
	 * Looked up with the same id as incomeLayout, so clicks on it reach onClick as R.id.income.
	 */
	private LinearLayout incomeEntry;// 收益入口

	PagerAdapter pagerAdapter;// 曲线图

	int[] tabBackgrounds = new int[] { R.drawable.wealth_left_checked,
			R.drawable.wealth_right_checked };

	/**
	 * Starts at 0, so a price broadcast that arrives before this is set shows a market value of 0.
	 */
	double holdingCount = 0;// 持有果仁数
	double price = 0;// 果仁价格
	boolean showIncome = true; // 标记。true：正在显示收益率 false：正在显示果仁价格走势

	double totalIncome = 0;
	double totalYield = 0;

	/**
	 * Rebuilt in both initData and onStart; stopService in onStop matches on the service
	 * component, so whichever instance is current works.
	 */
	Intent serviceIntent;

	PriceReceiver priceReceiver;
	MsgReceiver msgReceiver;

	private void findViews() {
		incomeLayout = (LinearLayout) mContentView.findViewById(R.id.income);
		labelOne = (TextView) mContentView.findViewById(R.id.label_1);
		labelTwo = (TextView) mContentView.findViewById(R.id.label_2);
		labelThree = (TextView) mContentView.findViewById(R.id.label_3);
		labelFour = (TextView) mContentView.findViewById(R.id.label_4);
		marketValueText = (TextView) mContentView.findViewById(R.id.market_val);
		priceText = (TextView) mContentView.findViewById(R.id.price_val);
		tipText = (TextView) mContentView
				.findViewById(R.id.notice_history_earn);
		priceLayout = (LinearLayout) mContentView
				.findViewById(R.id.price_layout);
		radioIncome = (RadioButton) mContentView.findViewById(R.id.history);
		radioPrice = (RadioButton) mContentView
				.findViewById(R.id.carrier_complaint);
		radioGroup = (RadioGroup) mContentView.findViewById(R.id.waylist);
		pager = (ViewPager) mContentView.findViewById(R.id.charts);
		incomeEntry = (LinearLayout) mContentView.findViewById(R.id.income);
		tabLeft = (TextView) mContentView.findViewById(R.id.waring_text);
		tabRight = (TextView) mContentView.findViewById(R.id.holiday_ico);
	}

	/**
	 * 获取持有果仁和收益
	 */
	private void loadData() {
		requestHoldings();// 持有果仁
		requestIncome();// 累计收益和昨日收益
	}

	/**
	 * 累计收益和昨日收益
	 */
	private void requestIncome() {
		params.clear();
		params.put("gopToken", GuorenUtils.getGopToken());
		httpRequest(GuorenHttp.gop_income, params,
				new WealthIncomeCallback(WealthFragment.this));
	}

	/**
	 * 获取历史收益列表
	 */
	private void requestIncomeList() {
		params.clear();
		params.put("gopToken", GuorenUtils.getGopToken());
		// Always asks for the first page of 15 entries; HistoryIncomeActivity handles later pages.
		params.put("pageNo", 1);
		params.put("pageSize", 15);
		httpRequest(GuorenHttp.gop_totalIncomeList, params,
				new WealthIncomeListCallback(WealthFragment.this));
	}

	/**
	 * 持有果仁数
	 */
	private void requestHoldings() {
		params.clear();
		params.put("gopToken", GuorenUtils.getGopToken());
		httpRequest(GuorenHttp.mygop_num, params, new HoldingCallback(
				WealthFragment.this));
	}

	/**
	 * 发送果仁价格走势的标签广播<br>
	 * 0-30日，1-7日
	 */
	protected void sendPriceTag(int tag) {
		L.i(initTag() + "--price_tag--" + tag);
		Intent it = new Intent();
		it.setAction("com.cylerel.wallet.pricetag.receiver");
		it.putExtra(ResourcesConstants.price_tag_key, tag);
		getActivity().sendBroadcast(it);
	}

	@Override
	public boolean activityState() {
		return true;
	}

	@Override
	protected void initData() {
		super.initData();
		// showContent follows a few lines later without waiting for any response, so the loading
		// state lasts only through this setup.
		showLoading();
		requestIncomeList();
		loadData();
		// 开启净值服务
		registerPriceReceiver();
		serviceIntent = new Intent(CylerelApplication.application,
				PriceService.class);
		CylerelApplication.application.startService(serviceIntent);
		showContent();
		tvUserTitle.setText("财富");
		titleLayout.setVisibility(View.GONE);
		titleIbLeft.setVisibility(View.GONE);
		titleBtnRight.setText("消息");
		titleBtnRight.setOnClickListener(this);
		incomeEntry.setOnClickListener(this);
		if (CylerelApplication.hasNewMessage) {
			new_msg_dot.setVisibility(View.VISIBLE);
		} else {
			new_msg_dot.setVisibility(View.GONE);
		}
		// With two pages and a limit of 1, both chart fragments stay alive while either one is
		// shown.
		pager.setOffscreenPageLimit(1);
		// The child fragment manager is used because the chart pages are fragments nested inside
		// this fragment.
		pagerAdapter = new WealthGraphPager(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	@Override
	public void initView() {
		super.initView();
		findViews();
		tipText.setVisibility(View.VISIBLE);
		priceLayout.setVisibility(View.GONE);
		tabLeft.setBackgroundResource(R.drawable.wealth_tab_checked);// 左tab
		tabRight.setBackgroundResource(R.drawable.wealth_tab_unchecked);// 右tab
	}

	@Override
	public int layoutId() {
		return R.layout.wealth_fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_right:
			// The flag is cleared before opening the message list, so onStart hides the dot on
			// return until another message arrives.
			CylerelApplication.hasNewMessage = false;
			intent2Activity(getActivity(), MessageListActivity.class);
			new_msg_dot.setVisibility(View.GONE);
			break;
		case R.id.income:
			// 进入收益列表页
			intent2Activity(getActivity(), HistoryIncomeActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// msgReceiver is registered in onStart and unregistered only here, so it keeps receiving
		// while the fragment is stopped.
		CylerelApplication.application.unregisterReceiver(msgReceiver);
		L.i(initTag() + "---onDestroy---");
	}

	@Override
	public void onStart() {
		super.onStart();
		registerPriceReceiver();
		registerMsgReceiver();
		serviceIntent = new Intent(CylerelApplication.application,
				PriceService.class);
		CylerelApplication.application.startService(serviceIntent);
		if (CylerelApplication.hasNewMessage) {
			new_msg_dot.setVisibility(View.VISIBLE);
		} else {
			new_msg_dot.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Setting the field to null below lets the guard in registerPriceReceiver pass again on
		// the next onStart.
		CylerelApplication.application.stopService(serviceIntent);
		CylerelApplication.application.unregisterReceiver(priceReceiver);
		priceReceiver = null;
	}

	/**
	 * 打开净值广播
	 */
	public void registerPriceReceiver() {
		if (priceReceiver != null) {
			return;
		}
		priceReceiver = new PriceReceiver(this);
		IntentFilter it = new IntentFilter();
		it.addAction("com.cylerel.wallet.price.receiver");
		CylerelApplication.application.registerReceiver(priceReceiver, it);
	}

	/**
	 * 消息到达广播
	 */
	public void registerMsgReceiver() {
		if (msgReceiver != null) {
			return;
		}
		msgReceiver = new MsgReceiver(this);
		IntentFilter it = new IntentFilter();
		it.addAction("com.umeng.message.MessageReceiver");
		CylerelApplication.application.registerReceiver(msgReceiver, it);
	}

	/**
	 * 切换viewpager
	 */
	public void switchView() {
		// When showIncome is true, the left tab is marked checked and tag 0 is sent; when false,
		// the right tab is checked and tag 1 is sent.
		tabLeft.setBackgroundResource(showIncome ? R.drawable.wealth_tab_checked
				: R.drawable.wealth_tab_unchecked);
		tabRight.setBackgroundResource(showIncome ? R.drawable.wealth_tab_unchecked
				: R.drawable.wealth_tab_checked);
		if (showIncome) {
			radioIncome.setTextColor(getResources().getColor(R.color.white));
			radioPrice.setTextColor(getResources().getColor(
					R.color.color_font_grenn));
			sendPriceTag(0);
			pagerAdapter.notifyDataSetChanged();
		} else {
			radioIncome.setTextColor(getResources().getColor(
					R.color.color_font_grenn));
			radioPrice.setTextColor(getResources().getColor(R.color.white));
			sendPriceTag(1);
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * 接收果仁净值广播，设置产品市值和参考净值
	 * 
	 */
	public static class PriceReceiver extends BroadcastReceiver {

		final WealthFragment owner;

		public PriceReceiver(WealthFragment w) {
			owner = w;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, and 0 skips the update, so the labels keep their last
			// values.
			owner.price = intent.getDoubleExtra(ResourcesConstants.price_key, 0);
			L.i(owner.initTag() + "---PriceReceiver--price---" + owner.price);
			if (0 != owner.price) {
				// For example, 2.5 held at a price of 4.0 gives 10.0, which is passed to getNumStr
				// for the market value.
				double d = owner.holdingCount * owner.price;
				L.i(owner.initTag() + "--果仁价值--" + d);
				owner.marketValueText.setText(GuorenUtils.getNumStr(d));// 金额
				owner.priceText.setText(GuorenUtils.getNumStr2(owner.price));// 净值
			}
		}
	}

	/**
	 * 消息到达广播接收器
	 * 
	 */
	public static class MsgReceiver extends BroadcastReceiver {

		final WealthFragment owner;

		public MsgReceiver(WealthFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// This only shows the dot. It does not set CylerelApplication.hasNewMessage.
			owner.new_msg_dot.setVisibility(View.VISIBLE);
			L.i("---财富页接收到消息--");
		}

	}
}
