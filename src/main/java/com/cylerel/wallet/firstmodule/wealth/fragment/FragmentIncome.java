/*
 * Shows an annual-yield line graph inside the fl_wealth_income frame of this pager page. initView
 * must run first to find the frame, because both initData and the network callback add views to
 * it. On the first initData the list is empty, so the data is requested, and a successful response
 * stores the list in incomes and builds the graph. Later initData calls reuse the stored list but
 * still build a fresh AnnualYieldGraph each time.
 */
package com.cylerel.wallet.firstmodule.wealth.fragment;

import android.widget.FrameLayout;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.wealth.graph.AnnualYieldGraph;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.wealthpage.AnnualIncome;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.wealth.WealthHttp;

import java.util.ArrayList;
import java.util.List;

public class FragmentIncome extends ViewpagerFragment {

    private FrameLayout container;
    AnnualYieldGraph graph;
    /**
     * Starts empty rather than null so the first initData takes the request branch; a non-empty
     * response list replaces it wholesale.
     */
    List<AnnualIncome.DataEntity.ListEntity> incomes = new ArrayList<>();

    private void initContainer() {
        container = (FrameLayout) mContentView.findViewById(R.id.fl_wealth_income);
    }

    @Override
    public int layoutId() {
        return R.layout.frag_wealth_income;
    }

    @Override
    public void initView() {
        super.initView();
        initContainer();
        L.i(initTag() + "---initView---");
    }

    @Override
    public void initData() {
        super.initData();
        L.i(initTag() + "---initData---");
        if (incomes == null || incomes.size() == 0) {
            requestIncomes();
        } else {
            graph = new AnnualYieldGraph(getActivity(), incomes);
            // Clearing the frame first keeps exactly one graph in it.
            container.removeAllViews();
            container.addView(graph);
            graph.postInvalidate();
        }
    }

    private void requestIncomes() {
        WealthHttp.getInstance().getAnnualIncomeWealthList(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean wealth) {
                handleIncomeResponse((AnnualIncome) wealth);
            }

            @Override
            public void onResponse(Object wealth) {
                handleIncomeResponse((AnnualIncome) wealth);
            }

            // Both onResponse overloads cast the reply to AnnualIncome and end up here. Only
            // status 200 with non-null data and a non-empty list changes anything. Any other reply
            // leaves incomes and the current view as they were, so if nothing was stored, a later
            // initData requests again.
            public void handleIncomeResponse(AnnualIncome wealth) {
                super.onResponse(wealth);
                if (wealth != null && wealth.getStatus() == 200) {
                    if (wealth.getData() != null) {
                        if (wealth.getData().getList().size() != 0) {
                            incomes = wealth.getData().getList();
                            graph = new AnnualYieldGraph(getActivity(), incomes);
                            container.removeAllViews();
                            container.addView(graph);
                            graph.postInvalidate();
                        }
                    }
                }
            }
        });
    }
}
