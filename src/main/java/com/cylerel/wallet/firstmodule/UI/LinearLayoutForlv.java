/*
 * Turns a LinearLayout into a simple list that creates one child view per adapter item. Nothing is
 * recycled, and all items are laid out as direct children. setAdapter rebuilds the children at
 * once, and no data-set observer is registered, so changes to the data only appear after
 * setAdapter is called again. Each child's click handler reads itemClickListener when the click
 * happens, so the callback can be set before or after the adapter.
 */
package com.cylerel.wallet.firstmodule.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 给 LinearLayout 设置适配器, 按适配器添加子view<br/>
 * 用 View.OnClickListener 做点击事件监听
 */
public class LinearLayoutForlv extends LinearLayout {

    public LinearLayoutForlv(Context context) {
        super(context);
    }

    public LinearLayoutForlv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private BaseAdapter adapter;

    /**
     * 设置adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        refreshItems();
    }

    private void refreshItems() {
        // With no adapter there is nothing to rebuild, so the existing children stay.
        if (adapter == null) return;

        // Removes the old children so that calling setAdapter again replaces the list instead of
        // adding to it.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {

            // Passes null for both convertView and parent, so the adapter builds a fresh view each
            // time and cannot use parent layout params.
            final View childView = adapter.getView(i, null, null);
            final Object item = adapter.getItem(i);
            // Copies item and index into final locals so each listener reports its own position.
            final int index = i;
            childView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, item, index);
                    }
                }
            });
            addView(childView);

        }


    }

    private OnItemClickCallback itemClickListener;
    public void setOnItemClickListener(OnItemClickCallback callback) {
        this.itemClickListener = callback;
    }

    public interface OnItemClickCallback {
        void onItemClick(View v,Object item,int position);
    }
}
