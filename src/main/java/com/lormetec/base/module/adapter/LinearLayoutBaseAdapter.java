package com.lormetec.base.module.adapter;

import android.content.Context;
import android.view.View;

/**
 * Adapter of a LinearLayout that shows all its items at once (no recycling): getView(position)
 * builds the view of one item.
 */
public abstract class LinearLayoutBaseAdapter {

    protected Context context;

    public LinearLayoutBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position);
}
