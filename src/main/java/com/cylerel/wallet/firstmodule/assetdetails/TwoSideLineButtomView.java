/*
 * Animates a decoration across the top of a view as progress runs from 0 to 120. First two small
 * dots near the screen centre draw themselves as circles up to step 10, then a 45° diagonal grows
 * up and outward from each dot until step 20, then a horizontal line extends toward each screen
 * edge until step 120. All geometry is computed once in initDimens from density and the display
 * width. setProgress maps a 0..1 fraction to the integer step and triggers a redraw, and onDraw
 * rebuilds both paths for that step, the right side mirroring the left in x.
 */
package com.cylerel.wallet.firstmodule.assetdetails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.lormetec.base.utils.DensityUtils;
import com.cylerel.wallet.R;

/**
 * 矩型按钮边框动画View
 */
public class TwoSideLineButtomView extends View {

    int progress;// 当前进度
    int maxProgress = 120;//最大进度

    int circleEndProgress = 10;//圆形动画的结束进度
    int lineStartProgress = 20;//直线出现动画的开始进度
    int horizontalSpan = 100;//两个圆点之间的距离
    int pointRadius = 6;//两个大圆点的半径

    float diagonalLength = 12.0f;//斜线的长度（横向长度）
    /**
     * Gap in pixels left between the end of each horizontal line and its screen edge; reset from
     * 16 dp in initDimens.
     */
    int endOffset = 32;
    float endLineLength;//末端直线的长度（接近屏幕宽度一半，控制屏宽适配）

    /**
     * This starts from 12.0f and the 10-step gap, which gives 1.2 px per step. initDimens
     * recomputes it after it sets diagonalLength.
     */
    float stepX = diagonalLength / (lineStartProgress - circleEndProgress);//斜线动画每一步的移动距离

    private Paint leftThickPaint;
    private Paint rightThickPaint;
    private Paint leftThinPaint;
    private Paint rightThinPaint;

    private Context context;
    private int topMargin = 0;
    private int screenWidth;//屏幕宽度

    Point centerPoint;//顶层的中点
    Point leftPoint;//左侧的大圆点
    Point rightPoint;//右侧大圆点

    PointF leftJoint;//左侧准备接点（也就是小弧线终点）
    PointF rightJoint;//右侧准备接点

    RectF leftRect;//左端大圆弧矩形
    RectF rightRect;//右端大圆弧矩形

    /**
     * Set at the start of each onDraw and used by the drawing helpers, so they work only inside a
     * draw pass.
     */
    Canvas canvas;

    private Path leftPath;
    private Path rightPath;

    public TwoSideLineButtomView(Context context) {
        super(context);
        initDimens(context);
    }

    public TwoSideLineButtomView(Context context, long duration, int width) {
        this(context);
        initDimens(context);
    }

    public TwoSideLineButtomView(Context context, AttributeSet attr) {
        super(context, attr);
        initDimens(context);
    }

