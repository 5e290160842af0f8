/*
 * Draws a line chart of annual yield entries on a white background, with two date labels under the
 * x axis and five value labels up the y axis. Each onDraw calls computeLayout, which takes the
 * origin and steps from the current view size and then calls prepareData. prepareData rebuilds
 * values, the min and max and the label strings from entities. drawGrid and drawCurve then read
 * those shared fields. Yields are multiplied by 100 for both the plotted points and the labels, so
 * curve and axis use the same scale.
 */
package com.cylerel.wallet.wealthmodule.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.wealthpage.AnnualIncome;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GsonUtil;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.List;

public class AnnualYieldGraph extends View {
    String       logTag = "AnnualYieldGraph";
    private int    originX;  //原点X坐标
    private int    originY;  //原点Y坐标
    /**
     * Margin in pixels around the plot; it also sets the text size (padding / 2 = 20) and the
     * label offsets (padding / 4 = 10).
     */
    private int    padding = 40;
    private int    stepX   = 20;   //X轴步长
    private int    stepY   = 20;   //Y轴步长
    /**
     * First and last entry dates as month-day text; they stay null until prepareData sees data,
     * and onDraw relies on that to skip drawing.
     */
    private String[] dateLabels = new String[2];
    /**
     * Five y labels from bottom to top; index 0 sits at originY and each next label is one stepY
     * higher.
     */
    private String[] valueLabels = new String[5];

    ArrayList<Double> values = new ArrayList<>();

    List<AnnualIncome.DataEntity.ListEntity> entities = new ArrayList<>();
    /**
     * Raw yield range, scaled by 100 inside prepareData; each call resets them from the first
     * entry, so repeated draws do not compound the scaling.
     */
    double yMax = 0d;
    double yMin = 0d;
    double yRange = 0d;

    Context context;


    public AnnualYieldGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnnualYieldGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Only this constructor supplies data; the XML constructors leave entities empty, so onDraw
     * returns before drawing anything. prepareData re-reads the list on every draw, so changes to
     * it appear on the next frame.
     */
    public AnnualYieldGraph(Context context, List<AnnualIncome.DataEntity.ListEntity> entities) {
        super(context);
        this.entities = entities;
        this.context = context;
    }

    /**
     * Linear map with valueLabels[0] at originY and each label gap (label1 - label0) equal to one
     * stepY upward. Example: labels 2.7 and 3.35, originY 400, stepY 90: value 4.0 gives 400 - 90
     * * 1.3 / 0.65 = 220. A label that fails to parse, null included, makes the result 0.
     */
    private float valueToY(double pValue) {
        float resY = 0;
        try {
            double yMax = Double.parseDouble(valueLabels[0]);
            double yMin = Double.parseDouble(valueLabels[1]);
            //  以相邻两个刻度值之差对应一个Y轴步长，换算为Y坐标
            resY = (float) (originY - ((stepY) * (pValue - yMax) / (yMin - yMax)));
        } catch (Exception e) {
            resY = 0;
        }
        return resY;
    }

