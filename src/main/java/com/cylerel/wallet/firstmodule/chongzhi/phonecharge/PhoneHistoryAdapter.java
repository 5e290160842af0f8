/*
 * Adapts a list of previously used phone number strings for a list view, one text row per number.
 * Rows are reused through a holder kept in each view's tag.
 */
package com.cylerel.wallet.firstmodule.chongzhi.phonecharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;

import java.util.List;

/**
 * 名称：PhoneHistoryAdapter
 * <p/>
 * 描述：手机充值页面历史记录的适配器
 */
public class PhoneHistoryAdapter extends BaseAdapter {

    private List<String> phones;

    private Context context;

    public PhoneHistoryAdapter(List<String> phones, Context context) {
        this.phones = phones;
        // Only the application context is kept, and it is also what inflates rows in getView.
        this.context = context.getApplicationContext();
        L.i("---lists:" + phones);
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int i) {
        return phones.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its text view cached in the tag only when no recycled view is
        // passed in; otherwise the cached holder is reused.
        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_phonelist_recharge,null);
            holder.phoneText = (TextView) view.findViewById(R.id.item_phone);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.phoneText.setText(phones.get(i));
        return view;
    }
    class ViewHolder{
        TextView phoneText;
    }
}
