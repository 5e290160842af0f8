package com.cylerel.wallet.firstmodule.chongzhi.bace_recharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base of the recharge product grids (phone credit and data). It holds the selection the
 * recharge fragments change: -2 greys every usable tile (no complete number), -3 shows them all
 * unselected, any other value highlights that position.
 */
public abstract class BaseProductAdapter extends BaseAdapter {

    /** Context of the phone credit grid. */
    protected Context context;
    /** Context of the data grid. */
    protected Context appContext;
    /** Selection read by the phone credit grid. */
    protected int selectPosition;
    /** Selection read by the data grid. */
    protected int selectedPosition;
    protected ProductViewHolder holder;

    /** Selects a phone credit tile. */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /** Selects a data tile. */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** Sets the selection state of either grid (the fragment holds them as this base type). */
    public void setSelectPrice(int position) {
        this.selectPosition = position;
        this.selectedPosition = position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Subclasses build the tile; the base has nothing to add and hands the recycled view back. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    /** Views of one tile; the phone credit and data grids each fill their own fields. */
    public static class ProductViewHolder {
        // data grid
        public TextView flowCountText;
        public TextView priceText;
        public RelativeLayout layout;
        public ImageView weihuImage;
        // phone credit grid
        public TextView price;
        public TextView realPrice;
        public RelativeLayout itemLayout;
        public ImageView weihuImg;
    }
}
