/*
 * Detail screen for a closed buy order. initView reads the order id from the intent and binds the
 * text views. initData then queries that order, with a callback holding this activity, and sets
 * the title bar.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

public class PayCloseActivity extends TitleBarActivity{
	
	TextView gopView, priceView, timeView;
	private TextView moneyView;
	
	private int transferOutId;

	@Override
	public int layoutId() {
		return R.layout.activity_gopbuy_finish;
	}
	
	@Override
	public boolean activityState() {
		return true;
	}
	
	private void readIntent(){
		Bundle bundle =getIntent().getExtras();
		if(bundle!=null){
			// Stays 0 when the intent has no extras; the value is sent as buyinOrderId.
			transferOutId = bundle.getInt("transferOutId");
		}
	}
	
	private void bindViews(){
		gopView = (TextView) findViewById(R.id.id_gop);
		moneyView = (TextView) findViewById(2131493265);
		priceView = (TextView) findViewById(2131493267);
		timeView = (TextView) findViewById(2131493268);
	}
	
	private void setupTitle() {
		titleBtnRight.setVisibility(View.GONE);
		tvUserTitle.setText("账单详情");
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		readIntent();
		bindViews();
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		loadOrder();
		
		setupTitle();
	}
	
	public void onclick(View v) {
		
		switch(v.getId()){
		case R.id.id_title_left:
			finish();
			break;
		
		}
		
	}
	
	private void loadOrder() {
		
		// params is reused across requests, so it is cleared to drop keys left by an earlier one.
		params.clear();
		params.put("gopToken", GuorenUtils.getGopToken());
		params.put("buyinOrderId", transferOutId);
		params.put("payType", "UNION_PAY");
		httpRequest(GuorenHttp.queryBuyInOrder, params, new CloseOrderDetailCallback(this));
	}

}
