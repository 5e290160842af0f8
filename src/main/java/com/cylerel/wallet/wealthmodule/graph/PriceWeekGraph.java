/*
 * Draws a price line chart whose x step fits 7 points across the width, with two date labels, five
 * value labels and a line through the prices. Each onDraw calls computeLayout, which takes the
 * origin and steps from the view size and then calls prepareData to rebuild values and labels from
 * entities. drawGrid and drawCurve then draw from those fields. The labels start as empty strings
 * rather than null, so the grid is drawn even with no data.
 */
package com.cylerel.wallet.wealthmodule.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.wealthpage.PriceWeek;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GsonUtil;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceWeekGraph extends View {
    String     logTag   = "PriceMonthGraph";
    private int    originX;  //原点X坐标
    private int    originY;  //原点Y坐标
    /**
     * Margin in pixels; it also sets the text size (20) and the label offsets (10).
     */
    private int    padding = 40;
    private int    stepX   = 20;   //X轴步长
    private int    stepY   = 20;   //Y轴步长
    /**
     * Empty strings rather than null, so drawGrid can draw blank labels before any data arrives.
     */
    private String[] dateLabels = {"", ""};
    private String[] valueLabels = {"", "", "", "", ""};

    ArrayList<Double> values = new ArrayList<>();

    List<PriceWeek.DataEntity.ListEntity> entities = new ArrayList<>();

    public PriceWeekGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceWeekGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Only this constructor supplies data; with the XML constructors only the empty grid is drawn.
     */
    public PriceWeekGraph(Context context, List<PriceWeek.DataEntity.ListEntity> entities, FrameLayout layout) {
        super(context);
        this.entities = entities;
    }

    /**
     * Linear map with valueLabels[0] at originY and each label gap equal to one stepY. Example:
     * labels 0.94 and 1.02, originY 400, stepY 90: price 1.18 gives 400 - 90 * 0.24 / 0.08 = 130.
     * Before data arrives the labels are empty, parsing throws, and the result is 0.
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

    private void drawGrid(Canvas canvas) {
        //文本画笔
        TextPaint valueTextPaint = new TextPaint();
        valueTextPaint.setStyle(Paint.Style.STROKE);
        valueTextPaint.setColor(getResources().getColor(R.color.x_text_color));
        valueTextPaint.setTextSize(padding / 2);
        //  x轴数字
        canvas.drawText(dateLabels[0], originX - padding / 4, getHeight() - padding / 4, valueTextPaint);
        // The second date sits under the last point, (values.size() - 1) * stepX from the origin.
        canvas.drawText(dateLabels[1], originX + (values.size() - 1) * stepX - padding / 4, getHeight() - padding / 4, valueTextPaint);
        //  y轴数字,网格画笔
        for (int i = 0; originY - stepY * i >= padding; i++) {
            canvas.drawLine(originX + 15, originY - stepY * i, originX + (values.size() - 1) * stepX, originY - stepY * i, valueTextPaint);
            valueTextPaint.setColor(getResources().getColor(R.color.y_text_color));
            valueTextPaint.setTextSize(padding / 2);
            canvas.drawText(valueLabels[i], padding / 4, originY - stepY * i + padding / 4, valueTextPaint);
        }
        //  网格线
        Paint gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.x_text_color));
        for (int i = 0; originY - stepY * i >= padding; i++) {
            // Full-width grid lines, ending 25 px short of the right edge.
            canvas.drawLine(originX + 15, originY - stepY * i, getWidth() - padding + 15, originY - stepY * i, gridPaint);
            valueTextPaint.setColor(getResources().getColor(R.color.y_text_color));
        }
    }

    private void prepareData() {
        L.i(logTag + "--数据--" + GsonUtil.toJson(entities));
        // An empty or null list returns early, so the labels keep their previous text, which is
        // empty at first.
        if (entities == null || entities.size()==0)
            return;
        values.clear();
        double yMax = 0d;
        double yMin = 0d;
        for (int i=0; i<entities.size(); i++) {
            values.add(entities.get(i).getPrice());
            if (i==0){
                yMax = entities.get(0).getPrice();
                yMin = entities.get(0).getPrice();
            }else {
                if (entities.get(i).getPrice() > yMax)
                    yMax = entities.get(i).getPrice();
                if (entities.get(i).getPrice() < yMin)
                    yMin = entities.get(i).getPrice();
            }
        }
        dateLabels[0] = DateUtils.getMonthAndDayFormDate(entities.get(0).getDate());
        dateLabels[1] = DateUtils.getMonthAndDayFormDate(entities.get(entities.size()-1).getDate());
        L.i(logTag + "--yMax--" + yMax + ";--yMin--" + yMin);
        //  上下部分留白
        double pad = (yMax - yMin)*0.1 + 0.04;
        valueLabels[0] = GuorenUtils.getNumStr(yMin - pad);
        valueLabels[1] = GuorenUtils.getNumStr((yMax - yMin + 2 * pad) / 4 + yMin - pad);
        valueLabels[2] = GuorenUtils.getNumStr((yMax - yMin + 2 * pad) * 2 / 4 + yMin - pad);
        valueLabels[3] = GuorenUtils.getNumStr(yMin + (yMax - yMin + 2 * pad) * 3 / 4 - pad);
        valueLabels[4] = GuorenUtils.getNumStr(yMax + pad);
    }

    private void drawCurve(Canvas canvas) {
        Paint curvePaint = new Paint();
        curvePaint.setAntiAlias(true);//抗锯齿
        curvePaint.setColor(getResources().getColor(R.color.effect_title));
        curvePaint.setTextSize(padding / 2);
        curvePaint.setStrokeWidth(2);
        //曲线：
        for (int i = 0; i < values.size() - 1; i++) {
            // Segment i joins points i and i + 1, shifted 15 px right; with fewer than two values
            // no segment is drawn.
            canvas.drawLine((originX + stepX * i)+15, valueToY(values.get(i)),
                    (originX + stepX * (i + 1))+15, valueToY(values.get(i + 1)), curvePaint);
        }
    }

    public void computeLayout() {
        this.originX = padding;//原点X
        this.originY = getHeight() - padding;//原点Y
        // Six gaps give 7 points across; width 620 makes stepX = 540 / 6 = 90, and height 440
        // makes stepY = 90.
        this.stepX = (getWidth() - padding * 2) / 6;//X轴步长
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
        // There is no data check here: the grid always draws, and the curve draws only once values
        // holds two or more points.
        computeLayout();//初始化参数
        drawGrid(canvas);//  绘制金额标注
        drawCurve(canvas);//  绘制折线
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        L.i("收益图被测量了");
        // Requests a redraw on every measure pass.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
