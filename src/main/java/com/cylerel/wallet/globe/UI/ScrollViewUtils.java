/*
 * Sets a ListView's height to the total of all its rows plus the dividers between them, so the
 * list can sit fully expanded inside a scrolling parent. It does nothing when the list has no
 * adapter.
 */
package com.cylerel.wallet.globe.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ScrollViewUtils {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is made fresh by the adapter with no recycled view, and measure(0, 0)
            // passes UNSPECIFIED specs, so each row reports its natural size rather than a size
            // fitted to the list's width.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);                 //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();      //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 50 px with 2 px dividers give 150 + 2 × 2 = 154 px, because n
        // rows have n − 1 dividers.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
