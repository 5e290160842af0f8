/*
 * A ListView that measures itself at full content height, so all rows show when it is nested in a
 * ScrollView instead of scrolling on its own.
 */
package com.cylerel.wallet.project.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollview extends ListView {
    public ListViewForScrollview(Context context) {
        super(context);
    }

    public ListViewForScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by AT_MOST with a huge size, and ListView then measures the
        // sum of its rows. The shift by 2 keeps the size clear of the two top bits, where
        // MeasureSpec stores the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  //  2^29 - 1
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
