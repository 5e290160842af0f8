/*
 * Detail screen for a pending buy order. initData reads orderId from the intent and queries the
 * order only when it is non-zero; BuyGopDetailCallback gets this activity for the reply. The close
 * button asks for confirmation in a dialog, closeOrder sends the close request, and continue pay
 * hands the amounts shown on screen to GopBuyPayActivity.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

import android.app.AlertDialog;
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

public class PayProgressActivity extends BaseActivity {

	OrderInfo.DataEntity.BuyinOrderEntity buyinOrder;
	private TextView titleView;
	private Button actionButton;
	private int orderId;
	TextView payMoneyView, gopNumView, priceView, timeView, statusView;

	@Override
	public int layoutId() {
		return R.layout.activity_gopbuy_progress;
	}

	@Override
	public boolean activityState() {
		return true;
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.id_title);
		actionButton = (Button) findViewById(R.id.id_title_right);
		payMoneyView = (TextView) findViewById(2131493029);
		gopNumView = (TextView) findViewById(2131493022);
		priceView = (TextView) findViewById(R.id.id_pay_gop_price);
		timeView = (TextView) findViewById(2131493162);
		statusView = (TextView) findViewById(2131493164);
	}

	@Override
	protected void initView() {
		super.initView();

		bindViews();
		titleView.setText("账单详情");
		actionButton.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
		// 0 is both the default and the marker for no order, so no query is sent without an id.
		orderId = intent.getIntExtra("orderId", 0);
		if (orderId != 0) {
			getBuyGopDetail();
		}
	}

	/**
	 * 关闭账单弹框
	 */
	private void showCloseDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("订单关闭后将无法继续付款，确定关闭？");
		builder.setPositiveButton("取消", new DialogCancelListener(this));
		builder.setNegativeButton("好", new DialogConfirmListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void closeOrder() {

		// Clears the shared params map; only the token and order id are sent, with no payType.
		params.clear();
		params.put("gopToken", GuorenUtils.getGopToken());
		params.put("buyinOrderId", orderId);
		httpRequest(GuorenHttp.close_buyInOrder, params,
				new CloseOrderCallback(this));
	}

	/**
	 * 查询账单详情
	 */
	public void getBuyGopDetail() {
		params.clear();
		params.put("gopToken", GuorenUtils.getGopToken());
		params.put("buyinOrderId", orderId);
		params.put("payType", "UNION_PAY");
		httpRequest(GuorenHttp.queryBuyInOrder, params,
				new BuyGopDetailCallback(this));
	}

	/**
	 * 获取当前金额
	 */
	public void getNowPrice() {
		params.clear();
		// Clearing params means gop_price is requested with no parameters.
		httpRequest(GuorenHttp.gop_price, params, new GopPriceCallback(this));
	}

	public void onclick(View v) {

		switch (v.getId()) {

		case R.id.id_title_left:
			finish();
			break;

		case R.id.id_close:
			showCloseDialog();
			break;

		case R.id.id_continue_pay:

			Intent intent = new Intent(this, GopBuyPayActivity.class);
			Bundle bundle = new Bundle();
			// The values are read back from the views, so they are whatever the detail reply last
			// displayed; before any reply they are whatever the views already hold.
			bundle.putString("getGop", "" + gopNumView.getText().toString().trim());
			bundle.putString("nowPrice", "" + priceView.getText().toString().trim());
			bundle.putString("payMoney", "" + payMoneyView.getText().toString().trim());
			bundle.putInt("orderId", orderId);
			intent.putExtras(bundle);

			startActivity(intent);

			break;

		}

	}

}
