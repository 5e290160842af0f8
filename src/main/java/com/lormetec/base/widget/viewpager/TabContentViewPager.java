package com.lormetec.base.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager holding the tab pages of a bottom tab bar: pages change only through the tabs
 * (setCurrentItem), never by swiping.
 */
public class TabContentViewPager extends ViewPager {

    public TabContentViewPager(Context context) {
        super(context);
    }

    public TabContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
