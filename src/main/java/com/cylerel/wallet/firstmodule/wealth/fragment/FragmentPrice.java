/*
 * Shows a price line graph inside the fl_wealth_price frame, either the month view (priceTag 0) or
 * the week view (priceTag 1). initData and each price-tag broadcast both go through showGraph,
 * which picks an in-memory list, the saved copy of the last response, or a network fetch. Both
 * fetches save the date of their last entry under wealthTime and the full response JSON under
 * wealthDaysInfo, so the two views share one cache. Broadcasts arrive only after registerReceiver
 * has been called, and initView must have run before any graph is added to the frame.
 */
package com.cylerel.wallet.firstmodule.wealth.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.wealth.graph.PriceMonthGraph;
import com.cylerel.wallet.firstmodule.wealth.graph.PriceWeekGraph;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.wealthpage.PriceWeek;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentPrice extends ViewpagerFragment {
    private FrameLayout container;
    /**
     * Selects the graph: 0 is month and 1, the default, is week. Any other value makes showGraph
     * do nothing.
     */
    int priceTag = 1;
    PriceTagReceiver tagReceiver;
    PriceWeekGraph weekGraph;
    PriceMonthGraph monthGraph;

    List<PriceWeek.DataEntity.ListEntity> historyPrices = new ArrayList<>();
    List<PriceWeek.DataEntity.ListEntity> monthPrices = new ArrayList<>();
    List<PriceWeek.DataEntity.ListEntity> weekPrices = new ArrayList<>();

    private void initContainer() {
        container = (FrameLayout) mContentView.findViewById(R.id.fl_wealth_price);

    }

    @Override
    public int layoutId() {
        return R.layout.frag_wealth_price;
    }

    @Override
    public void initView() {
        super.initView();
        initContainer();
        L.i(initTag() + "----initView--");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 注册广播
     */
    public void registerReceiver() {
        // Each call builds a new receiver and registers it for the pricetag action, so calling
        // twice leaves two receivers that both drive showGraph.
        tagReceiver = new PriceTagReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cylerel.wallet.pricetag.receiver");
        context.registerReceiver(tagReceiver, filter);
        L.i(initTag() + "---已注册广播---");
    }

    @Override
    public void initData() {
        super.initData();
        showGraph();
        L.i(initTag() + "---initData---");
    }

    /**
     * In the month branch, an empty monthPrices triggers a fetch whose callback draws the graph.
     * Otherwise the existing monthGraph is reused, or built once, and put back in the frame.
     */
    private void showGraph() {
        if (priceTag == 0) {
            if (monthPrices.size() == 0) {
                fetchMonthPrices();
            } else {
                if (monthGraph == null) {
                    monthGraph = new PriceMonthGraph(context, monthPrices);
                }
                container.removeAllViews();
                container.addView(monthGraph);
                container.postInvalidate();
            }
            L.i(initTag() + "--30日曲线--");
        } else if (priceTag == 1) {
            // The week branch uses the saved copy only when the time saved under wealthTime falls
            // on the same year, month and day as now. Any exception falls back to fetchWeekPrices,
            // for example a saved time not in yyyy-MM-dd HH:mm:ss form or a cache without data.
            try {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the +1; the saved date gets the same +1, so
                // the two compare field by field.
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);

                String sPrice = (String) SPUtils.get(context, "wealthTime", "");
                // With no saved time yet, the in-memory list is used, or a fetch is made.
                if (sPrice.equals("")) {
                    showWeekGraph();
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sdf.parse(sPrice);
                    Calendar timeCal = Calendar.getInstance();
                    timeCal.setTime(date);
                    int days = timeCal.get(Calendar.DAY_OF_MONTH);
                    int months = timeCal.get(Calendar.MONTH) + 1;
                    int years = timeCal.get(Calendar.YEAR);
                    L.i("day" + day + "days" + days + "month" + month + "months" + months + "year" + year + "years" + years);
                    if (day == days && month == months && year == years) {
                        // Parses the cached response JSON and replaces weekPrices with its list.
                        // An existing weekGraph is kept, so this list only reaches a graph that is
                        // built here for the first time.
                        String weekPricesJson = (String) SPUtils.get(context, "wealthDaysInfo", "");
                        L.i("wealthDaysInfo" + weekPricesJson);
                        PriceWeek retPrice = GsonUtil.json2Bean(weekPricesJson, PriceWeek.class);
                        weekPrices = retPrice.getData().getList();
                        if (weekGraph == null) {
                            weekGraph = new PriceWeekGraph(context, weekPrices, container);
                        }
                        container.removeAllViews();
                        container.addView(weekGraph);
                        container.postInvalidate();
                    } else {
                        // The saved time is from another day, so the cache is ignored;
                        // showWeekGraph still prefers a non-empty in-memory list before fetching.
                        L.i("day" + day + "days" + days + "month" + month + "months" + months + "year" + year + "years" + years);
                        showWeekGraph();
                    }
                }
            } catch (Exception e) {
                fetchWeekPrices();
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws from weekPrices when it has entries; otherwise it fetches, and the fetch callback
     * draws the graph when the response arrives.
     */
    void showWeekGraph() {
        if (weekPrices.size() == 0) {
            fetchWeekPrices();
            L.i(initTag() + "listWeekPrice" + ".size() == 0");
        } else {
            L.i(initTag() + "listWeekPrice" + ".size() != 0");
            if (weekGraph == null) {
                weekGraph = new PriceWeekGraph(context, weekPrices, container);
            }
            container.removeAllViews();
            container.addView(weekGraph);
            container.postInvalidate();
        }
        L.i(initTag() + "--7日曲线--");
    }

    private void fetchMonthPrices() {
        // Requests 30 entries of history. Only status 200 with non-null data and a non-empty list
        // updates the cache and the view.
        GopPriceHttp.getInstance().getGopHistoryPrices(30, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleMonthResponse((PriceWeek) baseBean);
            }

            @Override
            public void onResponse(Object o) {
                handleMonthResponse((PriceWeek) o);
            }

            public void handleMonthResponse(PriceWeek baseBean) {
                super.onResponse(baseBean);
                if (baseBean.getStatus() == 200 && baseBean.getData() != null) {
                    monthPrices = baseBean.getData().getList();
                    if (monthPrices != null && monthPrices.size() != 0) {
                        // The last entry's date becomes the cache time, so showGraph trusts the
                        // cache only while that date is today.
                        SPUtils.put(context, "wealthTime", monthPrices.get(monthPrices.size() - 1).getDate());
                        String json = GsonUtil.toJson(baseBean);
                        SPUtils.put(context, "wealthDaysInfo", json);
                        L.i(initTag() + "--res--" + json);
                        // Rebuilt on every response so the graph reflects the new list.
                        // showGraph, by contrast, keeps an existing instance.
                        monthGraph = new PriceMonthGraph(context, monthPrices);
                        container.removeAllViews();
                        container.addView(monthGraph);
                        container.postInvalidate();
                    }
                }
            }
        });
    }

    private void fetchWeekPrices() {
        // Uses the same request and the same cache keys as fetchMonthPrices, so a week response
        // overwrites a month response on disk and the other way round.
        GopPriceHttp.getInstance().getGopHistoryPrices(30, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleWeekResponse((PriceWeek) baseBean);
            }

            @Override
            public void onResponse(Object o) {
                handleWeekResponse((PriceWeek) o);
            }

            public void handleWeekResponse(PriceWeek baseBean) {
                super.onResponse(baseBean);
                if (baseBean.getStatus() == 200 && baseBean.getData() != null) {
                    weekPrices = baseBean.getData().getList();
                    if (weekPrices != null && weekPrices.size() != 0) {
                        SPUtils.put(context, "wealthTime", weekPrices.get(weekPrices.size() - 1).getDate());
                        String json = GsonUtil.toJson(baseBean);
                        SPUtils.put(context, "wealthDaysInfo", json);
                        L.i(initTag() + "--res--" + json);
                        // Rebuilt on each response, unlike the reuse in showGraph, so the graph
                        // gets the new list.
                        weekGraph = new PriceWeekGraph(context, weekPrices, container);
                        container.removeAllViews();
                        container.addView(weekGraph);
                        container.postInvalidate();
                    }
                }
            }
        });
    }

    /**
     * An inner class, so it can set priceTag and call showGraph on this fragment.
     */
    public class PriceTagReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without price_tag_key reads as 0, which selects the month view.
            priceTag = intent.getIntExtra("price_tag_key", 0);
            L.i(initTag() + "---PriceTagReceiver--" + priceTag);
            showGraph();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
