/*
 * Frame that turns a list of slide ads into a ViewPager of image views with a row of dot
 * indicators, and runs a background scheduler for auto scrolling. The constructor's loadAds call
 * does nothing while adsList is empty; setImageRecources supplies the real list, rebuilds the
 * views and restarts the schedule. The scheduler stops when the view leaves the window and starts
 * again on attach. The adapter, page listener, scroll task and handler all receive this view.
 */
package com.cylerel.wallet.firstmodule;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideViewPager extends FrameLayout {


    Context context;
    List<ImageView> imageViews;
    List<View> dotViews;
    int currentIndex = 0;
    List<FirstPageBean.DataEntity.IndexSlideAdsEntity> adsList = new ArrayList<>();
    ViewPager viewPager;
    /**
     * Null while detached; onAttachedToWindow treats null as the signal to start a new scheduler.
     */
    private ScheduledExecutorService scheduler;
    Handler handler = new SlideHandler(this);

    public SlideViewPager(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public SlideViewPager(Context context,AttributeSet attrs,int defaultStyle){
        super(context, attrs,defaultStyle);
        this.context = context;
        initLists();
        startAutoScroll();
    }

    private void startAutoScroll() {
        // Any previous scheduler is stopped first, so only one scroll task runs at a time.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // SlideScrollTask first runs after 10 ms and then 10 ms after each run ends, on the
        // scheduler's own thread rather than the UI thread.
        scheduler.scheduleWithFixedDelay(new SlideScrollTask(this), 10, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scheduler == null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private void loadAds(Context context) {

        // A null or empty list returns early and leaves any views from an earlier load in place.
        if (adsList == null || adsList.size()==0)
            return;

        // With attachToRoot true, the layout is added to this frame, so earlier copies are removed first.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.slide_view_pager, this, true);
        LinearLayout dotBox = (LinearLayout) findViewById(R.id.ll_dot_box);
        dotBox.removeAllViews();
        // Both lists are cleared so their indexes stay in step with adsList and the new dots.
        dotViews.clear();
        imageViews.clear();


        for (int i = 0; i < adsList.size(); i++) {
            ImageView imageView = new ImageView(context);
            //将图片的url地址填入此处
            imageView.setTag(adsList.get(i).getImg());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);

            // --------------------------添加dot----------------------
            ImageView dotView = new ImageView(context);
            // Only the first dot gets the focus background here; the others start with none.
            if (i == 0) {//给一开始的ImageView设置选中的背景
                dotView.setBackgroundResource(R.drawable.slide_dot_focus);
            }
            // -2 is WRAP_CONTENT, but width and height are then fixed at 15 px with 8 px margins
            // on each side.
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(-2, -2);
            dotParams.width = 15;
            dotParams.height = 15;
            dotParams.leftMargin = 8;
            dotParams.rightMargin = 8;
            dotBox.addView(dotView, dotParams);
            dotViews.add(dotView);

        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setFocusable(true);
        viewPager.setAdapter(new SlidePagerAdapter(this));
        viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
    }

    private void initLists() {
        imageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
        // The application context is used, so the ad views are not tied to an activity.
        loadAds(CylerelApplication.application);
    }

    public void setImageRecources(List<FirstPageBean.DataEntity.IndexSlideAdsEntity> indexSlideAds) {

        // Replaces the list, then rebuilds the views and restarts the scroll schedule.
        adsList = indexSlideAds;
        L.i("---adsList---"+GsonUtil.toJson(indexSlideAds));
        loadAds(CylerelApplication.application);
        startAutoScroll();
    }

}
