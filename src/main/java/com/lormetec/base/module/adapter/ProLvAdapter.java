/*
 * Backs a ListView with a raw List kept in a protected field; each item's id is its position.
 */
package com.lormetec.base.module.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list; subclasses supply getView.
 */
public abstract class ProLvAdapter extends BaseAdapter {

    protected List list;

    public ProLvAdapter(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no items are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
