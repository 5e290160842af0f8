/*
 * Adapter for the avatar grid: each cell loads one image URL from the list with Picasso and shows
 * a highlight background only at the selected position.
 */
package com.cylerel.wallet.minemodule.userinfo.userhead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lormetec.base.ProHelper;
import com.cylerel.wallet.R;

import java.util.List;

public class HeadAdapter extends BaseAdapter{
    private List<String> imageUrls;
    private Context context;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    public HeadAdapter(List<String> imageUrls, Context context){
       this.imageUrls =imageUrls;
       // Holding the application context rather than the caller keeps the adapter from retaining
       // an activity.
       this.context = context.getApplicationContext();
    }
    @Override
    public int getCount() {
        // The grid has at most 12 cells. Since getView indexes imageUrls by position, there is
        // no more than one cell per entry.
        return Math.min(12, imageUrls.size());
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only getView reads this value, so the caller must call notifyDataSetChanged afterwards for
     * the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_head_gridview, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.image_iv);
        ImageView bgImage = (ImageView) view.findViewById(R.id.bg_img);
        ProHelper.getPicassoHelper().load(imageUrls.get(position)).into(image);
        if (selectedPosition==position){
            bgImage.setVisibility(View.VISIBLE);
        }else {
            bgImage.setVisibility(View.GONE);
        }
        return view;
    }
}
