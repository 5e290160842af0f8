/*
 * Renders recharge products in the price grid, each cell showing the face value and the pay price
 * in yuan. A cell's style depends on whether its product is usable and on selectPosition, which
 * the fragment updates on click before calling notifyDataSetChanged. Unusable items show a
 * maintenance image and grey text. A value of -2 greys every usable item. The matching position is
 * highlighted in white, and other positions get the unselected style. The context, selectPosition
 * and holder fields are inherited from BaseProductAdapter.
 */
package com.cylerel.wallet.firstmodule.chongzhi.phonecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.chongzhi.bace_recharge.BaseProductAdapter;
import com.cylerel.wallet.model.bean.ConsumeInfo;

import java.util.List;

/**
 * 名称：RechargeGoodsAdapter
 * <p/>
 * 描述：充值产品的适配器
 */
public class RechargeGoodsAdapter extends BaseProductAdapter {

    /**
     * This is the caller's list itself, so changes made to it are seen on the next refresh.
     */
    List<ConsumeInfo.DataEntity.RechargeGoodsListEntity> goods;

    public RechargeGoodsAdapter(List<ConsumeInfo.DataEntity.RechargeGoodsListEntity> lists,
                                Context context, int selectPosition) {

        this.context = context.getApplicationContext();
        this.selectPosition = selectPosition;

        this.goods = lists;

    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        if (convertView == null) {
            holder = new ProductViewHolder();


            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent with attachToRoot false gives the cell the grid's
            // layout params without adding it to the grid here.
            convertView = inflater.inflate(R.layout.item_gridview_recharge,
                    parent, false);

            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.realPrice = (TextView) convertView.findViewById(R.id.real_price);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.weihuImg = (ImageView) convertView.findViewById(R.id.item_img_weihu);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        // 设置数据
        String price = goods.get(position).getPrice()+"";
        holder.price.setText(price + context.getString(R.string.yuan));
        holder.realPrice.setText(context.getString(R.string.pay_price) +goods.get(position).getSellPrice() + context.getString(R.string.yuan));

        // Unusable items are greyed whatever selectPosition holds, so a selection index left on an
        // item under maintenance never highlights it.
        if (!goods.get(position).isCanUse()) { // 设置维护
            holder.weihuImg.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundResource(R.drawable.grid_unclick_shape);
            holder.price.setTextColor(context.getResources().getColor(R.color.font_unclick));
            holder.realPrice.setTextColor(context.getResources().getColor(R.color.font_unclick));
        } else {
            holder.weihuImg.setVisibility(View.GONE);
            // -2 means nothing is selected. For example, with selectPosition -2 every usable cell
            // uses the grey unclick shape and font colour.
            if (selectPosition==-2) {//没被选中
                holder.itemLayout.setBackgroundResource(R.drawable.grid_unclick_shape);
                holder.price.setTextColor(context.getResources().getColor(R.color.font_unclick));
                holder.realPrice.setTextColor(context.getResources().getColor(R.color.font_unclick));
            } else if (selectPosition==position) {
                holder.itemLayout.setBackgroundResource(R.drawable.phone_select_shape);
                holder.price.setTextColor(context.getResources().getColor(R.color.font_white));
                holder.realPrice.setVisibility(View.VISIBLE);
                holder.realPrice.setTextColor(context.getResources().getColor(R.color.font_white));

            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.phone_unselect_shape);
                holder.price.setTextColor(context.getResources().getColor(R.color.font2));
                holder.realPrice.setTextColor(context.getResources().getColor(R.color.font_bank_gray));
            }
        }
        return convertView;
    }
}
