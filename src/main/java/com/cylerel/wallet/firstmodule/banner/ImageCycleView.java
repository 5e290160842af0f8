/*
 * Banner that shows images in a ViewPager with a title and a row of dot indicators, and advances
 * on a Handler timer. initView inflates the layout and hooks the page-change and touch listeners.
 * setData builds one dot per image, sets the first title and the adapter, then schedules the first
 * step. scheduleNext and stopAutoPlay keep at most one pending autoPlayTask, and attach and detach
 * resume or stop that timer.
 */
package com.cylerel.wallet.firstmodule.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout{
	
	/** 图片轮播视图 */
	private ViewPager viewPager = null;
	/** 滚动图片视图适配器*/
	private CyclePagerAdapter adapter;
	private Context context;
	private ViewGroup indicatorGroup;
	/** 指示器的ImageView*/
	private ImageView dotView = null;
	/** 图片标题*/
	TextView titleView;
	/** 图片标题集合*/
	ArrayList<String> titles;
	// 图片滚动当前图片下标
	int currentPage = 0;
	// 图片切换面板的指示图(小圆点)
	ImageView[] dots = null;

	private float density;

	boolean stopped;

    // 处理轮播的handler
    Handler handler = new Handler();
    Runnable autoPlayTask = new AutoPlayTask(this);

	public ImageCycleView(Context context) {
	    super(context);
	    initView(context);
	}
	
	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
    }

	/**
	 *
	 * 初始化视图以及相关控件
	 */
	private void initView(Context context) {
		// 获取context
		this.context = context;
		// 获取密度
		density = context.getResources().getDisplayMetrics().density;

		// 初始化视图
	    LayoutInflater.from(context).inflate(R.layout.widget_cycle_view, this);
	    viewPager = (ViewPager) findViewById(R.id.banner);
		// 监听焦点改变事件
		viewPager.addOnPageChangeListener(new CyclePageChangeListener(this));
		// 监听触屏事件
		viewPager.setOnTouchListener(new CycleTouchListener(this));

		indicatorGroup = (ViewGroup) findViewById(R.id.indicator_group);
	    titleView = (TextView) findViewById(R.id.title);
	}

    // 执行轮播图切换任务
    final void scheduleNext() {
        // Removing any pending post first means repeated calls never queue a second task; the next
        // step runs 3000 ms later.
        stopAutoPlay();
        handler.postDelayed(autoPlayTask, 3*1000);
    }

    // 停止轮播图切换任务
    final void stopAutoPlay() {
        stopped = true;
        handler.removeCallbacks(autoPlayTask);
    }

    public void startAutoPlay() {
        scheduleNext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // adapter is only set by setData with a non-empty image list, so nothing is scheduled
        // before data exists.
        if (adapter != null) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending task is removed before detaching, so it does not fire on a detached view.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

	/**
	 *
	 * 填充相关图片、标题
	 *
	 * @param titles 标题集合
	 * @param imageList 图片URL集合
	 * @param callback 点击监听
	 */
	public void setData(ArrayList<String> titles, ArrayList<String> imageList, ImageClickCallback callback) {
		this.titles = titles;
		// 如果图片集合大于0,则显示轮播图，否则隐藏
		if(imageList != null && imageList.size() > 0) {
			setVisibility(VISIBLE);
		} else {
			// A null or empty list hides the banner and returns, keeping the previous adapter and
			// dots.
			setVisibility(GONE);
			return;
		}

		indicatorGroup.removeAllViews();
        int count = imageList.size();
        dots = new ImageView[count];
        for (int i = 0; i < count; i++) {
        	dotView = new ImageView(context);
        	// Adding 0.5f rounds the dp value to the nearest pixel. At density 2.0 the padding is
        	// 8 px (8.5 truncated) and the width is 16 px.
        	int imgPading = (int) (4 * density + 0.5f);
			int imgWidth = (int) (8 * density + 0.5f);

        	LinearLayout.LayoutParams params =
                      new LayoutParams(imgWidth, imgWidth);
			params.leftMargin = 20;
			dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			dotView.setLayoutParams(params);
			dotView.setPadding(imgPading,imgPading,imgPading,imgPading);

            dots[i] = dotView;

            // Every dot gets the same background. The first is fully opaque and the rest are at
            // 40% alpha, marking page 0 as current.
            if (i == 0) {
				dots[i].setBackgroundResource(2130837739);
				dots[i].setAlpha(1.0f);
			} else {
				dots[i].setBackgroundResource(2130837739);
				dots[i].setAlpha(0.4f);
			}

			indicatorGroup.addView(dots[i]);
        }

		// titles must be non-null and hold at least one entry whenever imageList is non-empty.
		titleView.setText(titles.get(0));
		titleView.setTextColor(getResources().getColor(R.color.cheng));
		adapter = new CyclePagerAdapter(this, context, imageList, titles, callback);
		viewPager.setAdapter(adapter);
		scheduleNext();
	}
}
