/*
 * GridView that measures itself with an effectively unbounded height, so it reports the full
 * height of all its rows.
 */
package com.cylerel.wallet.firstmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    // 让GridView按全部内容的高度展开，以便嵌入滚动容器
    @Override
    public void onMeasure(int widthSpec, int heightSpec){
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit in the rest. AT_MOST with that bound lets every row be measured.
        int expendSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expendSpec);
    }


}
