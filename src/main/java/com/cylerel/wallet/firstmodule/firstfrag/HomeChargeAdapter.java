/*
 * Builds four fixed charge offers from parallel string-array resources when the adapter is
 * created. It then inflates one row per offer for a LinearLayoutBaseAdapter container. Each offer
 * takes the i-th entry of every array. The first offer gets a red side drawable and the rest get a
 * blue one.
 */
package com.cylerel.wallet.firstmodule.firstfrag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.module.adapter.LinearLayoutBaseAdapter;
import com.lormetec.base.utils.BaseTextUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.business.HomePageChargeObject;

import java.util.ArrayList;
import java.util.List;

public class HomeChargeAdapter extends LinearLayoutBaseAdapter{
	List<HomePageChargeObject> chargeItems = new ArrayList<>();

	public HomeChargeAdapter(Context context) {
		super(context);
		// Fills the list once at construction; nothing here reloads it later, so the rows stay the
		// same as the loaded resources.
		loadCharges();
	}
	
	@Override
	public int getCount() {
		return chargeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return chargeItems.get(position);
	}

	@Override
	public View getView(int position) {
		// Inflates a new row on every call, since this getView has no view to recycle.
		View view = View.inflate(context, R.layout.layout_item_charge, null);
		TextView priceView = (TextView) view.findViewById(R.id.first_orignal_money);
		TextView descView = (TextView) view.findViewById(R.id.first_charge_desc);
		TextView globalDescView = (TextView) view.findViewById(R.id.first_charge_global);
		TextView dateView = (TextView) view.findViewById(R.id.first_charge_date);
		TextView buyDescView = (TextView) view.findViewById(R.id.first_charge_buy);
		TextView decimalView = (TextView) view.findViewById(R.id.first_charge_decimal);
		ImageView imgView = (ImageView) view.findViewById(R.id.first_charge_right);
		priceView.setText(chargeItems.get(position).getPriceOriginal());
		descView.setText(chargeItems.get(position).getChargeDesc());
		globalDescView.setText(chargeItems.get(position).getChargeGlobalDesc());
		dateView.setText(chargeItems.get(position).getChargeDate());
		buyDescView.setText(chargeItems.get(position).getBuyDesc());
		buyDescView.setBackgroundDrawable(chargeItems.get(position).getBuyColor());
		// Builds the decimal text through BaseTextUtils over the range from index 3 to the end of
		// the string, with size 18. Every home_charge_decimal entry therefore needs at least three
		// characters for the range to be valid.
		decimalView.setText(
				BaseTextUtils.getSizeSpanSpToPx(
						context, 
						chargeItems.get(position).getChargeDecimal(), 
						3, 
						chargeItems.get(position).getChargeDecimal().length(), 
						18));
		// The right-hand arrow image is always hidden for these rows.
		imgView.setVisibility(View.GONE);
		
		return view;
	}

	/**
	 * Reads index i from six arrays, so each array must hold at least four entries or the loop
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void loadCharges(){
		chargeItems.clear();
		for(int i=0 ;i< 4;i++){
			HomePageChargeObject object = new HomePageChargeObject();
			object.setPriceOriginal(context.getResources().getStringArray(R.array.home_charge_priceOriginal)[i]);
			object.setChargeDate(context.getResources().getStringArray(R.array.home_charge_date)[i]);
			object.setChargeDesc(context.getResources().getStringArray(R.array.home_charge_desc)[i]);
			object.setChargeGlobalDesc(context.getResources().getStringArray(R.array.home_charge_globalDesc)[i]);
			object.setBuyDesc(context.getResources().getStringArray(R.array.home_charge_buydesc)[i]);
			object.setChargeDecimal(context.getResources().getStringArray(R.array.home_charge_decimal)[i]);
			if(i == 0){
				object.setBuyColor(context.getResources().getDrawable(R.drawable.home_charge_side_red));
			}else{
				object.setBuyColor(context.getResources().getDrawable(R.drawable.home_charge_side_blue));
			}
			chargeItems.add(object);
		}
		L.i("HomeChargeAdapter---chargeList--"+chargeItems.size());
	}
	
}
