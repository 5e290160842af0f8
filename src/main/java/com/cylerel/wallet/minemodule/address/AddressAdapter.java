/*
 * Shows a list of address strings in an AdapterView, one inflated row per entry, with each row's
 * text replaced by the masked form from GuorenUtils.getMaskAddress. Rows are recycled: the holder
 * created for a new row is kept in the view's tag and reused when the row is handed back.
 */
package com.cylerel.wallet.minemodule.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.List;

/**
 * Class: 地址自定义列表适配器
 */
public class AddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied: getCount and getView read the caller's list on every call, so
     * edits to it appear after the adapter is told the data changed.
     */
    private List<String> addresses;

    public AddressAdapter(List<String> addresses, Context context) {
        // Only the application context is kept, so the adapter holds no reference to the Activity
        // that created it; rows are inflated with it.
        this.context = context.getApplicationContext();
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder addressHolder;
        // A null convertView means no row is free for reuse, so one is inflated and its holder is
        // attached; otherwise the holder saved earlier is read back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wallet_address, null);
            addressHolder = new AddressViewHolder();
            addressHolder.addressText = (TextView) convertView.findViewById(R.id.address_content);
            convertView.setTag(addressHolder);
        } else {
            addressHolder = (AddressViewHolder) convertView.getTag();
        }

        String item = addresses.get(position);
        // The row shows only the masked text, while getItem still returns the raw string at that
        // position.
        addressHolder.addressText.setText(GuorenUtils.getMaskAddress(item));

        return convertView;
    }

    public class AddressViewHolder {
        TextView addressText;
    }
}
