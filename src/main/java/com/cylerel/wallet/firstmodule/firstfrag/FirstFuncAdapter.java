/*
 * Supplies the eight cells of the home-page function grid from two parallel arrays of labels and
 * icon resources. Each cell shows its label with the icon drawn above it. The cell at HOT_INDEX
 * also shows a "hot" badge.
 */
package com.cylerel.wallet.firstmodule.firstfrag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.project.base.BaseViewHolder;

public class FirstFuncAdapter extends BaseAdapter {

	Context context;
	TextView titleView;
	ImageView hotView;
	public static final int HOT_INDEX = 2;
	int visibleCount = 6;

	public FirstFuncAdapter(Context context){
		// Keeps the application context so the adapter cannot retain an Activity.
		this.context = context.getApplicationContext();
	}

	private final String[] funcNames = { "手机充值", "兑换码", "邀请好友",
			"果仁公告", "信用卡还款", "优惠卡券",
			"体验GOP" , "果仁新闻"};
	/**
	 * Must stay the same length as funcNames and in the same order, since getView indexes both
	 * arrays with the same position.
	 */
	private final int[] funcIconIds = {R.drawable.fx_cz_icon,
			R.drawable.fx_dhm_icon, R.drawable.fx_yy_icon, R.drawable.fx_gg_icon,
			R.drawable.fx_hk_icon, R.drawable.fx_kj_icon,
			R.drawable.fx_ty_icon , R.drawable.fx_xw_icon };
	
	@Override
	public int getCount() {
		return funcNames.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Label, icon and badge are set only when a new view is inflated. A recycled convertView
		// is returned as it is, which suits a grid whose cells are all shown at once and never
		// recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_first_func_item, parent, false);
			titleView = BaseViewHolder.get(convertView, (R.id.tv_first_func_item));
			titleView.setText(funcNames[position]);
			Drawable drawable = context.getResources().getDrawable(funcIconIds[position]);
			// setCompoundDrawables needs explicit bounds, which are taken here from the drawable's
			// intrinsic minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			titleView.setCompoundDrawables(null, drawable, null, null);
			hotView = BaseViewHolder.get(convertView, (R.id.iv_item_tiyan_hot));
			hotView.setVisibility(position == HOT_INDEX ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
}
