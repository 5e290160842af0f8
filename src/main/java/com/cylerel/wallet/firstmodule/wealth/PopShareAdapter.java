/*
 * Feeds a list of ShareItem entries to a grid, inflating one icon-and-label cell per entry. Cells
 * are recycled through a ViewHolder kept as the view's tag, so the findViewById lookups run only
 * when a new cell is inflated. Each icon is resized to a square sized so that four fit across the
 * screen.
 */
package com.cylerel.wallet.firstmodule.wealth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.utils.DensityUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.utils.ScreenUtils;

import java.util.List;

public class PopShareAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private Context context;
    private int screenWidth;
    private List<ShareItem> items;


    public PopShareAdapter(Context context, List<ShareItem> items ){
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Keeps the caller's list by reference, so getCount and getView read whatever it holds at
        // the time they are called.
        this.items = items;

    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }


    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.popwindow_gridview_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_popshare_gridview);
            holder.label = (TextView) convertView.findViewById(R.id.tv_popshare_gridview);
            // Storing the holder as the tag lets a recycled convertView skip the lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Four square icons share the screen width after five 10dp gaps, in integer math. For
        // example, a 1080px screen at 3x density gives (1080 - 30*5) / 4 = 232px.
        int imageWidth = (screenWidth - DensityUtils.dp2px(context,10F)*5)/4;

        holder.label.setText(items.get(position).text);
        ScreenUtils.changeWH(holder.icon,imageWidth,imageWidth);
        holder.icon.setImageResource(items.get(position).iconRes);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
