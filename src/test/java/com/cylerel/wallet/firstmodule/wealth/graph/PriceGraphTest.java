/*
 * Checks that the wealth price graphs place and label the prices they are given. Each test builds
 * a graph and runs it through measure, layout and draw at a fixed size with draw. It then reads
 * the graph's fields (dataPoints, plotLeft, plotBottom, pointSpacing, gridSpacing, yLabels,
 * xLabels) and valueToY, always after draw has run. The first two tests feed synthetic lists made
 * by prices. The third reaches the graph through the signed-in wealth screen and compares its x
 * labels with the backend's stored price history.
 */
package com.cylerel.wallet.firstmodule.wealth.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.wealth.WealthActivity;
import com.cylerel.wallet.model.bean.wealthpage.PriceWeek;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.cylerel.wallet.AppTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(AppTestRunner.class)
public class PriceGraphTest {

    @Test
    public void theMonthAndWeekGraphsScaleToThePriceListTheyAreGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        double[] month = new double[30];
        for (int i = 0; i < month.length; i++) {
            // The values cycle through 5.0, 5.2 … 6.2 every seven days (i % 7 = 6 gives 5 + 1.2),
            // so min is 5.0 and max is 6.2 and the expected bottom label is 5.0 − (1.2 × 0.1 +
            // 0.04) = 4.84.
            month[i] = 5 + (i % 7) * 0.2;
        }
        assertScaled(new PriceMonthGraph(activity, prices(month)), month, 720, 400);
        // Here min is 100 and max is 130, so the margin is 30 × 0.1 + 0.04 = 3.04 and the bottom
        // label must be 96.96.
        double[] week = {130, 104, 111, 100, 126, 119, 108};
        assertScaled(new PriceWeekGraph(activity, prices(week), new FrameLayout(activity)), week, 540, 300);
    }

    @Test
    public void aFlatPriceListStillGetsAMarginAndSitsInsideThePlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriceWeekGraph graph = new PriceWeekGraph(activity, prices(2.5, 2.5, 2.5), new FrameLayout(activity));
        draw(graph, 540, 300);
        // With every price equal the range is 0, so only the fixed 0.04 is left as margin: 2.5 −
        // 0.04 = 2.46, shown with three decimals.
        assertEquals("2.460", graph.yLabels[0]);
        float y = graph.valueToY(2.5);
        // The flat line must sit strictly inside the four-step grid, below the bottom and above
        // the top, not on either edge.
        assertTrue(y < graph.plotBottom && y > graph.plotBottom - 4 * graph.gridSpacing);
    }

    @Test
    public void theWealthScreensGraphIsLabelledWithTheFirstAndLastDayOfThePriceHistory() {
        // The graph is added to fl_wealth_price only after the screen has loaded, so the test
        // waits with settle until the container has a child.
        AppHost.signIn("13200000250");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WealthActivity.class);
        Activity wealth = Robolectric.buildActivity(WealthActivity.class, intent).setup().get();
        final FrameLayout container = (FrameLayout) wealth.findViewById(R.id.fl_wealth_price);
        assertTrue(AppHost.settle(() -> container.getChildCount() > 0));
        WealthBaseGraph graph = (WealthBaseGraph) container.getChildAt(0);
        draw(graph, 540, 300);

        List<JSONObject> history = AppHost.backend().state().prices;
        // The first label is the day 30 entries before the end, so the graph covers the last 30
        // prices; the history must hold at least 30 entries or get throws.
        assertEquals(day(history.get(history.size() - 30)), graph.xLabels[0]);
        assertEquals(day(history.get(history.size() - 1)), graph.xLabels[1]);
        // This class has no @After, so quiet runs only when every assertion above has passed.
        AppHost.quiet();
    }

    /** The day of a price of the backend's history as the graph labels it: yyyy/MM/dd. */
    private static String day(JSONObject price) {
        // Takes the first ten characters of the stored yyyy-MM-dd HH:mm:ss value, the day, and
        // turns its dashes into slashes.
        return price.getString("date").substring(0, 10).replace('-', '/');
    }

    /**
     * The points span the plot from its left edge to leftPadding before the right edge, the lowest price sits in the
     * lowest grid step and the highest in the top one, and the labels cover the prices with the graph's margin.
     */
    private static void assertScaled(WealthBaseGraph graph, double[] values, int width, int height) {
        draw(graph, width, height);
        List<Double> sorted = new ArrayList<>();
        for (double v : values) {
            sorted.add(v);
        }
        // The list is compared before it is sorted, so the graph must keep the input order.
        assertEquals(sorted, graph.dataPoints);
        Collections.sort(sorted);
        double min = sorted.get(0), max = sorted.get(sorted.size() - 1);

        // The last point's x is plotLeft plus (n − 1) spacings, for example 29 spacings for the 30
        // monthly prices, and must land within half a pixel of width − leftPadding.
        assertEquals(width - graph.leftPadding, graph.plotLeft + (values.length - 1) * graph.pointSpacing, 0.5);
        assertEquals(height - graph.verticalPadding, graph.plotBottom);
        // The plot's top is four grid steps above plotBottom, which is where the fifth label,
        // yLabels[4], belongs.
        int top = graph.plotBottom - 4 * graph.gridSpacing;
        float low = graph.valueToY(min), high = graph.valueToY(max);
        assertTrue(low < graph.plotBottom && low > graph.plotBottom - graph.gridSpacing);
        assertTrue(high > top && high < top + graph.gridSpacing);
        double margin = (max - min) * 0.1 + 0.04;
        assertEquals(min - margin, Double.parseDouble(graph.yLabels[0]), 0.001);
        // The top label only has to reach max, not equal max + margin, because the grid steps may
        // round it upward.
        assertTrue(Double.parseDouble(graph.yLabels[4]) >= max);
    }

    private static void draw(View graph, int width, int height) {
        // EXACTLY specs force the graph to the given size so its layout values are predictable;
        // drawing onto a bitmap-backed canvas runs its onDraw.
        graph.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, width, height);
        graph.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    private static List<PriceWeek.DataEntity.ListEntity> prices(double... values) {
        List<PriceWeek.DataEntity.ListEntity> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            PriceWeek.DataEntity.ListEntity entity = new PriceWeek.DataEntity.ListEntity();
            // Each value gets its own consecutive day of one month, numbered from 1 by its index
            // and zero-padded to two digits.
            entity.setDate(String.format("2024-01-%02d 00:00:00", i + 1));
            entity.setPrice(values[i]);
            list.add(entity);
        }
        return list;
    }
}
