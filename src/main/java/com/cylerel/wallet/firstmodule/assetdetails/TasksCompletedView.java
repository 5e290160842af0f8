/*
 * Draws a filled circle with a ring of two progress arcs around it, both starting at the top. The
 * left value sweeps counter-clockwise and the right value clockwise, each as a share of maxValue.
 * Sizes and colours come from the TasksCompletedView styleable attributes, read once in the
 * constructor before the paints are built from them. setValues stores new values and schedules a
 * redraw, and onDraw recomputes the centre from the current size each time.
 */
package com.cylerel.wallet.firstmodule.assetdetails;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cylerel.wallet.R;

/**
 * 进度显示效果的控件
 */
public class TasksCompletedView extends View {

    private Paint leftPaint;
    private Paint rightPaint;
    private Paint bgPaint;
    //半径，宽度
    private float radius;
    private float strokeWidth;

    //最大进度
    private int maxValue = 100;

    private int leftColor;
    private int rightColor;
    private int bgColor;


    private int centerX;
    private int centerY;

    private double leftValue;
    private double rightValue;

    private float arcRadius;

    public TasksCompletedView(Context context) {
        super(context, null);
        initAttrs(context, null);
        initPaints();
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaints();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Tells the framework this view's drawing needs no offscreen layer when alpha is applied.
        return false;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TasksCompletedView, 0, 0);

        // Attributes are read by position in the styleable array: 0 radius, 1 stroke width, 2
        // background, 3 left and 4 right colour; unset colours default to opaque white.
        radius = typeArray.getDimension(0, 80);
        strokeWidth = typeArray.getDimension(1, 10);

        bgColor = typeArray.getColor(2, 0xFFFFFFFF);
        leftColor = typeArray.getColor(3, 0xFFFFFFFF);
        rightColor = typeArray.getColor(4, 0xFFFFFFFF);

        // The stroke is centred on the arc path, so adding half the width puts its inner edge on
        // the filled circle; defaults give 85, a ring spanning 80 to 90.
        arcRadius = radius + strokeWidth / 2;
        typeArray.recycle();

    }

    /**
     * Must run after initAttrs, since it reads the colours and stroke width set there.
     */
    private void initPaints(){
        //初始化背景的画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        //初始化左进度画笔（扇形）
        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setColor(leftColor);
        leftPaint.setStyle(Paint.Style.STROKE);
        leftPaint.setStrokeWidth(strokeWidth);

        //初始化右进度画笔(扇形)
        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setColor(rightColor);
        rightPaint.setStyle(Paint.Style.STROKE);
        rightPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        //画内圆
        canvas.drawCircle(centerX, centerY, radius, bgPaint);

        // 用于定义的圆弧的形状和大小的界限
        RectF rectF = new RectF();
        rectF.left = centerX - arcRadius;
        rectF.top =  centerY - arcRadius;
        rectF.right =  centerX + arcRadius;
        rectF.bottom = centerY + arcRadius;

        // A negative sweep turns counter-clockwise from -90°, the top, so the two arcs grow away
        // from each other from the same point.
        if (leftValue > 0 && rightValue > 0) {//都有值

            //画左侧进度
            canvas.drawArc(rectF, -90, -(float) leftValue / maxValue * 360, false, leftPaint);

            //画右侧进度
            canvas.drawArc(rectF, -90, (float) rightValue / maxValue * 360, false, rightPaint);

        } else {
            // When left is zero only the right arc is drawn, a zero sweep if right is zero too; a
            // negative value on one side with a non-zero other side fails both checks and draws no
            // arc.
            if (leftValue == 0) {//只有右侧的值

                //画右侧进度
                canvas.drawArc(rectF, -90, (float) rightValue / maxValue * 360, false, rightPaint);

            } else if (rightValue == 0) {//只有左侧的值

                //画左侧进度
                canvas.drawArc(rectF, -90, -(float) leftValue / maxValue * 360, false, leftPaint);
            }
        }
    }

    /**
     * postInvalidate allows this to be called from a non-UI thread.
     */
    public void setValues(double leftValue, double rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        //刷新界面
        postInvalidate();
    }

}
