/*
 * Adapter for the chooser grid of eight fixed labels, whose positions line up with the filter
 * indices used by AccountListActivity.getAcountData. Each cell shows its label, hides its divider
 * at positions 3 and 7, and colours the selected position with R.color.font6 while restoring the
 * default colour on the rest.
 */
package com.cylerel.wallet.firstmodule.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.project.base.BaseViewHolder;

/**
 * 账单页面筛选框适配器
 */

public class ChooserGridAdapter extends BaseAdapter {
    Context context;
    /**
     * Position drawn highlighted; fixed for the life of the adapter, so the activity builds a new
     * adapter to change it.
     */
    int selectedPosition = 0;
    public static final int VIEW_TYPE_COUNT = 2;
    TextView partView;
    /**
     * Taken from the first inflated cell and reused, so a recycled cell that was once highlighted
     * can be put back to the default colour.
     */
    private ColorStateList defaultTextColors;

    public ChooserGridAdapter(Context context, int position) {
        // The application context is kept instead of the activity's, so the adapter does not hold
        // the activity alive.
        this.context = context.getApplicationContext();
        this.selectedPosition = position;
    }

    public String[] chooserLabels = {"全部", "存入", "转GOP", "消费账单","进行中", "已关闭", "交易成功", "交易失败"};

    @Override
    public int getCount() {
        return chooserLabels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, since the labels need no item object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The label, divider and highlight are set every time a cell is bound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_account_chooser, parent, false);
            if (defaultTextColors == null) {
                defaultTextColors = ((TextView) BaseViewHolder.get(convertView, R.id.choose_gv_part)).getTextColors();
            }
        }
        partView = (TextView) BaseViewHolder.get(convertView, R.id.choose_gv_part);
        partView.setText(chooserLabels[position]);
        TextView lineView = (TextView) BaseViewHolder.get(convertView, R.id.account_gv_line);
        if (position == 3|position==7) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        if (position == selectedPosition) {
            partView.setTextColor(context.getResources().getColor(R.color.font6));
        } else {
            partView.setTextColor(defaultTextColors);
        }
        return convertView;
    }
}
