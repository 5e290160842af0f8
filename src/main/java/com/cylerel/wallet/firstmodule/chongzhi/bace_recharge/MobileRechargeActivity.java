/*
 * Hosts a two-page recharge screen: a tab strip bound to a ViewPager that gets its pages from
 * MyFragmentPageAdapter, with an ad banner above them. initView wires the pager and tabs and reads
 * the launch extras. A chargeType of 5 opens the second page and clears showPhoneItem, which pages
 * can read through isPhoneItem. initData registers the activity as a watcher on a
 * StaticResourcesPresenter, whose result arrives in getCommonResources. That method keeps the
 * slide ads tagged "android", passes their images to the banner and stores their links in adUrls
 * for clicks. Banner cycling is paused in onPause and restarted in onResume.
 */
package com.cylerel.wallet.firstmodule.chongzhi.bace_recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.widget.banner.ImageLazyCycleView;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.model.business.StaticResourcesPresenter;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class MobileRechargeActivity extends TitleBarActivity implements StaticResourcesPresenter.CommonResourcesWatcher {

    /**
     * Read from the "home_charge_fragemnt" extra; stays 0 when the activity is started without
     * extras.
     */
    int chargeType;
    String voucherId;
    private ImageLazyCycleView bannerView;
    private ViewPager viewPager;
    private MyFragmentPageAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Starts true and becomes false only when the screen is launched with chargeType 5.
     */
    private boolean showPhoneItem = true;

    @Override
    public int layoutId() {
        return R.layout.activity_mobile_recharge;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        tvUserTitle.setText(getString(R.string.mobile_recharge));
        titleBtnRight.setVisibility(View.GONE);
        pagerAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two pages, so once both fragments are created neither is
        // torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, which matches neither 5 nor 6, so nothing is
            // preselected.
            chargeType = bundle.getInt("home_charge_fragemnt");
            // Type 5 jumps to page index 1, the flow recharge page, instead of the default page 0.
            if (chargeType == 5) {//跳流量充值
                showPhoneItem = false;
                viewPager.setCurrentItem(1);
            } else if (chargeType == 6) {
                // Type 6 only records the voucher id; the page stays at 0.
                voucherId = bundle.getString("voucherId");
            }
        }

        // Tab selection moves the pager for positions 0 and 1, which are the only two pages the
        // adapter reports.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Tells a page whether the screen opened normally; false only after a launch with chargeType
     * 5.
     */
    public boolean isPhoneItem() {
        return showPhoneItem;
    }

    private void bindViews() {
        bannerView = (ImageLazyCycleView) findViewById(R.id.cz_banner);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
    }

    @Override
    public void initData() {
        super.initData();
        StaticResourcesPresenter staticResourcesPresenter =new StaticResourcesPresenter();
        // The watcher is registered before the request so the result can reach getCommonResources.
        staticResourcesPresenter.addCommonResourcesWatcher(this);
        staticResourcesPresenter.getStaticResources();
    }

    /**
     * Only the title bar's left button is handled, and it closes the screen.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                this.finish();
                break;
        }
    }


    /**
     * Builds three lists. dummyResources holds one empty string per model, while imageResources
     * and adUrls get one entry for each "android" source. For example, three models where only the
     * first and third list "android" give 3 dummy entries, 2 images and 2 URLs. A model that lists
     * "android" twice adds its image twice.
     */
    private void loadBanner( List<FirstPageBean.DataEntity.ConsumeSlideAdsEntity> models) {
        final ArrayList<String> dummyResources = new ArrayList<>();
        final ArrayList<String> imageResources = new ArrayList<>();

        for (int i = 0; i < models.size(); i++) {
            dummyResources.add("");
        }
        imageResources.clear();
        // adUrls is a field that the click listener reads, so it is cleared here to keep it in
        // step with this call's imageResources index for index.
        adUrls.clear();
        for (int i = 0; i < models.size(); i++) {
            List<String> sources = models.get(i).getSources();
            if (sources != null && sources.size() > 0) {
                for (int j = 0; j < sources.size(); j++) {
                    if (sources.get(j).equals("android")) {
                        imageResources.add(models.get(i).getImg());
                        adUrls.add(models.get(i).getUrl());
                    }
                }
            }
        }
        ImageLazyCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageLazyCycleView.ImageCycleViewListener() {

            //轮播图的图片点击之后所做的操作
            @Override
            public void onImageClick(int position, View imageView) {
                L.i(initTag() + "---position---" + position);
                // The click position indexes adUrls, which runs parallel to imageResources; a null
                // or empty URL opens nothing.
                if (adUrls.get(position) !=null && !adUrls.get(position).equals("")){
                    Intent it = new Intent(context, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_FIND_BANNER);
                    bundle.putString(WebConstants.KEY_BUNDLE_URL, adUrls.get(position));
                    it.putExtras(bundle);
                    startActivity(it);
                }
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                    // If the image fails to load, the banner placeholder drawable is shown
                    // instead.
                    ProHelper.getPicassoHelper().load(imageURL).error(R.drawable.bannerzwtcz).into(imageView);
                    L.i(initTag() + "----imageURL--" + imageURL);
            }
        };
        bannerView.setImageResources(dummyResources, imageResources, mAdCycleViewListener);
        bannerView.startImageCycle();
    }


    /**
     * Follows the default Activity dispatch: ACTION_DOWN reports user interaction, the window gets
     * the first chance to consume the event, and onTouchEvent handles anything left over.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cycling is restarted in onResume.
        bannerView.pushImageCycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerView.startImageCycle();
    }


    /**
     * A null bean is ignored, and getData() is dereferenced without a check. The banner is rebuilt
     * only for a non-empty ad list, so an empty or null list leaves the banner as it was.
     */
    @Override
    public void getCommonResources(FirstPageBean bean) {
        if (bean != null){
            consumeSlideAds = bean.getData().getConsumeSlideAds();
            L.i(initTag()+"----ads---"+ (consumeSlideAds != null ? consumeSlideAds.size() : 0));
            if (consumeSlideAds != null && consumeSlideAds.size()>0){
                loadBanner(consumeSlideAds);
            }
        }
    }

    /**
     * Last ad list received from the presenter; it is replaced on each callback, and the
     * replacement may be null.
     */
    List<FirstPageBean.DataEntity.ConsumeSlideAdsEntity> consumeSlideAds = new ArrayList<>();
    /**
     * Click targets for the banner, filled by loadBanner in the same order as the displayed
     * images.
     */
    ArrayList<String> adUrls = new ArrayList<>();
}
