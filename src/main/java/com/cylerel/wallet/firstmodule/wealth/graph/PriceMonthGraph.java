/*
 * A line graph of prices for the month view, built on WealthBaseGraph. getMaxAndMin copies each
 * price into dataPoints unscaled, tracks the extremes and the first index of the maximum, and
 * labels the x axis with the first and last dates. onLabelsComputed spreads the points over the
 * width left after the vertical padding, the x text offset and leftPadding.
 */
package com.cylerel.wallet.firstmodule.wealth.graph;

import android.content.Context;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.model.bean.wealthpage.PriceWeek;
import com.cylerel.wallet.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceMonthGraph extends WealthBaseGraph {
    List<PriceWeek.DataEntity.ListEntity> prices = new ArrayList<>();
    String logTag="PriceMonthGraph";
    public PriceMonthGraph(Context context, List<PriceWeek.DataEntity.ListEntity> prices) {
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
        // A null or empty list returns after the base call and leaves the inherited fields
        // unchanged.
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
        //数值差
        baseValue = maxValue - minValue;

        // The fixed 0.04 keeps the margin non-zero for a flat series. Example: prices 10.2, 10.8
        // and 10.5 give baseValue 0.6 and valueMargin 0.1; three equal prices give 0.04.
        valueMargin = baseValue * 0.1+0.04;

        L.i(logTag + "--yMax--" + maxValue + ";--yMin--" + minValue +";--yDiff--"+baseValue+"---yDiff2:"+valueMargin+"---"+2*valueMargin/4);
    }

    @Override
    public void onHighlightChanged(int currentX) {
        super.onHighlightChanged(currentX);
        // currentX is used as a list index and must be within the list's range.
        double yValue = prices.get(currentX).getPrice();
        L.i("AnnualYieldGraph----xValue---" + prices.get(currentX).getDate() + "---yValue---" + yValue);
    }

    @Override
    public void onLabelsComputed() {
        super.onLabelsComputed();
        // The width is rounded to two decimals and divided by n - 1 gaps, at least one. Example: a
        // width of 1080, less 80 of combined padding and offset, leaves 1000; 31 prices give
        // 100000 / 3000 ≈ 33.33.
        pointSpacing = (float) ((float) Math.round((getWidth() - verticalPadding - xTextOffset - leftPadding) * 100) / (Math.max(prices.size() - 1, 1) * 100.0));
        L.i(tagName() + "--数据--Xscale---" + pointSpacing + "----" + (getWidth() - verticalPadding - xTextOffset)+"---xTextFromLine:"+xTextOffset);
    }
}
