/*
 * Shows a swipeable sequence of full-page onboarding images from ResourcesConstants.guide_img,
 * with a row of indicator dots, and on the last page shows a button that opens SplashActivity.
 * initView builds one ImageView and one dot per image into the parallel lists imageViews and
 * pointViews. It must therefore run before initData attaches the adapter and page listener, which
 * both read those lists. Each page selection updates the dots through setPotColor and shows or
 * hides the start button. Pressing the button stores APP_FIRST_ENTER as false and finishes this
 * screen.
 */
package com.cylerel.wallet.login.splash;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormetec.base.utils.DensityUtils;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.project.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:
 * 引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private Button startButton;
    /**
     * Pages in display order, one per entry of guide_img; the adapter hands these same instances
     * to the ViewPager.
     */
    private List<ImageView> imageViews;
    /**
     * Indicator dots, index-aligned with imageViews, so selecting page i restyles
     * pointViews.get(i).
     */
    private List<View> pointViews;
    private int pageIndex;

    LinearLayout pointGroup;//滚动指示小点
    View redPoint;

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        startButton = (Button) findViewById(R.id.btn_guide);

        pointGroup = (LinearLayout) findViewById(R.id.ll_guide_point_group);
        redPoint = findViewById(R.id.view_guide_red_point);

    }

    @Override
    public int layoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        imageViews = new ArrayList<>();
        pointViews = new ArrayList<>();
        // Builds one page and one dot per resource; with three images, pages 0..2 pair with dots
        // 0..2.
        for (int i = 0; i < ResourcesConstants.guide_img.length; i++) {
            //图片
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(ResourcesConstants.guide_img[i]);
            imageViews.add(imageView);

            //滑点
            View pointView = new View(this);
            pointView.setBackgroundResource(R.drawable.start_q);
            pointViews.add(pointView);
            // 8dp converted to pixels serves as both the dot's width and height and the gap
            // between dots.
            int px = DensityUtils.dp2px(getApplicationContext(), 8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
            //导航点间隔
            if (i != 0) {
                params.leftMargin = px;
                pointView.setBackgroundResource(R.drawable.start_y);
            }

            pointView.setLayoutParams(params);
            pointGroup.addView(pointView);//指示小点加入指示点组中
        }
    }

    @Override
    public void initData() {
        super.initData();

        //ViewPager适配器
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }


    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // matches a page to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but leaves it in imageViews, so a later
            // instantiateItem can add the same instance again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * 设置Page滑点监听
         * 改变滑点颜色及监听器
         *
         * @param position 当前页
         */
        @Override
        public void onPageSelected(int position) {
            // Only the last index shows the button; with three images that is position 2, and
            // swiping back to 0 or 1 hides it again with GONE.
            if (position == imageViews.size() - 1) {//如果滑动到最后一项
                startButton.setVisibility(View.VISIBLE);//显示按钮
                // A new listener replaces the previous one each time the last page is selected, so
                // the button keeps a single handler.
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        intent.setClass(activity, SplashActivity.class);//跳转到欢迎页
                        startActivity(intent);
                        // Stores APP_FIRST_ENTER as false through SPUtils before finish closes
                        // this screen.
                        SPUtils.put(activity, "APP_FIRST_ENTER", false);  // 记录是否为第一次使用app
                        finish();
                    }
                });
            } else {
                startButton.setVisibility(View.GONE);//反之则隐藏按钮
            }
            setPotColor(position);//改变滑点颜色
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 设置滑点颜色
     */
    public void setPotColor(int curHeight) {
        // Gives start_q only to the dot whose index equals the selected page and start_y to the
        // rest; selecting page 1 of 3 yields start_y, start_q, start_y.
        for (int i = 0; i < pointViews.size(); i++) {
            if (curHeight == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.start_q);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.start_y);
            }
        }
    }

}
