/*
 * A line graph of annual yield built on WealthBaseGraph and fed by the incomes list given to the
 * constructor. getMaxAndMin fills the inherited dataPoints with each yield times 100, finds the
 * extremes and the index of the maximum, sets the two x labels to the first and last entry dates,
 * and derives the y range fields. onLabelsComputed spaces the points evenly across the width, and
 * onHighlightChanged looks up the entry at a highlighted x index.
 */
package com.cylerel.wallet.firstmodule.wealth.graph;

import android.content.Context;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.model.bean.wealthpage.AnnualIncome;
import com.cylerel.wallet.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class AnnualYieldGraph extends WealthBaseGraph {
    List<AnnualIncome.DataEntity.ListEntity> incomes = new ArrayList<>();

    public AnnualYieldGraph(Context context, List<AnnualIncome.DataEntity.ListEntity> incomes) {
        super(context);
        this.incomes = incomes;
        this.context = context;
    }

    /**
     * 获取最大值和最小值
     */
    @Override
    public void getMaxAndMin() {
        super.getMaxAndMin();
        // A null or empty list returns after the base call, leaving dataPoints, the extremes and
        // the labels as they were.
        if (incomes == null || incomes.size() == 0) {
            return;
        }
        dataPoints.clear();
        for (int i = 0; i < incomes.size(); i++) {
            dataPoints.add(incomes.get(i).getAnnualIncome() * 100);
            if (i == 0) {
                maxValue = incomes.get(0).getAnnualIncome();
                minValue = incomes.get(0).getAnnualIncome();
                maxIndex=0;
            } else {
                // The strict > keeps maxIndex at the first occurrence of a repeated maximum.
                if (incomes.get(i).getAnnualIncome() > maxValue) {
                    maxValue = incomes.get(i).getAnnualIncome();
                    maxIndex=i;
                }
                if (incomes.get(i).getAnnualIncome() < minValue) {
                    minValue = incomes.get(i).getAnnualIncome();
                }
            }
        }
        xLabels[0]=DateUtils.getMonthAndDayFormDate(incomes.get(0).getDate());
        xLabels[1]=DateUtils.getMonthAndDayFormDate(incomes.get(incomes.size() - 1).getDate());
        L.i(tagName() + "--yMax--" + maxValue + ";--yMin--" + minValue + ";---yMaxIndex--" + maxIndex);
        //数值差
        baseValue = maxValue - minValue;

        // baseValue stays in raw yield units, while the margin and the extremes move to percent.
        // Example: yields 0.031, 0.045 and 0.038 give dataPoints 3.1, 4.5, 3.8, maxIndex 1,
        // baseValue 0.014, valueMargin (0.0014 + 0.001) * 100 = 0.24, then minValue 3.1 and
        // maxValue 4.5. The 0.001 keeps the margin above zero when all yields are equal.
        valueMargin = (baseValue * 0.1 + 0.001) * 100;


        minValue = minValue * 100;
        maxValue = maxValue * 100;
        L.i(tagName()+"---yMax--"+maxValue+"---yMin--"+minValue+"---"+202.99999999999997);
    }

    @Override
    public void onHighlightChanged(int currentX) {
        super.onHighlightChanged(currentX);
        // currentX indexes incomes directly, so it must lie between 0 and size - 1.
        double yValue = incomes.get(currentX).getAnnualIncome();
        L.i("AnnualYieldGraph----xValue---" + incomes.get(currentX).getDate() + "---yValue---" + yValue);
    }

    @Override
    public void onLabelsComputed() {
        super.onLabelsComputed();
        // Drawable width divided by n - 1 gaps, rounded to two decimals. Width 1000.456 with 5
        // points gives 100046 / 400 = 250.115. A single entry uses one gap, the full width.
        pointSpacing = (float) ((float) Math.round((getWidth() - verticalPadding - xTextOffset) * 100) / (Math.max(incomes.size() - 1, 1) * 100.0));
        L.i(tagName() + "--数据--Xscale---" + pointSpacing + "----" + (getWidth() - verticalPadding - xTextOffset));
    }
}