    public TwoSideLineButtomView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initDimens(context);
    }

    public TwoSideLineButtomView(Context context,
                                 AttributeSet attr,
                                 int defStyleAttr,
                                 int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        initDimens(context);
    }

    private void initDimens(Context context) {

        this.context = context;

        // Values are converted from dp here, replacing the field initialisers before any drawing.
        topMargin = DensityUtils.dp2px(this.context, 6.0f);
        horizontalSpan = DensityUtils.dp2px(this.context, 50.0f);
        pointRadius = DensityUtils.dp2px(this.context, 3.0f);
        // Subtracting the joint's vertical offset makes the diagonal end exactly 6 dp above the
        // dot centres, the same as topMargin, so the horizontal lines run along y = 0.
        diagonalLength = DensityUtils.dp2px(this.context, 6.0f) - pointRadius * 0.3535f;
        stepX = diagonalLength / (lineStartProgress - circleEndProgress);
        endOffset = DensityUtils.dp2px(this.context, 16.0f);

        // Order matters: initPaints needs context, and initPoints uses every dimension set above.
        initPaints();
        initPoints();
        initPaths();

    }

    private void initPaints() {
        // Thin paints draw the lines and thick ones the dots; the right side uses font20 and the
        // left font18.
        rightThinPaint = new Paint();
        rightThinPaint.setColor(getResources().getColor(R.color.font20));
        rightThinPaint.setStrokeWidth(DensityUtils.dp2px(context, 0.8f));
        rightThinPaint.setStyle(Paint.Style.STROKE);
        rightThinPaint.setAntiAlias(true);
        rightThinPaint.setDither(true);
        rightThinPaint.setStrokeJoin(Paint.Join.ROUND); // 设置线条拐点样式（圆角）
        rightThinPaint.setStrokeCap(Paint.Cap.ROUND); // 设置线条末端样式（圆头）

        leftThinPaint = new Paint();
        leftThinPaint.setColor(getResources().getColor(R.color.font18));
        leftThinPaint.setStrokeWidth(DensityUtils.dp2px(context, 0.8f));
        leftThinPaint.setStyle(Paint.Style.STROKE);
        leftThinPaint.setAntiAlias(true);
        leftThinPaint.setDither(true);
        leftThinPaint.setStrokeJoin(Paint.Join.ROUND); // 设置线条拐点样式（圆角）
        leftThinPaint.setStrokeCap(Paint.Cap.ROUND); // 设置线条末端样式（圆头）

        rightThickPaint = new Paint();
        rightThickPaint.setColor(getResources().getColor(R.color.font20));
        rightThickPaint.setStrokeWidth(DensityUtils.dp2px(context, 1.4f));
        rightThickPaint.setStyle(Paint.Style.STROKE);
        rightThickPaint.setAntiAlias(true);
        rightThickPaint.setDither(true);
        rightThickPaint.setStrokeJoin(Paint.Join.ROUND);
        rightThickPaint.setStrokeCap(Paint.Cap.ROUND);

        leftThickPaint = new Paint();
        leftThickPaint.setColor(getResources().getColor(R.color.font18));
        leftThickPaint.setStrokeWidth(DensityUtils.dp2px(context, 1.4f));
        leftThickPaint.setStyle(Paint.Style.STROKE);
        leftThickPaint.setAntiAlias(true);
        leftThickPaint.setDither(true);
        leftThickPaint.setStrokeJoin(Paint.Join.ROUND);
        leftThickPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initPoints() {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        //middle
        centerPoint = new Point(screenWidth / 2, topMargin);

        //leftSide
        leftPoint = new Point(centerPoint.x - horizontalSpan / 2, centerPoint.y);

        //rightSide
        rightPoint = new Point(centerPoint.x + horizontalSpan / 2, centerPoint.y);

        //left and right joint points for lines
        leftJoint = new PointF(leftPoint.x - pointRadius * 0.8535f,
                leftPoint.y - pointRadius * 0.3535f);

        // Each joint lies on its dot's circle, which has radius pointRadius/2 and is centred half
        // a radius outward from the dot point; 0.3535·r is (r/2)·sin 45°, so the joint is that
        // circle's upper-outer 45° point, where the diagonal starts.
        rightJoint = new PointF(rightPoint.x + pointRadius * 0.8535f,
                rightPoint.y - pointRadius * 0.3535f);

        Log.i("initStartP", "mPointL=" + leftPoint.x + "," + leftPoint.y
                + "---mPointR="
                + rightPoint.x + "," + rightPoint.y);

        // The rect is pointRadius wide and ends at leftPoint, so the dot sits left of it;
        // pointRadius/2 is integer division, so pointRadius 9 gives a 9 by 8 rect.
        leftRect = new RectF(leftPoint.x - pointRadius, leftPoint.y - pointRadius / 2,
                leftPoint.x, leftPoint.y + pointRadius / 2);

        rightRect = new RectF(rightPoint.x, rightPoint.y - pointRadius / 2,
                rightPoint.x + pointRadius,
                rightPoint.y + pointRadius / 2);

        Log.i("initStartP", "mRectL="
                + leftRect.left + "," + leftRect.top + "," + leftRect.right + "," + leftRect.bottom
                + "---mRectR="
                + rightRect.left + "," + rightRect.top + "," + rightRect.right + "," + rightRect.bottom);

        // Chosen so each line ends near its screen edge: on the left the end x works out to
        // endOffset + 0.1465·pointRadius, because the half-width, half-span and diagonal terms
        // cancel.
        endLineLength = screenWidth / 2
                - horizontalSpan / 2
                - pointRadius
                - diagonalLength
                - endOffset;

        Log.i("initStartP", "endLineLength=" + endLineLength);
    }

    private void initPaths() {
        leftPath = new Path();
        rightPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        this.canvas.drawColor(Color.TRANSPARENT);
        drawLeftSide();
        drawRightSide();
    }

    private void drawLeftSide() {

        leftPath.reset();
        leftPath.moveTo(leftPoint.x, leftPoint.y);

        // 360 / circleEndProgress is the integer 36, so the arc grows 36° per step and step 5
        // gives a half circle; the left side sweeps negative, counter-clockwise.
        if (progress <= circleEndProgress) {
            canvas.drawArc(leftRect, 0, -360 / circleEndProgress * progress,
                    false, leftThickPaint);
        } else {
            canvas.drawArc(leftRect, 0, -360, false, leftThickPaint);
        }

        // Equal dx and dy give a 45° diagonal; at step 20 it reaches 10·stepX = diagonalLength,
        // matching the full diagonal drawn after that. At exactly step 10 neither line branch
        // runs.
        if (progress > circleEndProgress && progress <= lineStartProgress) {

            leftPath.moveTo(leftJoint.x, leftJoint.y);

            float dx = (progress - circleEndProgress);
            float dy = (progress - circleEndProgress);
            Log.i("startAnim", "drawPathL---dx=" + dx + ",dy=" + dy);

            leftPath.lineTo(leftJoint.x - dx * stepX, leftJoint.y - dy * stepX);
        }

        if (progress > lineStartProgress) {

            //draw two small lines first
            leftPath.moveTo(leftJoint.x, leftJoint.y);
            leftPath.lineTo(leftJoint.x - diagonalLength, leftJoint.y - diagonalLength);
            // This moveTo starts a new contour at the corner, so the stroke join is not applied
            // there; the round caps close the gap.
            leftPath.moveTo(leftJoint.x - diagonalLength, leftJoint.y - diagonalLength);

            // Grows linearly over steps 20..120 and reaches endLineLength at 120, so step 70 gives
            // half of it.
            float dLx = (progress - lineStartProgress) * endLineLength / (maxProgress - lineStartProgress);
            Log.i("startAnim", "drawPathL---dLx=" + dLx);

            //draw last straight line
            leftPath.lineTo(leftJoint.x - diagonalLength - dLx, leftJoint.y - diagonalLength);
        }

        canvas.drawPath(leftPath, leftThinPaint);
    }

    private void drawRightSide() {

        rightPath.reset();
        rightPath.moveTo(rightPoint.x, rightPoint.y);

        // Mirror of the left side: a positive sweep and positive x offsets carry the right dot and
        // lines clockwise and to the right.
        if (progress <= circleEndProgress) {
            canvas.drawArc(rightRect, 0, 360 / circleEndProgress * progress,
                    false, rightThickPaint);
        } else {
            canvas.drawArc(rightRect, 0, 360, false, rightThickPaint);
        }

        if (progress > circleEndProgress && progress <= lineStartProgress) {

            rightPath.moveTo(rightJoint.x, rightJoint.y);

            float dx = (progress - circleEndProgress);
            float dy = (progress - circleEndProgress);
            Log.i("startAnim", "drawPathR---dx=" + dx + ",dy=" + dy);

            rightPath.lineTo(rightJoint.x + dx * stepX, rightJoint.y - dy * stepX);
        }

        if (progress > lineStartProgress) {

            //draw two small lines first
            rightPath.moveTo(rightJoint.x, rightJoint.y);
            rightPath.lineTo(rightJoint.x + diagonalLength, rightJoint.y - diagonalLength);
            rightPath.moveTo(rightJoint.x + diagonalLength, rightJoint.y - diagonalLength);

            float dRx = (progress - lineStartProgress) * endLineLength / (maxProgress - lineStartProgress);
            Log.i("startAnim", "drawPathR---dRx=" + dRx);

            //draw last straight line
            rightPath.lineTo(
                    rightJoint.x + diagonalLength + dRx,
                    rightJoint.y - diagonalLength
            );
        }

        canvas.drawPath(rightPath, rightThinPaint);
    }


    public void setProgress(float p) {
        updateProgress(p);
    }


    private void updateProgress(float p) {

        // Rounds to the nearest step, so 0.5 gives 60; p is not clamped, so values above 1 push
        // the lines past endLineLength.
        this.progress = (int) (maxProgress * p + 0.5f);

        Log.i("TwoSideLineButtomView", "animTo---mProgress=" + progress);

        // invalidate must be called on the UI thread, unlike postInvalidate.
        invalidate();
    }
}
