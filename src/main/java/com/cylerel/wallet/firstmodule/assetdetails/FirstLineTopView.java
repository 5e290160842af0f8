/*
 * Draws a progress-driven connector: a small circle traced from the start point, then a horizontal
 * line to the display's horizontal centre, then a vertical line toward a fixed height. animateTo
 * supplies the start point and a fraction, which updateProgress turns into an integer progress
 * from 0 to 170 before invalidating. onDraw then renders whatever stage that progress reaches.
 * When progress lands on 170, the listener gets a single onEvent call, and it is re-armed only
 * once progress drops below 170 again.
 */
package com.cylerel.wallet.firstmodule.assetdetails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.lormetec.base.utils.DensityUtils;
import com.cylerel.wallet.R;

public class FirstLineTopView extends View{

	private Context context;
	private Paint linePaint;
	private Paint arcPaint;
	int progress;
	/**
	 * Progress bands: 0–20 sweeps the circle, 21–120 grows the horizontal line, and 121–170 grows
	 * the vertical line.
	 */
	int maxProgress = 170;
	int arcMaxProgress = 20;
	int lineEndProgress = 120;
	private int screenWidth;
	private int endHeight;
	Canvas canvas;

	Point startPoint;
	Point lineStartPoint;
	RectF arcBounds;

	Point midPoint;
	Point endPoint;
	AssetDetailsCallback animListener;
	boolean endNotified;
	/**
	 * Replaced by 3dp in computePoints before anything is drawn; onDraw draws nothing while
	 * startPoint is still null.
	 */
	int dotSize = 6;

	public FirstLineTopView(Context context) {
		super(context);
		init(context);
	}

	public FirstLineTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FirstLineTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FirstLineTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		initPaints();
	}

	private void initPaints(){
		arcPaint = new Paint();
		arcPaint.setColor(Color.WHITE);
		arcPaint.setStrokeWidth(DensityUtils.dp2px(context, 1.4f));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setAntiAlias(true);
		arcPaint.setDither(true);
		arcPaint.setStrokeJoin(Paint.Join.ROUND);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);

		linePaint = new Paint();
		linePaint.setColor(this.getResources().getColor(R.color.whitelinetop));
		linePaint.setStrokeWidth(DensityUtils.dp2px(context, 0.8f));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void computePoints(Point start){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		startPoint = start;
		dotSize = DensityUtils.dp2px(context, 3);
		endHeight = DensityUtils.dp2px(context, 56);
		// The line begins past the circle's right edge plus half the 1.4dp arc stroke, so it does
		// not overlap the ring.
		lineStartPoint = new Point(startPoint.x + dotSize + DensityUtils.dp2px(context, 1.4f)/2, startPoint.y);
		midPoint = new Point(screenWidth/2, startPoint.y);
		endPoint = new Point(screenWidth/2, endHeight);

		// A box dotSize wide and dotSize tall, with its left edge at the start point and its
		// vertical centre on the start point's y, giving a circle of diameter dotSize.
		arcBounds = new RectF(
				startPoint.x, 
				startPoint.y - dotSize/2, 
				startPoint.x + dotSize, 
				startPoint.y + dotSize/2);

		Log.i("initStartP", "mPointStart="+startPoint.x+","+startPoint.y);
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 

		this.canvas = canvas;
		this.canvas.drawColor(Color.TRANSPARENT);

		if(startPoint != null){
			drawProgress();
		}
	}

	private void drawProgress(){
		// draw a circle arc by progress
		if(progress <= arcMaxProgress){
			// 360/20 is integer 18, so the sweep grows by 18° per step; progress 10 draws a half
			// circle.
			canvas.drawArc(arcBounds, 0, 360/arcMaxProgress*progress, false, arcPaint);
		}else{
			canvas.drawArc(arcBounds, 0, 360, false, arcPaint);
		}

		// grow the horizontal line by progress
		if(progress > arcMaxProgress && progress <= lineEndProgress){
			// The arithmetic is done in integers before the result is assigned to the float. With
			// lineStart.x 40 and mid.x 540, progress 70 gives 50*500/100 = 250 px.
			float xLength = (progress-arcMaxProgress)*(midPoint.x-lineStartPoint.x)/(lineEndProgress-arcMaxProgress);
			canvas.drawLine(lineStartPoint.x, lineStartPoint.y, lineStartPoint.x+xLength, midPoint.y, linePaint);
		}

		// draw a 直线
		if(progress > lineEndProgress){
			canvas.drawLine(lineStartPoint.x, lineStartPoint.y, midPoint.x, midPoint.y, linePaint);
			// The result is signed: the segment runs from the start point's y toward the 56dp
			// endHeight, and goes downward only when the start lies above it.
			float yLength = (progress-lineEndProgress)*(endPoint.y-midPoint.y)/(maxProgress-lineEndProgress);
			canvas.drawLine(midPoint.x, midPoint.y, endPoint.x, midPoint.y+yLength, linePaint);
		}

		// This is checked inside onDraw, so a flag keeps the listener from firing again on later
		// redraws while progress sits at exactly 170.
		if(progress == maxProgress && animListener != null && !endNotified){
			endNotified = true;
			animListener.onEvent();
		}
	}

	public void setAnimListener(AssetDetailsCallback listener){
		this.animListener = listener;
	}

	/**
	 * Recomputes every point on each call, so the start point may move between frames.
	 */
	public void animateTo(Point start, float animatedValue){
		computePoints(start);
		updateProgress(animatedValue);
	}

	private void updateProgress(float animatedValue) {
		// Rounds to the nearest integer, so a fraction of 0.5 gives 85.5 → 85. Fractions above 1
		// push progress past 170, where it never equals 170 and the vertical line overshoots
		// endPoint.
		progress = (int) (animatedValue * maxProgress + 0.5f);
		if(progress < maxProgress){
			endNotified = false;
		}
		Log.i("FirstLineTopView", "animTo---mProgress="+progress);
		invalidate();
	}
}