    /**
     * 绘制坐标轴刻度值及网格线:
     * 需要：
     * 明白原点坐标位置（需要换算）
     * 绘制刻度线
     * 绘制刻度线上的文字
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        //y轴文本画笔
        TextPaint valueTextPaint = new TextPaint();
        valueTextPaint.setStyle(Paint.Style.STROKE);
        valueTextPaint.setColor(getResources().getColor(R.color.x_text_color));
        valueTextPaint.setTextSize(padding / 2);
        //  x轴数字
        canvas.drawText(dateLabels[0], originX - padding/4, getHeight() - padding / 4, valueTextPaint);
        canvas.drawText(dateLabels[1], originX +  (values.size() - 1) * stepX - padding/4, getHeight() - padding / 4, valueTextPaint);
        //  y轴数字
        for (int i = 0; originY - stepY * i >= padding; i++) {
            canvas.drawLine(originX + 25, originY - stepY * i, originX + (values.size() - 1) * stepX, originY - stepY * i, valueTextPaint);
            // The first tick line is drawn in x_text_color; after that the paint keeps
            // y_text_color for the labels and the later lines.
            valueTextPaint.setColor(getResources().getColor(R.color.y_text_color));
            valueTextPaint.setTextSize(padding / 2);
            canvas.drawText(valueLabels[i], padding / 4, originY - stepY * i + padding / 4, valueTextPaint);
        }
        //  网格线
        Paint gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.x_text_color));
        for (int i = 0; originY - stepY * i >= padding; i++) {
            // Full-width grid lines at the same five heights; with padding 40 they end 15 px short
            // of the right edge.
            canvas.drawLine(originX + 25, originY - stepY * i, getWidth() - padding + 25, originY - stepY * i, gridPaint);
            valueTextPaint.setColor(getResources().getColor(R.color.y_text_color));
        }
    }

    /**
     * If the list is null or empty this returns early, leaving the previous values and labels as
     * they were.
     */
    private void prepareData() {
        L.i(logTag + "--数据--" + GsonUtil.toJson(entities));
        if (entities == null || entities.size()==0)
            return;
        values.clear();
        for (int i=0; i<entities.size(); i++) {
            // Points are stored ×100 here, while min and max use the raw yields and are scaled
            // further down.
            values.add(entities.get(i).getAnnualIncome()*100);
            if (i==0){
                yMax = entities.get(0).getAnnualIncome();
                yMin = entities.get(0).getAnnualIncome();
            }else {
                if (entities.get(i).getAnnualIncome() > yMax)
                    yMax = entities.get(i).getAnnualIncome();
                if (entities.get(i).getAnnualIncome() < yMin)
                    yMin = entities.get(i).getAnnualIncome();
            }

        }
        dateLabels[0] = DateUtils.getMonthAndDayFormDate(entities.get(0).getDate());
        dateLabels[1] = DateUtils.getMonthAndDayFormDate(entities.get(entities.size()-1).getDate());
        L.i(logTag + "--yMax--" + yMax + ";--yMin--" + yMin);
        //  上下部分填充0.001
        yRange = yMax - yMin ;
        // Margin above and below the data is 10% of the range plus 0.001, scaled ×100. Example:
        // yields 0.03 and 0.05 give yRange 0.02, padd 0.3, yMin 3 and yMax 5.
        double padd = (yRange*0.1 + 0.001)*100;
        yMax = yMax * 100;
        yMin = yMin * 100;

        // Splits yMin - padd .. yMax + padd into four equal parts; for the example the span is
        // 2.6, giving 2.7, 3.35, 4.0, 4.65 and 5.3 before getNumStr formats them.
        valueLabels[0] = GuorenUtils.getNumStr(yMin - padd);
        valueLabels[1] = GuorenUtils.getNumStr((yMax - yMin + 2 * padd) / 4 + yMin - padd);
        valueLabels[2] = GuorenUtils.getNumStr((yMax - yMin + 2 * padd) * 2 / 4 + yMin - padd);
        valueLabels[3] = GuorenUtils.getNumStr((yMax - yMin + 2 * padd) * 3 / 4 + yMin - padd);
        valueLabels[4] = GuorenUtils.getNumStr(yMax + padd);
    }

    /**
     * 绘制折线
     *
     * @param canvas
     */
    private void drawCurve(Canvas canvas) {
        Paint curvePaint = new Paint();
        curvePaint.setAntiAlias(true);//抗锯齿
        curvePaint.setColor(getResources().getColor(R.color.effect_title));
        curvePaint.setTextSize(padding / 2);
        curvePaint.setStrokeWidth(2);
        //曲线：
        for (int i = 0; i < values.size() - 1; i++) {
            // Segment i joins point i to point i + 1, both shifted 25 px right; with fewer than
            // two values nothing is drawn.
            canvas.drawLine((originX + stepX * i)+25, valueToY(values.get(i)),
                    (originX + stepX * (i + 1))+25, valueToY(values.get(i + 1)), curvePaint);
        }
    }

    /**
     * Must run after the view has a size. With width 620, stepX = 540 / 29 = 18 by integer
     * division, so 30 points span the plot; with height 440, stepY = 360 / 4 = 90.
     */
    public void computeLayout() {
        this.originX = padding;//原点X
        this.originY = getHeight() - padding;//原点Y
        this.stepX = (getWidth() - padding * 2) / 29;//X轴步长
        this.stepY = (getHeight() - padding * 2) / (valueLabels.length - 1);//Y轴步长

        prepareData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xffffffff);
        final Paint cPaint = new Paint();
        cPaint.setStyle(Paint.Style.STROKE);
        cPaint.setAntiAlias(true);
        cPaint.setColor(getResources().getColor(R.color.wealth_divident));
        cPaint.setStrokeWidth(2);
        computeLayout();
        // Both labels start null and only prepareData sets them from data, so drawing is skipped
        // until entities is non-empty.
        if (dateLabels[0] == null || valueLabels[4] == null)
            return;
        drawGrid(canvas);
        drawCurve(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        L.i("收益图被测量了");
        // Requests a redraw each time the view is measured.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
