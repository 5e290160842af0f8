/*
 * Binds a list of received-record beans to list rows. getCount and getItem read the list passed to
 * the constructor, and getView fills a new or recycled row with the record's date, its bonus
 * number as a "+…G" string and its money value. Each row caches its three TextViews in a
 * ViewHolder stored as the view's tag, so recycled rows skip the findViewById lookups.
 */
package com.cylerel.wallet.bonus;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.bonus.BonusListBean;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.List;

/**
 * 红包历史的Adapter
 */
public class BonusAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Stored as given rather than copied, so the rows show the caller's list; a null list makes
     * getCount throw.
     */
    private List<BonusListBean.DataBean.ReceivedRecordsBean> records;

    public BonusAdapter(Activity context, List<BonusListBean.DataBean.ReceivedRecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the record, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // With a null parent, the layout_ attributes on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_bonus, null);
            vh.dateText = (TextView) convertView.findViewById(R.id.tv_bonus_item_data);
            vh.rewardText = (TextView) convertView.findViewById(R.id.tv_getbonus);
            vh.moneyText = (TextView) convertView.findViewById(R.id.tv_bonus_money_item);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.dateText.setText(records.get(position).getDate());
        // Double.parseDouble throws on null or non-numeric text, so bonusNum and bonusMoney must
        // hold plain numeric strings.
        vh.rewardText.setText("+" + GuorenUtils.getNumStr3Down(Double.parseDouble(records.get(position).getBonusNum()))+"G");
        vh.moneyText.setText(GuorenUtils.getNumStr2(Double.parseDouble(records.get(position).getBonusMoney())));
        return convertView;
    }

    static final class ViewHolder {
        TextView dateText,rewardText,moneyText;
    }
}
