package com.cylerel.wallet.wealthmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylerel.wallet.globe.ResourcesConstants;
import com.cylerel.wallet.project.L;

/**
 * 
 * 接收果仁价格曲线图标签广播
 */
public class FragmentPrice$PriceTagReceiver extends BroadcastReceiver {

	/**
	 * Holds the fragment so the received tag can be written into it and the graph redrawn.
	 */
	final FragmentPrice owner;

	public FragmentPrice$PriceTagReceiver(FragmentPrice p) {
		owner = p;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra falls back to 0, the 30-day graph. onReceive runs on the main thread, so
		// showGraph may touch views.
		owner.priceTag = intent.getIntExtra(ResourcesConstants.price_tag_key,
				0);
		L.i(owner.initTag() + "---PriceTagReceiver--" + owner.priceTag);
		owner.showGraph();
	}

}
