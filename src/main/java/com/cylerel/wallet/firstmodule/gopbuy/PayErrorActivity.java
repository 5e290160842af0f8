/*
 * Screen for a failed buy order. It queries the order by the id from the intent, and
 * ErrorOrderDetailCallback receives this activity for the reply. The action button starts
 * GopBuyPayActivity with the order's amounts so payment can be tried again.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.utils.GuorenUtils;

public class PayErrorActivity extends BaseActivity{
	
	private Button actionButton;
	private TextView titleView;
	TextView gopNumView, priceView, payMoneyView;
	
	/**
	 * Read in onclick, so it must be non-null before the action button is pressed.
	 */
	OrderInfo.DataEntity.BuyinOrderEntity buyinOrder;
	private int orderId;

	@Override
	public int layoutId() {
		return R.layout.activity_gopbuy_error;
	}
	
	@Override
	public boolean activityState() {
		return true;
	}

	@Override
	protected void initView() {
		super.initView();
		
		titleView = (TextView) findViewById(R.id.id_title);
		actionButton = (Button) findViewById(R.id.id_title_right);
		
		gopNumView = (TextView) findViewById(2131493187);
		payMoneyView = (TextView) findViewById(2131493162);
		priceView = (TextView) findViewById(2131493188);
		
		titleView.setText("买果仁");
		actionButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		Bundle bundle = getIntent().getExtras();
		// Requires the starting intent to have extras; a missing orderId key yields 0.
		orderId = bundle.getInt("orderId");
		
		String token = GuorenUtils.getGopToken();
		params.clear();
		params.put("gopToken", token);
		params.put("buyinOrderId", orderId);
		params.put("payType", "UNION_PAY");
		httpRequest(GuorenHttp.queryBuyInOrder, params, new ErrorOrderDetailCallback(this));
		
	}

	public void onclick(View v) {
		
		switch(v.getId()){
		case R.id.id_title_left:
			finish();
			break;
		case R.id.id_action:
			Intent intent = new Intent(this, GopBuyPayActivity.class);
			Bundle bundle = new Bundle();
			// The amounts come from buyinOrder through the GuorenUtils formatters, and page_tag is
			// set to payError alongside the same orderId.
			bundle.putString("getGop", GuorenUtils.getNumStr(buyinOrder.getGopNum()));
			bundle.putString("nowPrice", GuorenUtils.getNumStr2(buyinOrder.getPrice()));
			bundle.putString("payMoney", GuorenUtils.getNumStr2(buyinOrder.getPayMoney()));
			bundle.putString("page_tag", "payError");
			bundle.putInt("orderId", orderId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		
		}
	}

}
