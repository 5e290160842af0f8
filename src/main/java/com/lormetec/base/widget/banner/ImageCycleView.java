/*
 * Builds its ViewPager and indicator row in code, so it needs no layout resource.
 * setImageResources rebuilds the adapter and the dots together, and onPageSelected keeps the dot
 * alphas in step with the page shown. Auto-advance runs on a Handler: startImageCycle posts
 * cycleTask, which reposts itself after each turn. A touch or a detach removes the task, and a
 * touch release reposts it only while cycling is true. imageUrls is shared by the adapter, the
 * dots and the task, so the page count, dot count and wrap modulus stay equal.
 */
package com.lormetec.base.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: a ViewPager of images with dot indicators that advances every 3 seconds once
 * startImageCycle() is called (a touch holds it). Each page's image is loaded through the
 * listener's displayImage when the page is created, and a tap calls onImageClick(position, view).
 */
public class ImageCycleView extends FrameLayout {

    public interface ImageCycleViewListener {
        /** Loads imageURL into imageView. */
        void displayImage(String imageURL, ImageView imageView);

        /** The image at position was tapped. */
        void onImageClick(int position, View imageView);
    }

    /**
     * Delay in milliseconds between automatic page turns, also waited again after a touch is
     * released.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorGroup;
    private final List<String> imageUrls = new ArrayList<>();
    private ImageCycleViewListener listener;
    /**
     * Starts empty so selectDot does nothing before the first setImageResources.
     */
    private ImageView[] dots = new ImageView[0];

    /**
     * Bound to the looper of the thread that creates the view, so cycleTask runs where the
     * ViewPager may be changed.
     */
    protected final Handler handler = new Handler();
    /** True between startImageCycle and a pause / stop. */
    protected boolean cycling = false;

    protected final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // a single image does not cycle
            if (imageUrls.size() > 1) {
                // Wraps from the last page to the first: with 3 images, item 2 goes to (2 + 1) % 3
                // = 0, animated back across the pages.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size(), true);
                // Reposts only while more than one image exists; with one or none the chain ends
                // and only startImageCycle or a touch release while cycling starts it again.
                handler.postDelayed(cycleTask, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Keeps the dots 8 dp above the bottom edge.
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorGroup, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot on the page shown, whether the user swiped or
                // cycleTask moved it.
                selectDot(position);
            }
        });
    }

    /**
     * Shows imageUrls (titles are not displayed). With no image the view is hidden.
     */
    public void setImageResources(List<String> titles, List<String> imageUrls, ImageCycleViewListener listener) {
        this.listener = listener;
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        if (this.imageUrls.isEmpty()) {
            // GONE rather than INVISIBLE, so an empty banner takes no space in its layout.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // Old dots are dropped and one is made per image, so dots.length always equals the page
        // count that selectDot indexes with.
        indicatorGroup.removeAllViews();
        dots = new ImageView[this.imageUrls.size()];
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = new ImageView(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.WHITE);
            dot.setImageDrawable(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            indicatorGroup.addView(dot, params);
            dots[i] = dot;
        }
        // A single image shows no dot row, matching cycleTask, which does not advance one image.
        indicatorGroup.setVisibility(dots.length > 1 ? VISIBLE : GONE);
        // A new adapter makes the pager rebuild every page for the new list.
        viewPager.setAdapter(new CycleAdapter());
        viewPager.setCurrentItem(0, false);
        selectDot(0);
    }

    /** Starts (or restarts) advancing every 3 seconds. */
    public void startImageCycle() {
        cycling = true;
        // Removing first leaves exactly one pending task, so repeated calls do not make the pager
        // advance faster.
        handler.removeCallbacks(cycleTask);
        handler.postDelayed(cycleTask, CYCLE_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Holds the carousel while a finger is down; cycling stays true so the release resumes
            // it.
            handler.removeCallbacks(cycleTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && cycling) {
            // Restarts the full 3 second wait from the release, so the page does not turn right
            // after the finger lifts.
            handler.removeCallbacks(cycleTask);
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
        // Always passes the event on, so swipes and taps still reach the pager and its images.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending task so the handler stops posting to a detached view; cycling stays
        // true, but nothing reposts until a touch release or startImageCycle.
        handler.removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.length; i++) {
            // The selected dot is fully opaque, the others drawn at 40 percent.
            dots[i].setAlpha(i == position ? 1.0f : 0.4f);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5 gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own ImageView, which instantiateItem returns as the page's key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is fixed when the page is made, so it is the image's index in
                        // the list the adapter was built for.
                        listener.onImageClick(position, v);
                    }
                }
            });
            if (listener != null) {
                // Loading happens each time the pager creates a page, so a page destroyed and
                // created again loads its image again.
                listener.displayImage(imageUrls.get(position), imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page the pager no longer keeps near the current one; it is rebuilt
            // through instantiateItem when needed again.
            container.removeView((View) object);
        }
    }
}
