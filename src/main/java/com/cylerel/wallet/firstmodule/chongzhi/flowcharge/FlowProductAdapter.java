/*
 * Grid adapter for data-package products. Each cell shows the flow amount and a struck-through
 * list price, and its styling depends on whether the item is usable and whether it is selected. It
 * reads the list passed to its constructor directly and uses appContext, selectedPosition and
 * holder from BaseProductAdapter. Cell views are reused through a holder stored in each view's
 * tag.
 */
package com.cylerel.wallet.firstmodule.chongzhi.flowcharge;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.chongzhi.bace_recharge.BaseProductAdapter;
import com.cylerel.wallet.model.bean.ConsumeInfo;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.List;

/**
 *流量充值售价
 *
 */

public class FlowProductAdapter extends BaseProductAdapter{

    /**
     * The list is kept by reference, so later changes to it show up after notifyDataSetChanged.
     */
    List<ConsumeInfo.DataEntity.FlowsGoodsListEntity> flowItems;

    public FlowProductAdapter(List<ConsumeInfo.DataEntity.FlowsGoodsListEntity> list_items, Context context, int position) {
        this.appContext = context.getApplicationContext();
        // With -2, every usable cell is drawn unselected in grey. Any other value highlights only
        // the cell at that index.
        this.selectedPosition = position;
        this.flowItems = list_items;
    }

    @Override
    public int getCount() {
        return flowItems.size();
    }

    @Override
    public Object getItem(int pos) {
        return flowItems.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base getView runs first, and its return value is discarded.
        super.getView(position, convertView, parent);
        // A new cell gets its child views looked up once and stored in the tag; a recycled cell
        // reads them back from the tag.
        if (convertView == null) {
            this.holder = new BaseProductAdapter.ProductViewHolder();
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_gridview_flow, parent, false);
            holder.flowCountText = (TextView) convertView.findViewById(R.id.flowCount);
            holder.priceText = (TextView) convertView.findViewById(R.id.app_price);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.flow_item_layout);
            holder.weihuImage = (ImageView) convertView.findViewById(R.id.flowItem_img_weihu);
            convertView.setTag(holder);
        } else {
            holder = (BaseProductAdapter.ProductViewHolder) convertView.getTag();
        }
        String flowcount = flowItems.get(position).getFlow();
        holder.flowCountText.setText(flowcount);
        // An empty price hides the price text. Otherwise the price is parsed with Double.valueOf,
        // so non-numeric text throws NumberFormatException, and the formatted result gets a yuan
        // suffix.
        if(TextUtils.isEmpty(flowItems.get(position).getPrice())){
            holder.priceText.setVisibility(View.GONE);
        }else{
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(GuorenUtils.getNumStr2(Double.valueOf(flowItems.get(position).getPrice())) + "元");
        }
        //带删除线的字体
        holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // An item that is not usable shows the maintenance image and is greyed out, whatever the
        // selection.
        if (!flowItems.get(position).isCanUse()){
            holder.weihuImage.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundResource(R.drawable.flow_unselect_shape);
            holder.flowCountText.setTextColor(appContext.getResources().getColor(R.color.font_unclick));
            holder.priceText.setTextColor(appContext.getResources().getColor(R.color.font_unclick));
        }else{
            holder.weihuImage.setVisibility(View.GONE);
            // In the -2 state, usable cells look like disabled ones except that the maintenance
            // image stays hidden.
            if (selectedPosition == -2){
                holder.layout.setBackgroundResource(R.drawable.flow_unselect_shape);
                holder.flowCountText.setTextColor(appContext.getResources().getColor(R.color.font_unclick));
                holder.priceText.setTextColor(appContext.getResources().getColor(R.color.font_unclick));
            }else {
                // The selected cell gets the select shape and dark text, and its price line is
                // made visible.
                if (selectedPosition == position) {
                    holder.layout.setBackgroundResource(R.drawable.flow_select_shape);
                    holder.flowCountText.setTextColor(appContext.getResources().getColor(R.color.font2));
                    holder.priceText.setVisibility(View.VISIBLE);
                    holder.priceText.setTextColor(appContext.getResources().getColor(R.color.font2));
                } else {
                    // Other usable cells keep dark flow text but show their price in the lighter
                    // gray.
                    holder.layout.setBackgroundResource(R.drawable.flow_unselect_shape);
                    holder.flowCountText.setTextColor(appContext.getResources().getColor(R.color.font2));
                    holder.priceText.setTextColor(appContext.getResources().getColor(R.color.font_bank_gray));
                }
            }
        }

        return convertView;
    }

}
