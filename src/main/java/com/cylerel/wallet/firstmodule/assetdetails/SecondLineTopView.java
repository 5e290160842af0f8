/*
 * Draws a progress-driven T shape: a vertical line at the display's horizontal centre, running
 * from the top of the view down to 30dp, then two horizontal lines spreading out to either side
 * from its foot. setProgress maps a 0–1 fraction to an integer progress from 0 to 80 and
 * invalidates. onDraw picks the stage to draw from that progress. The listener gets one onEvent
 * call each time progress arrives at 80.
 */
package com.cylerel.wallet.firstmodule.assetdetails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.lormetec.base.utils.DensityUtils;
import com.cylerel.wallet.R;

public class SecondLineTopView extends View {

	private Context context;

	private Paint paint;
	int progress;
	int maxProgress = 80;
	private int lineHeight;
	/**
	 * Progress 0–30 grows the vertical line; 31–80 spreads the horizontal pair.
	 */
	int splitProgress = 30;
	float spreadWidth = 100;

	private int screenWidth;
	Canvas canvas;

	Point center;
	AssetDetailsCallback animListener;
	private boolean endNotified;

	public SecondLineTopView(Context context) {
		super(context);
		init(context);
	}
	public SecondLineTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public SecondLineTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public SecondLineTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		// The total width of both horizontal lines at full progress: 50dp minus 1.4dp.
		spreadWidth = DensityUtils.dp2px(this.context, 50) - DensityUtils.dp2px(this.context, 1.4f);
		initPaint();
		computeCenter();
	}

	private void initPaint(){
		paint = new Paint();
		paint.setColor(this.getResources().getColor(R.color.whitelinetop));
		paint.setStrokeWidth(DensityUtils.dp2px(context, 0.8f));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void computeCenter(){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		lineHeight = DensityUtils.dp2px(context, 30);
		// x is half the display width, so the line sits in the view's middle only when the view
		// spans the full screen width from its left edge.
		center = new Point(screenWidth/2, lineHeight);
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		this.canvas = canvas;
		this.canvas.drawColor(Color.TRANSPARENT);
		drawLines();
	}

	private void drawLines(){
		// draw 直线
		if(progress <= splitProgress){
			// Uses integer division: with lineHeight 90 px, progress 10 draws 10*90/30 = 30 px.
			float length = progress*lineHeight/splitProgress;
			canvas.drawLine(center.x, 0, center.x, length, paint);
		}else{ // 双向反开
			canvas.drawLine(center.x, 0, center.x, center.y, paint);
			// Float arithmetic through spreadWidth. Each half reaches spreadWidth/2 at progress 80
			// and half of that at progress 55.
			float lengthOffset = (progress-splitProgress)*(spreadWidth/2)/(maxProgress-splitProgress);
			canvas.drawLine(center.x, center.y, center.x-lengthOffset, center.y, paint);
			canvas.drawLine(center.x, center.y, center.x+lengthOffset, center.y, paint);
		}

		// This is checked inside onDraw, but the listener fires only once each time progress
		// reaches exactly 80.
		if(progress == maxProgress && animListener != null && !endNotified){
			endNotified = true;
			animListener.onEvent();
		}
	}

	public void setAnimListener(AssetDetailsCallback listener){
		this.animListener = listener;
	}

	public void setProgress(float animatedValue){
		updateProgress(animatedValue);
	}

	private void updateProgress(float animatedValue) {
		progress = (int) (animatedValue * maxProgress + 0.5f);
		// Any value other than 80, above or below, re-arms the listener, so it fires again on the
		// next arrival at 80.
		if(progress != maxProgress){
			endNotified = false;
		}
		Log.i("SecondLineTopView", "animTo---mProgress="+progress);
		invalidate();
	}
}
