/*
 * Receipt screen for a paid buy order. initView binds the detail views and the title, and initData
 * queries the order whose id came in the intent, with PaySuccessCallback receiving this activity.
 * The title bar's back button and id_back both just finish the screen.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.utils.GuorenUtils;

public class PaySuccessActivity extends BaseActivity{
	
	private TextView titleView;
	private Button actionButton;
	
	TextView orderNoView, payMoneyView, gopNumView, priceView, timeView, statusView;

	@Override
	public int layoutId() {
		return R.layout.activity_gopbuy_success;
	}
	
	@Override
	public boolean activityState() {
		return true;
	}

	@Override
	protected void initData() {
		super.initData();
		
		Bundle bundle = getIntent().getExtras();
		// Requires intent extras; a missing orderId key yields 0, which is still sent.
		int orderId = bundle.getInt("orderId");
		String token = GuorenUtils.getGopToken();
		// params is reused across requests, so it is cleared before this order's keys are added.
		params.clear();
		params.put("gopToken", token);
		params.put("buyinOrderId", orderId);  
		params.put("payType", "UNION_PAY");
		httpRequest(GuorenHttp.queryBuyInOrder, params, new PaySuccessCallback(this));
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		titleView = (TextView) findViewById(R.id.id_title);
		actionButton = (Button) findViewById(R.id.id_title_right);
		orderNoView = (TextView) findViewById(R.id.id_order_no);
		payMoneyView = (TextView) findViewById(2131493192);
		gopNumView = (TextView) findViewById(2131493193);
		priceView = (TextView) findViewById(2131493184);
		timeView = (TextView) findViewById(2131493194);
		statusView = (TextView) findViewById(2131493195);
		
		titleView.setText("买果仁");
		actionButton.setVisibility(View.GONE);
	}

	public void onclick(View v) {
		switch(v.getId()){
		case R.id.id_title_left:
			finish();
			break;
		case R.id.id_back:
			finish();
			break;
		}
		
	}

}
