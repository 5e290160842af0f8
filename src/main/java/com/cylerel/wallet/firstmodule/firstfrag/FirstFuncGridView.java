/*
 * A GridView meant to sit inside a scrolling parent. It measures itself tall enough to show every
 * row, and it swallows drag moves so it never scrolls by itself. Taps still reach the cells
 * because down and up events are passed on as usual.
 */
package com.cylerel.wallet.firstmodule.firstfrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class FirstFuncGridView extends GridView{

	public FirstFuncGridView(Context context) {
		super(context);
	}

	public FirstFuncGridView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public FirstFuncGridView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public FirstFuncGridView(Context context, AttributeSet attributeSet,
			int defStyleAttr, int defStyleRes) {
		super(context, attributeSet, defStyleAttr, defStyleRes);
	}

	/**
	 * 重写该方法，达到使GridView适应ScrollView的效果
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits. With
		// AT_MOST, GridView reports the full height of all its rows instead of a viewport height.
		int expandSpec = MeasureSpec.
				makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Consuming ACTION_MOVE without dispatching it stops the grid from scrolling on drag.
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
	
	
}
