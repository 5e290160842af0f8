/*
 * Shows an annual-yield chart as one page of a ViewPager. On initData, if no income entries are
 * held yet, it starts a new thread running an IncomeLoadTask that is given this fragment.
 * Otherwise it builds an AnnualYieldGraph from incomeList and puts it into the container. initView
 * must run first, because the container is only looked up in findViews.
 */
package com.cylerel.wallet.wealthmodule;

import android.widget.FrameLayout;

import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.model.bean.wealthpage.AnnualIncome$DataEntity$ListEntity;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.wealthmodule.graph.AnnualYieldGraph;

import java.util.ArrayList;
import java.util.List;

public class FragmentIncome extends ViewpagerFragment {

	List<AnnualIncome$DataEntity$ListEntity> incomeList = new ArrayList<AnnualIncome$DataEntity$ListEntity>();
	AnnualYieldGraph graph;

	FrameLayout container;

	private void findViews() {
		container = (FrameLayout) mContentView.findViewById(R.id.container);
	}

	private void loadIncome() {
		new Thread(new IncomeLoadTask(this)).start();
	}

	@Override
	public void initData() {
		super.initData();
		L.i(initTag() + "---initData---");
		// incomeList starts as an empty list, so the first initData always takes the loading
		// branch; the null check also covers the field being set to null.
		if (incomeList == null || incomeList.size() == 0) {
			loadIncome();
		} else {
			graph = new AnnualYieldGraph(getActivity(), incomeList);
			// Clearing the container first means repeated initData calls replace the chart rather
			// than stacking a second one.
			container.removeAllViews();
			container.addView(graph);
			graph.postInvalidate();
		}
	}

	@Override
	public void initView() {
		super.initView();
		findViews();
		L.i(initTag() + "---initView---");
	}

	@Override
	public int layoutId() {
		return R.layout.wealth_graph_layout;
	}

}
