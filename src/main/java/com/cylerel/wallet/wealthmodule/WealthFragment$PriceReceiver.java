package com.cylerel.wallet.wealthmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylerel.wallet.globe.ResourcesConstants;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 
 * 接收果仁净值广播，设置产品市值和参考净值
 * 
 */
public class WealthFragment$PriceReceiver extends BroadcastReceiver {

	final WealthFragment owner;

	public WealthFragment$PriceReceiver(WealthFragment w) {
		owner = w;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives 0. That case is skipped, so both texts keep their last values.
		owner.price = intent.getDoubleExtra(ResourcesConstants.price_key, 0);
		L.i(owner.initTag() + "---PriceReceiver--price---" + owner.price);
		if (0 != owner.price) {
			// The price times the held count. For example, 10 × 2.5 = 25, and a count of 0 shows
			// 0.
			double d = owner.holdingCount * owner.price;
			L.i(owner.initTag() + "--果仁价值--" + d);
			owner.marketValueText.setText(GuorenUtils.getNumStr(d));// 金额
			owner.priceText.setText(GuorenUtils.getNumStr2(owner.price));// 净值
		}
	}
}
