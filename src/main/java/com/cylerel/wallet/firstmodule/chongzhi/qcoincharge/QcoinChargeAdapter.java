/*
 * Feeds the Q-coin price grid: each cell shows a count from numbers and, struck through, the price
 * numToPrice holds for that count. The activity owns both collections and the selection value, and
 * pushes changes with setSelectedPosition followed by notifyDataSetChanged. A selection of -2
 * grays every cell. Otherwise the cell whose index equals the selection is highlighted and the
 * rest look selectable, so a value matching no index, such as -3, leaves every cell plain.
 */
package com.cylerel.wallet.firstmodule.chongzhi.qcoincharge;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;

import java.util.List;
import java.util.Map;

public class QcoinChargeAdapter extends BaseAdapter {
    private List<String> numbers;
    private Context context;
    /**
     * The constructor's argument replaces this -1 starting value.
     */
    private int selectedPosition = -1;
    private Map<String,String> numToPrice;

    /**
     * Keeps the given list and map themselves, so when the activity refills them,
     * notifyDataSetChanged redraws the new data.
     */
    public QcoinChargeAdapter(List<String> number, Map<String,String> numToPrice,Context context,int selectedPosition){
        this.numbers=number;
        this.context=context;
        this.numToPrice = numToPrice;
        this.selectedPosition = selectedPosition;
    }
    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int i) {
        return numbers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ItemHolder itemHolder;
        // Reuses a recycled cell's holder so that the findViewById lookups run only once per
        // inflated view.
        if(convertView == null){
            itemHolder = new ItemHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_gridview_flow,viewGroup,false);
            itemHolder.countView = (TextView)convertView.findViewById(R.id.flowCount);
            itemHolder.priceView = (TextView)convertView.findViewById(R.id.app_price);
            itemHolder.layoutView = (RelativeLayout)convertView.findViewById(R.id.flow_item_layout);
            convertView.setTag(itemHolder);
        }else {
            itemHolder = (ItemHolder)convertView.getTag();
        }
        String number = numbers.get(i);
        itemHolder.countView.setText(number);
        itemHolder.priceView.setText(numToPrice.get(number)+context.getString(R.string.yuan));
        // OR-ing in the flag keeps the other paint flags and turns strike-through on for each
        // bound cell.
        itemHolder.priceView.setPaintFlags(itemHolder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Each branch sets the background and both text colors, so a recycled cell never keeps the
        // style of its previous position.
        if (selectedPosition == -2) {
            itemHolder.layoutView.setBackgroundResource(R.drawable.grid_unclick_shape);
            itemHolder.countView.setTextColor(context.getResources().getColor(R.color.font_unclick));
            itemHolder.priceView.setTextColor(context.getResources().getColor(R.color.font_unclick));
        } else {
            if (selectedPosition == i) {
                itemHolder.layoutView.setBackgroundResource(R.drawable.flow_select_shape);
                itemHolder.countView.setTextColor(context.getResources().getColor(R.color.font6));
                itemHolder.priceView.setTextColor(context.getResources().getColor(R.color.font6));
            } else {
                itemHolder.layoutView.setBackgroundResource(R.drawable.flow_unselect_shape);
                itemHolder.countView.setTextColor(context.getResources().getColor(R.color.font2));
                itemHolder.priceView.setTextColor(context.getResources().getColor(R.color.font_bank_gray));
            }
        }
        return convertView;
    }
    class ItemHolder{
        TextView countView;
        TextView priceView;
        RelativeLayout layoutView;
    }
}
