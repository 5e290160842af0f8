/*
 * A line graph of prices for the week view, computed the same way as the month price graph. Raw
 * prices go into dataPoints, the extremes are tracked with the first index of the maximum, the
 * first and last dates become the x labels, and the y margin is a tenth of the spread plus 0.04.
 * The list is held by reference, so it reflects later changes the caller makes to that same list.
 */
package com.cylerel.wallet.firstmodule.wealth.graph;

import android.content.Context;
import android.widget.FrameLayout;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.model.bean.wealthpage.PriceWeek;
import com.cylerel.wallet.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceWeekGraph extends WealthBaseGraph {
    List<PriceWeek.DataEntity.ListEntity> prices = new ArrayList<>();
    String logTag="PriceMonthGraph";
    public PriceWeekGraph(Context context, List<PriceWeek.DataEntity.ListEntity> prices, FrameLayout parent) {
        super(context);
        this.prices = prices;
        this.context = context;
    }

    /**
     * 获取最大值和最小值
     */
    @Override
    public void getMaxAndMin() {
        super.getMaxAndMin();
        // Returns early for a null or empty list, after the base call.
        if (prices == null || prices.size() == 0) {
            return;
        }
        dataPoints.clear();
        for (int i = 0; i < prices.size(); i++) {
            dataPoints.add(prices.get(i).getPrice());
            if (i == 0) {
                maxValue = prices.get(0).getPrice();
                minValue = prices.get(0).getPrice();
                maxIndex=0;
            } else {
                if (prices.get(i).getPrice() > maxValue) {
                    maxValue = prices.get(i).getPrice();
                    maxIndex=i;
                }
                if (prices.get(i).getPrice() < minValue) {
                    minValue = prices.get(i).getPrice();
                }
            }
        }
        xLabels[0]=DateUtils.getMonthAndDayFormDate(prices.get(0).getDate());
        xLabels[1]=DateUtils.getMonthAndDayFormDate(prices.get(prices.size() - 1).getDate());
        L.i(logTag + "--yMax--" + maxValue + ";--yMin--" + minValue + "--Data--" + dataPoints.size());
        //数值差
        baseValue = maxValue - minValue;

        // Example: prices 3.00 and 3.50 give baseValue 0.5 and valueMargin 0.05 + 0.04 = 0.09.
        valueMargin = baseValue * 0.1+0.04;
    }

    @Override
    public void onHighlightChanged(int currentX) {
        super.onHighlightChanged(currentX);
        // currentX indexes prices directly, so it must lie between 0 and size - 1.
        double yValue = prices.get(currentX).getPrice();
        L.i("AnnualYieldGraph----xValue---" + prices.get(currentX).getDate() + "---yValue---" + yValue);
    }

    @Override
    public void onLabelsComputed() {
        super.onLabelsComputed();
        // Same spacing rule as the month graph: the width less the vertical padding, x text offset
        // and leftPadding, rounded to hundredths, over max(n - 1, 1) gaps. A single price gets the
        // whole width.
        pointSpacing = (float) ((float) Math.round((getWidth() - verticalPadding - xTextOffset - leftPadding) * 100) / (Math.max(prices.size() - 1, 1) * 100.0));
        L.i(tagName() + "--数据--Xscale---" + pointSpacing + "----" + (getWidth() - verticalPadding - xTextOffset));
    }
}
