/*
 * Draws a line chart of dataPoints on a dark background: y labels are built from value bounds, a
 * gradient fills the area under the line, and dashed grid lines and labels are drawn over it,
 * followed by the data line and an icon on the last point. onDraw calls initLayout on every frame,
 * so the labels, plot origin and grid spacing are recomputed from the current size and data before
 * anything is drawn. valueToY then maps each value to pixels using the first two y labels.
 * getMaxAndMin, onLabelsComputed and onHighlightChanged are empty hooks here.
 */
package com.cylerel.wallet.firstmodule.wealth.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.DensityUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.ScreenUtils;

import java.util.ArrayList;

public class WealthBaseGraph extends View {
    Canvas drawCanvas;
    TextPaint textPaint;
    Paint dataPaint, crosshairPaint;
    /**
     * verticalPadding is both the top and bottom inset and, divided by four, the x position and
     * baseline shift of the y labels; xTextOffset is overwritten in calculateLabels.
     */
    public int verticalPadding = 60, // 左上右下
            xTextOffset = 18,
            leftPadding = 30, bottomGap = 30;
    /**
     * Point i is drawn at x = plotLeft + i * pointSpacing, so the chart width grows with the
     * number of points.
     */
    public float pointSpacing = 20;
    public int gridSpacing = 20;
    boolean drawExtra = false;
    Context context;
    public String[] xLabels = new String[2], yLabels = new String[5];
    public ArrayList<Double> dataPoints = new ArrayList<Double>();
    /**
     * Only getMaxAndMin overrides or outside code set these; while they keep their defaults, every
     * label comes out of zero.
     */
    double maxValue = 0, minValue = 0, baseValue = 0, valueMargin = 0;
    /**
     * Index of the point the gradient starts from; it must be a valid index into dataPoints when
     * drawing.
     */
    int maxIndex = 0;
    public int plotLeft, plotBottom;
    private float touchX = 0, touchY = 0;

    public WealthBaseGraph(Context context) {
        super(context);
    }

