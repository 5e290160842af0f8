/*
 * Hosts a four-page pager with a dot indicator: page 0 holds the ratio ring and asset figures, and
 * pages 1–3 hold price graphs. An index in pageViews is also the dot index and the header state
 * posted as an UpdateData event whenever a page is selected; scroll offsets go to an optional
 * OnScrollListener. Child views are looked up once in init and later filled by the show and set
 * methods. startRatioAnimation runs a background thread that steps the ring's two values toward
 * their percentages, and each call interrupts and joins the previous thread before starting a new
 * one.
 */
package com.cylerel.wallet.firstmodule.assetdetails;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.DensityUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.wealth.graph.PriceMonthGraph;
import com.cylerel.wallet.model.bean.wealthpage.PriceWeek;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstViewPager extends RelativeLayout {

	private Context context;

	private TextView rmbMuGopNumText;
	private TextView rmbValidExperGopNumText;
	private TextView myGopNumText;
	private TextView validExperGopText;
	private TextView floatIncomText;

	private TextView floatIncomSignText;
	private TextView totalProfitLossText;
	// viewpager容器类
	public ViewPager viewPager;
	// 引导圆点容器
	private LinearLayout pagerDotLayout;
	// viewpager的一些底部视图控件数据源
	private List<View> pageViews;
	/**
	 * One dot per page, in the same order as pageViews; only the selected page's dot carries the
	 * focused drawable.
	 */
	private List<ImageView> pageDots;
	private TasksCompletedView tasksView;
	/**
	 * leftAnimValue and rightAnimValue are the current ring values stepped by RatioAnimator.
	 * leftValue and rightValue are the raw inputs, and leftPercent and rightPercent are the
	 * targets derived from them.
	 */
	private double leftAnimValue = 0f;
	private double rightAnimValue = 0f;
	private double leftValue = 0f;
	private double rightValue = 0f;
	private double leftPercent = 0f;
	private double rightPercent = 0f;
	/**
	 * The thread running the current RatioAnimator, kept so the next startRatioAnimation call can
	 * stop it.
	 */
	private Thread ratioThread;
	// 用于显示弧形绘制图的自定义视图
	private View arcProgressView;
	// viewpager的3级标题布局
	public RelativeLayout lineLayout;
	public RelativeLayout secondLineLayout;
	public RelativeLayout profitLossClickLayout;
	private LinearLayout gopNumLayout;
	private LinearLayout validExperGopLayout;

	// 走势图视图
	private View graph30View;

	//30日
	private FrameLayout graph30Container;
	private FrameLayout graph90Container;
	private FrameLayout graph180Container;

	List<PriceWeek.DataEntity.ListEntity> historyPrices = new ArrayList<>();

	/**
	 * Returning false lets the framework apply alpha to this layout without an offscreen buffer.
	 */
	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}

	private OnScrollListener scrollListener;

	public interface OnScrollListener {
		void onScroll(int position, float offset);
	}

	public void setViewPagerOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public FirstViewPager(Context context) {
		super(context);
		init(context);
	}

	public FirstViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_first_viwpager, this);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		pagerDotLayout = (LinearLayout) rootView.findViewById(R.id.pager_dot_layout);

		// load viewpager底部4个视图
		arcProgressView = LayoutInflater.from(context).inflate(R.layout.layout_custom_arcprogress, null);
		graph30View = LayoutInflater.from(context).inflate(R.layout.layout_custom_graph30, null);
		View graph90View = LayoutInflater.from(context).inflate(R.layout.layout_custom_graph90, null);
		View graph180View = LayoutInflater.from(context).inflate(R.layout.layout_custom_graph180, null);
		pageViews = new ArrayList<View>();
		pageViews.add(arcProgressView);
		pageViews.add(graph30View); // 放置走势图
		pageViews.add(graph90View);
		pageViews.add(graph180View);
		L.i("----viewList.size--" + pageViews.size());

		// load indicator小圆点
		pageDots = new ArrayList<ImageView>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView iv = new ImageView(this.context);
			LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(DensityUtils.dp2px(this.context, 8), DensityUtils.dp2px(this.context, 8));
			// The first three dots get a 20px right margin and the last gets none, so spacing
			// falls only between dots.
			if(i==0 || i==1 || i==2){
				ivlp.rightMargin = 20;
			}
			iv.setLayoutParams(ivlp);
			iv.setBackgroundResource(R.drawable.first_vpdot_no);
			pageDots.add(iv); // 添加到点数据源
			pagerDotLayout.addView(iv);
		}
		L.i("----mPoints.size--" + pageDots.size());
		// 设置指示器索引
		pageDots.get(0).setBackgroundResource(R.drawable.first_vpdot_focuse);

		// 创建适配器
		ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
		// 设置适配器
		viewPager.setAdapter(adapter);
		// With four pages, a limit of 3 keeps every page attached whichever one is current.
		viewPager.setOffscreenPageLimit(3);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				L.i("onPageScrolled---position=" + position + ",positionOffset" + positionOffset);

				if (scrollListener != null) {
					scrollListener.onScroll(position, positionOffset);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// 更新后，当前页还原
				for (ImageView ivPoint : pageDots) {
					ivPoint.setBackgroundResource(R.drawable.first_vpdot_no);
				}
				// 设置最新索引
				pageDots.get(position).setBackgroundResource(R.drawable.first_vpdot_focuse);
				// 发送通知 更新头部UI
				UpdateData data = new UpdateData(false);
				// position is the page index 0–3 and is passed on unchanged as the header state.
				data.setTopHeaderState(position);
				ProHelper.eventPost(data);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 初始化 - once
		findProgressViews();
		findGraphViews(graph90View, graph180View);
	}

	private void findGraphViews(View graph90View,
			View graph180View) {
		//30
		this.graph30Container = (FrameLayout) graph30View.findViewById(R.id.fl_vp_graph);
		//90
		this.graph90Container = (FrameLayout) graph90View.findViewById(R.id.fl_vp_graph90);
		//180
		this.graph180Container = (FrameLayout) graph180View.findViewById(R.id.fl_vp_graph180);
	}

	/**
	 * 查找分页视图中的内部视图 id
	 * findViewById
	 */
	private void findProgressViews(){
		tasksView = (TasksCompletedView) arcProgressView.findViewById(R.id.tasks_view);

		floatIncomText = (TextView)arcProgressView.findViewById(R.id.tv_floateIncom);
		rmbMuGopNumText = (TextView)arcProgressView.findViewById(R.id.rmb_muGop_num);
		rmbValidExperGopNumText = (TextView)arcProgressView.findViewById(R.id.rmb_validExperGop_num);
		myGopNumText = (TextView)arcProgressView.findViewById(R.id.g_myGop_num);
		validExperGopText = (TextView)arcProgressView.findViewById(R.id.g_validExperGop_num);
		totalProfitLossText = (TextView)arcProgressView.findViewById(R.id.tv_totalProfitLoss);

		gopNumLayout = (LinearLayout)arcProgressView.findViewById(R.id.gopNum_layout);
		validExperGopLayout = (LinearLayout)arcProgressView.findViewById(R.id.validExperGop_layout);
		floatIncomSignText = (TextView)arcProgressView.findViewById(R.id.floatIncom_sign);

		lineLayout = (RelativeLayout)arcProgressView.findViewById(R.id.line_layout);
		secondLineLayout = (RelativeLayout)arcProgressView.findViewById(R.id.second_topline_layout);
		profitLossClickLayout = (RelativeLayout)arcProgressView.findViewById(R.id.ProfitLoss_click_layout);
	}

	/**
	 * Runs on its own thread. It derives the target percentages, then steps both ring values so
	 * that the larger side reaches its target in about one second.
	 */
	class RatioAnimator implements Runnable {

		@Override
		public void run() {
			// A zero total would divide by zero, so an empty ratio shows as an even 50/50 split.
			if(leftValue + rightValue == 0){
				leftPercent = 50;
				rightPercent = 50;
			}else{ // 计算去百分比 
				leftPercent = 100*leftValue/(leftValue+rightValue);
				rightPercent = 100*rightValue/(leftValue+rightValue);
			}

			if(leftPercent == 0 && rightPercent==0){
				leftPercent = 50;
				rightPercent = 50;
			}else{
				// A non-zero side below 10% is raised to 10 and the other side set to 90, so
				// inputs 5 and 95 become 10 and 90. An exact 0 is left alone, so inputs 0 and 200
				// animate to 0 and 100.
				if(leftPercent<10 && leftPercent>0){
					leftPercent = 10;
					rightPercent = 90;
				}else if(rightPercent<10 && rightPercent>0){
					rightPercent = 10;
					leftPercent = 90;
				}
			}


			// The larger side climbs by 1 per tick and the smaller by smaller/larger, so both
			// reach their targets on the same tick. With 70/30, left takes 70 ticks, each sleeping
			// (long)(1000/70) = 14 ms for about 980 ms in total, while right gains 30/70 ≈ 0.43
			// per tick.
			if(leftPercent>rightPercent){ // 以大的那个为基准，递1，另一个-递进了对应的百分比
				while(leftAnimValue < leftPercent){
					leftAnimValue += 1;
					if(rightAnimValue < rightPercent){
						rightAnimValue += (rightPercent/leftPercent);
					}
					tasksView.setValues(leftAnimValue, rightAnimValue);
					L.i("leftSleep---"+(1000/leftPercent));
					try {
						// 睡眠一秒除以次数  
						Thread.sleep((long) (1000 / leftPercent));
					} catch (Exception e) {
						e.printStackTrace();
						// An interrupt during the sleep ends the thread here, which is how
						// startRatioAnimation stops an old run.
						return;
					}
				}
			}else{// otherwise the right value is the basis
				// Equal percentages also land in this branch; for example, 50/50 steps both sides
				// by 1 per tick with 20 ms sleeps.
				while(rightAnimValue < rightPercent){
					rightAnimValue += 1;
					if(leftAnimValue < leftPercent){
						leftAnimValue += (leftPercent/rightPercent);
					}
					tasksView.setValues(leftAnimValue, rightAnimValue);
					try {
						Thread.sleep((long) (1000 / rightPercent));
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
			}

		}

	}

	/**
	 * Both animated values reset to 0 so each call animates from empty. Every call stops the
	 * previous thread and starts a new one.
	 */
	public void startRatioAnimation(double leftvalue, double rightvalue){
		// join blocks the caller until the old thread has returned, so that thread cannot write
		// leftAnimValue or rightAnimValue after they are reset below. An interrupt that arrives
		// between sleeps stays pending and makes the next sleep throw at once.
		if (ratioThread != null) {
			ratioThread.interrupt();
			try {
				ratioThread.join();
			} catch (InterruptedException e) {
				// Restores the caller's interrupt status, which join cleared when it threw.
				Thread.currentThread().interrupt();
			}
		}
		// 更新传入的left和right值
		this.leftValue = leftvalue;
		this.rightValue = rightvalue;
		leftAnimValue = 0f;
		rightAnimValue= 0f;
		ratioThread = new Thread(new RatioAnimator());
		ratioThread.start();
	}

	/**
	 * Makes the two amount rows visible and fades them in over 1500 ms. The first pair slides 16dp
	 * right and the second 16dp left, and fill-after holds them at their end positions. With
	 * isAnimat false, the two amount texts keep whatever they already show.
	 */
	public void showGopNums(double rmbMuGopNumValue, double rmbValidExperGopNumValue, boolean isAnimat) {
		gopNumLayout.setVisibility(View.VISIBLE);
		validExperGopLayout.setVisibility(View.VISIBLE);
		rmbMuGopNumText.setVisibility(View.VISIBLE);
		rmbValidExperGopNumText.setVisibility(View.VISIBLE);

		AnimationSet animSet = new AnimationSet(true);
		animSet.setDuration(1500);
		animSet.setFillAfter(true);
		TranslateAnimation animRight = new TranslateAnimation(0, DensityUtils.dp2px(context, 16), 0, 0);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		animSet.addAnimation(animRight);
		animSet.addAnimation(alphaAnim);
		rmbMuGopNumText.startAnimation(animSet);
		gopNumLayout.startAnimation(animSet);

		AnimationSet animSet2 = new AnimationSet(true);
		animSet2.setDuration(1500);
		animSet2.setFillAfter(true);
		TranslateAnimation animLeft = new TranslateAnimation(0, -DensityUtils.dp2px(context, 16), 0, 0);
		animSet2.addAnimation(animLeft);
		animSet2.addAnimation(alphaAnim);
		validExperGopLayout.startAnimation(animSet2);
		rmbValidExperGopNumText.startAnimation(animSet2);

		if (isAnimat) {
			NumberAnimator.animateNumber(rmbMuGopNumText, rmbMuGopNumValue);
			NumberAnimator.animateNumber(rmbValidExperGopNumText, rmbValidExperGopNumValue);
		}
	}

	public void setTotalProfitLoss(String totalProfitLoss){
		totalProfitLossText.setText(totalProfitLoss);
	}

	/**
	 * The sign text is set in both cases; only the amount differs, being either counted up or
	 * written at once through GuorenUtils.getNumStr2.
	 */
	public void showFloatIncome(double floatIncome, String floatIncomeSign, boolean isAnimat) {
		if (isAnimat) {
			NumberAnimator.animateNumber(floatIncomText, floatIncome);
		} else {
			floatIncomText.setText(GuorenUtils.getNumStr2(floatIncome));
		}
		floatIncomSignText.setText(floatIncomeSign);
	}

	/**
	 * The non-animated path formats with getNumStr2Down, unlike showFloatIncome, which uses
	 * getNumStr2.
	 */
	public void showRmbMuGopNum(double value, boolean isAnimat) {
		if (isAnimat) {
			NumberAnimator.animateNumber(rmbMuGopNumText, value);
		} else {
			rmbMuGopNumText.setText(GuorenUtils.getNumStr2Down(value));
		}
	}

	public void setMyGopNum(String gopNum){
		myGopNumText.setText(gopNum + "");
	}

	public void showRmbValidExperGopNum(double value, boolean isAnimat) {
		if (isAnimat) {
			NumberAnimator.animateNumber(rmbValidExperGopNumText, value);
		} else {
			rmbValidExperGopNumText.setText(GuorenUtils.getNumStr2Down(value));
		}
	}

	public void setValidExperGop(String validExperGopNum){
		validExperGopText.setText(validExperGopNum);
	}

	/**
	 * 初始化数据
	 */
	public void setHistoryPrice(List<PriceWeek.DataEntity.ListEntity> list) {
		// List size picks the page: up to 30 entries go to the 30-day graph, 31–90 to the 90 page,
		// and 91–180 to the 180 page; longer lists are ignored. An empty list still goes to the 30
		// page, and each call replaces that container's previous graph.
		if(list.size()<=30) {
			PriceMonthGraph monthGraph = new PriceMonthGraph(context, list);

			graph30Container.removeAllViews();
			graph30Container.addView(monthGraph);
		}else if (list.size() <= 90 ){
			PriceMonthGraph monthGraph = new PriceMonthGraph(context, list);

			graph90Container.removeAllViews();
			graph90Container.addView(monthGraph);
		}else if(list.size() <= 180 ){
			PriceMonthGraph monthGraph = new PriceMonthGraph(context, list);

			graph180Container.removeAllViews();
			graph180Container.addView(monthGraph);
		}
	}


	/*
	 * 自定义ViewPager 的Adapter
	 * 继承 PagerAdapter
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in views, so instantiateItem can add the same
			// instance back later.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v= views.get(position % views.size());
			// A View can have only one parent, so the page is detached from the container before
			// being added again.
			if(v.getParent() != null){
				container.removeView(v);
			}
			container.addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return view == object;
		}
	}
}
