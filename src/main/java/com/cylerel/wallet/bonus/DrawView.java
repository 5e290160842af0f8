/*
 * Animates a field of dots. Each 25 ms tick of frameTicker advances frame and pulseStep, then
 * invalidates, and onDraw repaints from a set of boolean phase flags. startAnimation and
 * resetAnimation pick a random point and start at frame 320. The picked point pulses until frame
 * 360, then lines shoot out to every other point and retract by 370, ripples play at all points
 * through 375, and at 400 the frame wraps to 0 with a new point. pauseAnimation, stopAnimation and
 * showPoints end the loop because the next tick returns without reposting; a PointLayout must be
 * supplied before any pick or draw.
 */
package com.cylerel.wallet.bonus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawView extends ImageView {

	/**
	 * Direction of pulseStep: it flips to false when pulseStep reaches 20 and back to true at 0.
	 */
	private boolean growing = true;
	/**
	 * True from frame 365 until 375; while idle is also true, onDraw draws drawSweepRings at every
	 * point instead of plain dots.
	 */
	private boolean ringVisible = false;
	/**
	 * True for frames 360 to 369, the span in which drawConnectingLines has something to draw.
	 */
	private boolean linesVisible = false;
	/**
	 * While false, onDraw pulses the selected point; the ticker sets it true at frame 360, ending
	 * the pulse, and false again at 400.
	 */
	private boolean selectedPending = true;
	/**
	 * onDraw adds nothing over the image until startAnimation, showPoints or resetAnimation set
	 * this.
	 */
	private boolean ready = false;
	/**
	 * Checked at the top of every tick; when true the tick neither draws nor reposts, so the loop
	 * stops.
	 */
	private boolean paused = false;
	/**
	 * Only together with ringVisible does this change what onDraw draws.
	 */
	private boolean idle = false;

	/**
	 * Triangle wave 0→20→0 with a period of 40 ticks, driving the pulse rings on the selected
	 * point.
	 */
	int pulseStep=0;
	/**
	 * Tick counter whose values 360, 365, 370, 375 and 400 switch the animation phases.
	 */
	int frame=0;
	/**
	 * Scales the dot and core ring radii; a dot is 3*density pixels in radius.
	 */
	float density = 1;
	private PointLayout pointLayout;

	/**
	 * A no-argument Handler uses the constructing thread's Looper, so ticks run on that thread and
	 * can call invalidate directly.
	 */
	Handler handler = new Handler();
	/**
	 * Index into pointLayout.points, between 0 and 20.
	 */
	private int selectedIndex;

	/**
	 * Milliseconds between ticks, about 40 ticks a second, so the 400-frame cycle lasts roughly 10
	 * s.
	 */
	private static final int FRAME_DELAY = 25;

	public DrawView(Context context) {
		super(context);
	}
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (ready) {
			// Dots give way to ripples only while idle and ringVisible both hold, which is frames
			// 365 to 374.
			if(idle){
				// 水波浪
				if(!ringVisible){
					// 所有点
					for (int i = 0; i < pointLayout.points.size(); i++) {
						canvas.drawCircle(pointLayout.points.get(i).posX,pointLayout.points.get(i).posY,density*3,dotPaint);
					}
				}else{
					for (int i = 0; i < pointLayout.points.size(); i++) {
						drawSweepRings(pointLayout.points.get(i).posX,pointLayout.points.get(i).posY,canvas);
					}
				}
			}else{
				for (int i = 0; i < pointLayout.points.size(); i++) {
					canvas.drawCircle(pointLayout.points.get(i).posX,pointLayout.points.get(i).posY,density*3,dotPaint);
				}
			}

			// Lines are drawn after the dots so they lie on top of them.
			if (linesVisible) // 是否展示四周直线
			{
				drawConnectingLines(canvas);
			}
			// Drawn last so the selected point's pulse sits above the dots and lines.
			if (!selectedPending) //是否选中确定金额点
			{
				drawPointRings(pointLayout.points.get(selectedIndex).posX,pointLayout.points.get(selectedIndex).posY,canvas);
			}
		}
	}

	//选中后确定金额点
	public void drawPointRings(float x,float y,Canvas canvas)
	{
		// The fixed rings pile up as pulseStep rises, one more every 2 steps, each a little wider
		// and fainter; at 20 all ten are drawn. The added 0 to 6 pixels are not scaled by density.
		canvas.drawCircle(x,y,4*density,glowPaint);
		if (pulseStep >= 2) { canvas.drawCircle(x,y,4*density, ringPaint); }
		if (pulseStep >= 4) { canvas.drawCircle(x,y,4*density+0, pulseRing1Paint); }
		if (pulseStep >= 6) { canvas.drawCircle(x,y,4*density+1, pulseRing2Paint); }
		if (pulseStep >= 8) { canvas.drawCircle(x,y,4*density+2, pulseRing3Paint); }
		if (pulseStep >= 10) { canvas.drawCircle(x,y,4*density+2, pulseRing4Paint); }
		if (pulseStep >= 12) { canvas.drawCircle(x,y,4*density+3, pulseRing5Paint); }
		if (pulseStep >= 14) { canvas.drawCircle(x,y,4*density+4, pulseRing6Paint); }
		if (pulseStep >= 16) { canvas.drawCircle(x,y,4*density+4, pulseRing7Paint); }
		if (pulseStep >= 18) { canvas.drawCircle(x,y,4*density+5, pulseRing8Paint); }
		if (pulseStep >= 20) { canvas.drawCircle(x,y,4*density+6, pulseRing9Paint); }

		// Only on the rising half is one extra circle of radius (pulseStep+4)*density drawn, its
		// paint taken from the highest threshold reached. For example, pulseStep 13 gives radius
		// 17*density in sweepRing6Paint. On the falling half no sweep circle is drawn.
		if (growing)
		{
			if (pulseStep >= 20) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing10Paint); }
			else if (pulseStep >= 18) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing9Paint); }
			else if (pulseStep >= 16) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing8Paint); }
			else if (pulseStep >= 14) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing7Paint); }
			else if (pulseStep >= 12) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing6Paint); }
			else if (pulseStep >= 10) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing5Paint); }
			else if (pulseStep >= 8) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing4Paint); }
			else if (pulseStep >= 6) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing3Paint); }
			else if (pulseStep >= 4) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing2Paint); }
			else if (pulseStep >= 2) { canvas.drawCircle(x,y,(pulseStep+4)*density, sweepRing1Paint); }
		}
	}

	// 水波纹
	public void drawSweepRings(float x,float y,Canvas canvas)
	{
		// Rings switch on one per frame from 365, all six show at 370, then drop away in reverse
		// until 375. Frame 368, for example, draws the core plus the ringPaint, pulseRing2,
		// pulseRing4 and pulseRing6 rings.
		canvas.drawCircle(x,y,4*density,glowPaint);
		if (frame >= 365 && frame <= 375) { canvas.drawCircle(x,y,4*density, ringPaint); }
		if (frame >= 366 && frame <= 374) { canvas.drawCircle(x,y,4*density+1, pulseRing2Paint); }
		if (frame >= 367 && frame <= 373) { canvas.drawCircle(x,y,4*density+2, pulseRing4Paint); }
		if (frame >= 368 && frame <= 372) { canvas.drawCircle(x,y,4*density+4, pulseRing6Paint); }
		if (frame >= 369 && frame <= 371) { canvas.drawCircle(x,y,4*density+5, pulseRing8Paint); }
		if (frame == 370) { canvas.drawCircle(x,y,4*density+6, pulseRing9Paint); }
	}

	private void drawConnectingLines(Canvas canvas)
	{
		// Index i matches neighborX with stepX because pickRandomTarget appends one step per
		// neighbor in the same order.
		for (int i = 0; i < pointLayout.points.get(selectedIndex).neighborX.size(); i++)
		{
			// Frames 360 to 364 grow each line from the point toward a neighbor by one step per
			// frame. Each step is a fifth of the offset, so the line has zero length at 360 and
			// reaches four fifths at 364. For example, x 100 to neighbor 200 gives step 20 and an
			// end of 140 at frame 362.
			if (frame < 365) {
				canvas.drawLine(pointLayout.points.get(selectedIndex).posX, pointLayout.points.get(selectedIndex).posY,
								pointLayout.points.get(selectedIndex).posX+pointLayout.points.get(selectedIndex).stepX.get(i) * (frame-360),
								pointLayout.points.get(selectedIndex).posY+pointLayout.points.get(selectedIndex).stepY.get(i) * (frame-360),
						linePaint);
			}
			else if (frame < 370) {
				// Frames 365 to 369 hold the end at the neighbor and move the start out by the
				// same steps, so the line shrinks into the neighbor, starting at full length at
				// 365.
				canvas.drawLine(pointLayout.points.get(selectedIndex).posX+ pointLayout.points.get(selectedIndex).stepX.get(i) * (frame - 365),
						pointLayout.points.get(selectedIndex).posY + pointLayout.points.get(selectedIndex).stepY.get(i) * (frame - 365),
						pointLayout.points.get(selectedIndex).neighborX.get(i), pointLayout.points.get(selectedIndex).neighborY.get(i),
						linePaint);
			}
		}
	}

	public void startAnimation(PointLayout pointLayout)
	{
		// Must be assigned before pickRandomTarget, which reads it.
		this.pointLayout = pointLayout;
		pickRandomTarget();
		// Starting at 320 gives a first pulse of 40 ticks, about 1 s, before the lines appear;
		// after the wrap at 400, a pulse lasts 360 ticks.
		frame=320;
		ready = true;
		idle = true;
		selectedPending = false;
		ringVisible = false;
		paused = false;
		// Removing before posting keeps a single ticker when this is called while one is already
		// running.
		handler.removeCallbacks(frameTicker);
		handler.postDelayed(frameTicker, FRAME_DELAY);
	}

	public void showPoints(PointLayout pointLayout)
	{
		// Leaves frame and phase flags as they are, so it freezes the current picture; on a fresh
		// view that is only the dots.
		this.pointLayout = pointLayout;
		ready = true;
		// A running ticker sees this at its next tick and stops reposting.
		paused = true;
		invalidate();
	}
	/**
	 * Rewinds to the start state and picks a new selected point. The ticker is posted only
	 * when paused, because a running ticker already reposts itself and a second one would double
	 * the speed.
	 */
	public void resetAnimation()
	{
		// pointLayout stays null until startAnimation or showPoints supplies one, and
		// pickRandomTarget would dereference it.
		if (pointLayout != null) {
			pickRandomTarget();
		}
		frame=320;
		pulseStep=0;
		growing = true;
		ready = true;
		idle = true;
		selectedPending = false;
		ringVisible = false;
		// Clears lines that may be mid-flight; startAnimation does not reset this flag.
		linesVisible = false;
		if(paused){
			paused = false;
			handler.removeCallbacks(frameTicker);
			handler.postDelayed(frameTicker, FRAME_DELAY);
		}
	}
	public void pauseAnimation()
	{
		// Takes effect at the next tick, which then returns without reposting; the last frame
		// stays on screen.
		paused = true;
	}

	/**
	 * Every tick that is not paused updates the pulse, advances frame, applies any phase switch,
	 * invalidates and reposts itself, so the paused flag is the only thing that ends the loop.
	 */
	Runnable frameTicker = new Runnable() {
		public void run() {

			if (!paused)
			{
				if (growing)
				{
					pulseStep++;
					// pulseStep reaches 20 on the 20th rising tick and turns down, which gives the
					// 40-tick period.
					if (pulseStep==20) growing = false;
				}
				else
				{
					pulseStep--;
					if (pulseStep == 0) growing = true;
				}
				frame++;
				// Tested separately from the chain below so that the lines start on the same tick
				// that reaches 360.
				if (frame==360){
					linesVisible = true;
					selectedPending = true;
				}

				if (frame == 370)
				{
					linesVisible = false;
					invalidate();
					handler.postDelayed(this, FRAME_DELAY);
				}
				else if (frame==365)
				{
					ringVisible = true;
					invalidate();
					handler.postDelayed(this, FRAME_DELAY);
				}
				else if (frame==375)
				{
					ringVisible = false;
					idle = false;
					invalidate();
					handler.postDelayed(this, FRAME_DELAY);
				}
				else if (frame==400) //准备好展开下次随机动画
				{
					idle = true;
					selectedPending = false;
					frame=0;
					pulseStep=0;
					// Picks the next point before its pulse begins at frame 0.
					pickRandomTarget();
					invalidate();
					handler.postDelayed(this, FRAME_DELAY);
				}
				else
				{
					invalidate();
					handler.postDelayed(this, FRAME_DELAY);
				}
			}
		}
	};

	private void pickRandomTarget()
	{
		// Math.random is in [0,1), so the index is 0 to 20, which needs at least the 21 points
		// PointLayout builds.
		selectedIndex = (int)(Math.random()*21); //0-20个点随机选择
		for (int i = 0; i < pointLayout.points.get(selectedIndex).neighborX.size(); i++)
		{
			// One fifth of the offset to each neighbor, matching the five-frame grow and retract
			// phases. For example, point x 100 and neighbor x 200 give a step of 20.
			float dX = (pointLayout.points.get(selectedIndex).neighborX.get(i)-pointLayout.points.get(selectedIndex).posX) / 5.0f;
			float dY = (pointLayout.points.get(selectedIndex).neighborY.get(i)-pointLayout.points.get(selectedIndex).posY) / 5.0f;
			pointLayout.points.get(selectedIndex).stepX.add(dX);
			pointLayout.points.get(selectedIndex).stepY.add(dY);
		}
	}
	public void stopAnimation()
	{
		paused = true;
	}

	/**
	 * Static, so every DrawView instance shares these Paint objects and their settings.
	 */
	static Paint dotPaint = new Paint();
	static Paint glowPaint = new Paint();
	static Paint ringPaint = new Paint();
	static Paint pulseRing1Paint = new Paint();
	static Paint pulseRing2Paint = new Paint();
	static Paint pulseRing3Paint = new Paint();
	static Paint pulseRing4Paint = new Paint();
	static Paint pulseRing5Paint = new Paint();
	static Paint pulseRing6Paint = new Paint();
	static Paint pulseRing7Paint = new Paint();
	static Paint pulseRing8Paint = new Paint();
	static Paint pulseRing9Paint = new Paint();
	static Paint linePaint = new Paint();

	static Paint sweepRing1Paint = new Paint();
	static Paint sweepRing2Paint = new Paint();
	static Paint sweepRing3Paint = new Paint();
	static Paint sweepRing4Paint = new Paint();
	static Paint sweepRing5Paint = new Paint();
	static Paint sweepRing6Paint = new Paint();
	static Paint sweepRing7Paint = new Paint();
	static Paint sweepRing8Paint = new Paint();
	static Paint sweepRing9Paint = new Paint();
	static Paint sweepRing10Paint = new Paint();

	static {

		// The static block replaces each field with a fresh Paint before configuring it.
		linePaint = new Paint();
		linePaint.setColor(0x88FFFFFF);
		linePaint.setStrokeWidth(2.0f);
		linePaint.setDither(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setAntiAlias(true);

		dotPaint = new Paint();
		dotPaint.setColor(0xBBFFFFFF);
		dotPaint.setAntiAlias(true);

		glowPaint = new Paint();
		glowPaint.setColor(0xCCFFFFFF);
		glowPaint.setAntiAlias(true);

		ringPaint = new Paint();
		ringPaint.setColor(0xBBFFFFFF);
		ringPaint.setStrokeWidth(0);// only need 1 pixel wide
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setAntiAlias(true);

		// Pulse ring paints use hairline strokes in white, with alpha falling by 0x11 per ring
		// from 0xAA to 0x22.
		pulseRing1Paint = new Paint();
		pulseRing1Paint.setStrokeWidth(0f);
		pulseRing1Paint.setColor(0xAAFFFFFF);
		pulseRing1Paint.setStyle(Paint.Style.STROKE);
		pulseRing1Paint.setAntiAlias(true);

		pulseRing2Paint = new Paint();
		pulseRing2Paint.setStrokeWidth(0.0f);
		pulseRing2Paint.setColor(0x99FFFFFF);
		pulseRing2Paint.setStyle(Paint.Style.STROKE);
		pulseRing2Paint.setAntiAlias(true);

		pulseRing3Paint = new Paint();
		pulseRing3Paint.setStrokeWidth(0f);
		pulseRing3Paint.setColor(0x88FFFFFF);
		pulseRing3Paint.setStyle(Paint.Style.STROKE);
		pulseRing3Paint.setAntiAlias(true);

		pulseRing4Paint = new Paint();
		pulseRing4Paint.setStrokeWidth(0f);
		pulseRing4Paint.setColor(0x77FFFFFF);
		pulseRing4Paint.setStyle(Paint.Style.STROKE);
		pulseRing4Paint.setAntiAlias(true);

		pulseRing5Paint = new Paint();
		pulseRing5Paint.setStrokeWidth(0f);
		pulseRing5Paint.setColor(0x66FFFFFF);
		pulseRing5Paint.setStyle(Paint.Style.STROKE);
		pulseRing5Paint.setAntiAlias(true);

		pulseRing6Paint = new Paint();
		pulseRing6Paint.setStrokeWidth(0f);
		pulseRing6Paint.setColor(0x55FFFFFF);
		pulseRing6Paint.setStyle(Paint.Style.STROKE);
		pulseRing6Paint.setAntiAlias(true);

		pulseRing7Paint = new Paint();
		pulseRing7Paint.setStrokeWidth(0f);
		pulseRing7Paint.setColor(0x44FFFFFF);
		pulseRing7Paint.setStyle(Paint.Style.STROKE);
		pulseRing7Paint.setAntiAlias(true);

		pulseRing8Paint = new Paint();
		pulseRing8Paint.setStrokeWidth(0f);
		pulseRing8Paint.setColor(0x33FFFFFF);
		pulseRing8Paint.setStyle(Paint.Style.STROKE);
		pulseRing8Paint.setAntiAlias(true);

		pulseRing9Paint = new Paint();
		pulseRing9Paint.setStrokeWidth(0f);
		pulseRing9Paint.setColor(0x22FFFFFF);
		pulseRing9Paint.setStyle(Paint.Style.STROKE);
		pulseRing9Paint.setAntiAlias(true);

		// Sweep ring paints thicken from 1 to 3 pixels while alpha falls from 0xAA to 0x11, so the
		// growing circle fades as it widens.
		sweepRing1Paint = new Paint();
		sweepRing1Paint.setStrokeWidth(1f);
		sweepRing1Paint.setColor(0xAAFFFFFF);
		sweepRing1Paint.setStyle(Paint.Style.STROKE);
		sweepRing1Paint.setAntiAlias(true);

		sweepRing2Paint = new Paint();
		sweepRing2Paint.setStrokeWidth(1f);
		sweepRing2Paint.setColor(0x99FFFFFF);
		sweepRing2Paint.setStyle(Paint.Style.STROKE);
		sweepRing2Paint.setAntiAlias(true);

		sweepRing3Paint = new Paint();
		sweepRing3Paint.setStrokeWidth(1f);
		sweepRing3Paint.setColor(0x88FFFFFF);
		sweepRing3Paint.setStyle(Paint.Style.STROKE);
		sweepRing3Paint.setAntiAlias(true);

		sweepRing4Paint = new Paint();
		sweepRing4Paint.setStrokeWidth(1f);
		sweepRing4Paint.setColor(0x77FFFFFF);
		sweepRing4Paint.setStyle(Paint.Style.STROKE);
		sweepRing4Paint.setAntiAlias(true);

		sweepRing5Paint = new Paint();
		sweepRing5Paint.setStrokeWidth(2f);
		sweepRing5Paint.setColor(0x66FFFFFF);
		sweepRing5Paint.setStyle(Paint.Style.STROKE);
		sweepRing5Paint.setAntiAlias(true);

		sweepRing6Paint = new Paint();
		sweepRing6Paint.setStrokeWidth(2f);
		sweepRing6Paint.setColor(0x55FFFFFF);
		sweepRing6Paint.setStyle(Paint.Style.STROKE);
		sweepRing6Paint.setAntiAlias(true);

		sweepRing7Paint = new Paint();
		sweepRing7Paint.setStrokeWidth(3f);
		sweepRing7Paint.setColor(0x44FFFFFF);
		sweepRing7Paint.setStyle(Paint.Style.STROKE);
		sweepRing7Paint.setAntiAlias(true);

		sweepRing8Paint = new Paint();
		sweepRing8Paint.setStrokeWidth(3f);
		sweepRing8Paint.setColor(0x33FFFFFF);
		sweepRing8Paint.setStyle(Paint.Style.STROKE);
		sweepRing8Paint.setAntiAlias(true);

		sweepRing9Paint = new Paint();
		sweepRing9Paint.setStrokeWidth(3f);
		sweepRing9Paint.setColor(0x22FFFFFF);
		sweepRing9Paint.setStyle(Paint.Style.STROKE);
		sweepRing9Paint.setAntiAlias(true);

		sweepRing10Paint = new Paint();
		sweepRing10Paint.setStrokeWidth(3f);
		sweepRing10Paint.setColor(0x11FFFFFF);
		sweepRing10Paint.setStyle(Paint.Style.STROKE);
		sweepRing10Paint.setAntiAlias(true);
	}
}