    public WealthBaseGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WealthBaseGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String tagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        L.i(tagName() + "----onDraw--");
        this.drawCanvas = canvas;
        // 背景也在这里
        canvas.drawColor(context.getResources().getColor(R.color.color26293a));
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setColor(getResources().getColor(R.color.income_fontX));
        // Must run before drawing, because every draw method reads plotLeft, plotBottom,
        // gridSpacing and the labels that this call sets.
        initLayout();
        if (dataPoints.size() > 0) {
            // The gradient goes first so the grid and line paint over it, and drawDataLine must
            // come before drawLastPoint because it creates the dataPaint that the icon is drawn
            // with.
            drawGradientArea(canvas);
            drawGrid(canvas);
            drawDataLine(canvas);
            drawLastPoint(canvas);
            if (drawExtra) {
            }
        }
    }

    public void drawDataLine(Canvas canvas) {
        dataPaint = new Paint();
        dataPaint.setAntiAlias(true);// 抗锯齿
        dataPaint.setColor(getResources().getColor(R.color.color526df7));
        int textSize = Math.round(14 * ScreenUtils.getScreenRatio(context));
        dataPaint.setTextSize(textSize);
        dataPaint.setStrokeWidth(3);
        // n points give n-1 segments, so a single point draws no line.
        for (int i = 0; i < dataPoints.size() - 1; i++) {
            float stopX = pointSpacing * (i + 1) + plotLeft;
            L.i(tagName() + "----drawData----" + stopX + "---");
            canvas.drawLine(pointSpacing * i + plotLeft, valueToY(dataPoints.get(i)), stopX,
                    valueToY(dataPoints.get(i + 1)), dataPaint);
        }
    }

    public void drawGradientArea(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // get(0) needs at least one point, which onDraw checks before calling.
        path.moveTo(plotLeft, valueToY(dataPoints.get(0)));
        L.i(tagName() + "----Data.size()---" + dataPoints.size());
        for (int i = 0; i < dataPoints.size() - 1; i++) {
            path.lineTo(pointSpacing * (i + 1) + plotLeft, valueToY(dataPoints
                    .get(i + 1)));
        }
        // Drops straight down from the last point to plotBottom, runs back along the bottom and
        // closes at the first point, so the path encloses the area under the line.
        path.lineTo(plotLeft + (dataPoints.size() - 1) * pointSpacing,
                plotBottom);
        path.lineTo(plotLeft, plotBottom);
        path.lineTo(plotLeft, valueToY(dataPoints.get(0)));

        // The vertical gradient runs from the y of the point at maxIndex down to plotBottom;
        // MIRROR repeats it reversed above that y.
        paint.setShader(new LinearGradient(plotLeft + maxIndex * pointSpacing,
                valueToY(dataPoints.get(maxIndex))
                , plotLeft + maxIndex * pointSpacing, plotBottom, getResources().getColor(R.color.graph_gradient_2E355E), getResources().getColor(R.color.color26293a), Shader.TileMode.MIRROR));
        canvas.drawPath(path, paint);
    }

    public void initLayout() {
        calculateLabels();
        plotLeft = verticalPadding + xTextOffset;
        plotBottom = getHeight() - verticalPadding;
        // The height between the paddings and bottomGap is split into four integer steps; with
        // height 600, padding 60 and gap 30 this gives (600-120-30)/4 = 112.
        gridSpacing = (getHeight() - verticalPadding * 2 - bottomGap)
                / (yLabels.length - 1);
        crosshairPaint = new Paint();
    }

    public void calculateLabels() {
        getMaxAndMin();
        try {

            // The lowest label is minValue less the margin, and the second one is a quarter of the
            // padded range above it; with min 0, max 10 and margin 0 these are 0 and 2.5.
            yLabels[0] = GuorenUtils.getNumStr3Down(minValue - valueMargin);
            yLabels[1] = GuorenUtils.getNumStr3Down((maxValue - minValue + valueMargin * 2) / 4
                    + minValue - valueMargin);
            // The step is taken from the two formatted labels parsed back, so labels 2 to 4 keep
            // the same spacing as the shown text (2.5 gives 5, 7.5, 10), and valueToY uses that
            // same step.
            double m = Double.parseDouble(yLabels[1]) - Double.parseDouble(yLabels[0]);
            yLabels[2] = GuorenUtils.getNumStr3Down(Double.parseDouble(yLabels[1]) + m);
            yLabels[3] = GuorenUtils.getNumStr3Down(Double.parseDouble(yLabels[2]) + m);
            yLabels[4] = GuorenUtils.getNumStr3Down(Double.parseDouble(yLabels[3]) + m);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wider maximum values get a larger gap between the y labels and the plot.
        if (maxValue < 10) {
            xTextOffset = DensityUtils.dp2px(context, 8);
        } else if (maxValue < 100) {
            xTextOffset = DensityUtils.dp2px(context, 10);
        } else if (maxValue < 1000) {
            xTextOffset = DensityUtils.dp2px(context, 12);
        } else {
            xTextOffset = DensityUtils.dp2px(context, 15);
        }
        // The dp value is scaled again by the screen ratio; because initLayout reads this offset
        // after calculateLabels returns, plotLeft follows the current maximum.
        xTextOffset = Math.round(xTextOffset * ScreenUtils.getScreenRatio(context));
        L.i(tagName() + "---xTextFromLine:" + xTextOffset + "--yMax:" + maxValue);
        onLabelsComputed();
    }

    public void onLabelsComputed() {
    }

    public void getMaxAndMin() {
    }

    public void drawGrid(Canvas canvas) {
        int textSize = Math.round(13 * ScreenUtils.getScreenRatio(context));
        textPaint.setTextSize(textSize);
        canvas.drawText(xLabels[0], plotLeft, getHeight() - 6, textPaint);
        // The second x label is pulled back 48dp from the last point's x so that it ends near that
        // point.
        canvas.drawText(xLabels[1], plotLeft
                + (dataPoints.size() - 1) * pointSpacing
                - DensityUtils.dp2px(context, 48), getHeight() - 6,
                textPaint);
        // The paint switches to the y-label colour here; onDraw creates a new TextPaint each
        // frame, so the x labels start in their own colour again.
        textPaint.setColor(getResources().getColor(R.color.income_fontY));
        for (int i = 0; i < yLabels.length; i++) {
            int textY = plotBottom - i * gridSpacing;
            // Label i sits on grid line i, with its baseline shifted verticalPadding/4 down so the
            // text lines up with the line.
            canvas.drawText(yLabels[i], verticalPadding / 4, textY + verticalPadding / 4,
                    textPaint);
        }

        Paint penLine = new Paint();
        penLine.setAntiAlias(true);// 抗锯齿
        penLine.reset();
        penLine.setStyle(Paint.Style.STROKE);
        penLine.setStrokeWidth(1);
        penLine.setPathEffect(new DashPathEffect(new float[]{
                6, 6}, 0));
        penLine.setColor(getResources().getColor(R.color.color474857));
        Path lines = new Path();
        int stopY = 0;
        // Lines go up from plotBottom while they stay at or below the top padding; with plotBottom
        // 540 and spacing 112 they fall at 540, 428, 316, 204 and 92.
        for (int n = 0; plotBottom - n * gridSpacing >= verticalPadding; n++) {
            stopY = plotBottom - n * gridSpacing;
            int startX = plotLeft;
            int stopX = getWidth();
            lines.moveTo(startX, stopY);
            lines.lineTo(stopX, stopY);
            canvas.drawPath(lines, penLine);
        }
    }

    private void drawLastPoint(Canvas canvas) {
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.cf_icon);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        L.i(tagName() + "----width---" + width + "---height--" + height);
        // Subtracting half the bitmap's width and height centres the icon on the last data point.
        canvas.drawBitmap(bitmap, plotLeft + (dataPoints.size() - 1)
                * pointSpacing - width / 2, valueToY((dataPoints
                .get(dataPoints.size() - 1))) - height / 2, dataPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        L.i("WealthBaseGraph----收益图被测量了");
        // Asks for a redraw each time the view is measured.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * One label step maps to gridSpacing pixels above plotBottom; with labels 0 and 2.5, spacing
     * 100 and plotBottom 500, the value 5 maps to 500 - 100*5/2.5 = 300.
     */
    public float valueToY(double value) {
        float barHeight = 0;
        try {
            double min = Double.parseDouble(yLabels[0]);
            double max = Double.parseDouble(yLabels[1]);
            barHeight = (float) (plotBottom - gridSpacing * (value - min)
                    / (max - min));
        } catch (Exception e) {
        }
        // Stays 0 when a label is missing or not a number, which puts the point on the top edge of
        // the view.
        return barHeight;
    }

    private void drawHighlight() {
        crosshairPaint.setAntiAlias(true);// 抗锯齿
        crosshairPaint.setColor(Color.RED);
        crosshairPaint.setStrokeWidth(2);
        // The index is the touch x divided by the point spacing, truncated; lines are drawn only
        // when it falls inside the data.
        int index = (int) (touchX / pointSpacing);
        if (index >= 0 && index < dataPoints.size()) {
            drawCanvas.drawLine(plotLeft, valueToY(dataPoints.get(index)),
                    getWidth(), valueToY(dataPoints.get(index)),
                    crosshairPaint);
            drawCanvas.drawLine(plotLeft + index * pointSpacing, plotBottom,
                    plotLeft + index * pointSpacing, getHeight() - plotBottom,
                    crosshairPaint);
        }
        // The hook is called even when the index is out of range.
        onHighlightChanged(index);
    }

    public void onHighlightChanged(int index) {
    }
}
