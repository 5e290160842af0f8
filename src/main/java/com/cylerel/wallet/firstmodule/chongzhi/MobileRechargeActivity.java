/*
 * Mobile recharge screen with an ad banner and two tabs in a ViewPager backed by
 * MyFragmentPageAdapter. initData builds the banner from the first-page JSON cached in SPUtils,
 * keeping only ads whose sources include "android". initView sets up the pager and tabs. The
 * "home_charge_fragemnt" extra picks the starting page and a default choice, which the fragments
 * can read through getDefaultSelecte and isPhoneItem. Banner cycling stops in onPause and restarts
 * in onResume.
 */
package com.cylerel.wallet.firstmodule.chongzhi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.lormetec.base.common.log.LogUtils;
import com.lormetec.base.util.SPUtils;
import com.lormetec.base.widget.banner.ImageLazyCycleView;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.model.constant.AvatarResources;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MobileRechargeActivity extends TitleBarActivity {

    private ImageLazyCycleView bannerView;
    private TabLayout tabLayout;
    private MyFragmentPageAdapter pagerAdapter;
    /**
     * Stays empty unless the launch extra is 1 to 4.
     */
    private String defaultSelecte = "";
    /**
     * Becomes false for extra values 1 and 5, which also open the second page.
     */
    private boolean phoneItem = true;

    ViewPager viewPager;

    int homeChargeType;
    /**
     * Replaced by the cached list in loadBannerData and may become null there.
     */
    List<FirstPageBean.DataEntity.ConsumeSlideAdsEntity> consumeSlideAds = new ArrayList();
    /**
     * Parallel to the banner's image URL list: entry i is the link for image i. It is a field so
     * the click listener can read it through the activity.
     */
    ArrayList<String> jumpUrls = new ArrayList();
    /**
     * Set only when the extra is 6.
     */
    String voucherId;

    private void bindViews() {
        bannerView  = (ImageLazyCycleView) findViewById(R.id.lcv_phone_recharge);
        viewPager = (ViewPager) findViewById(R.id.vp_charge_mobile);
        tabLayout = (TabLayout) findViewById(R.id.tl_charge_mobile);
    }

    /**
     * Adds one empty description per ad, including ads dropped by the "android" filter, so the
     * description list can be longer than the URL list. With three ads of which one lists
     * "android", there are three descriptions and one image. An ad that lists "android" twice is
     * added twice.
     */
    private void setupBanner(List<FirstPageBean.DataEntity.ConsumeSlideAdsEntity> bannerImage) {
        List<String> imageUrlList = new ArrayList<String>();
        List<String> imageDescripList = new ArrayList<String>();
        //创建图片标题（描述）数据源
        for (int i = 0; i < bannerImage.size(); i++) {
            imageDescripList.add("");
        }
        //创建图片地址数据源
        imageUrlList.clear();
        // Both lists are cleared together so their indexes stay aligned.
        jumpUrls.clear();
        for (int i = 0; i < bannerImage.size(); i++) {
            List<String> childeren = bannerImage.get(i).getSources();
            if (childeren !=null && childeren.size()>0) {
                for (int j = 0; j < childeren.size(); j++) {
                    if (childeren.get(j).equals("android")) {
                        imageUrlList.add(bannerImage.get(i).getImg());
                        jumpUrls.add(bannerImage.get(i).getUrl());
                    }
                }
            }
        }
        BannerClickListener clickListener = new BannerClickListener(this);
        bannerView.setImageResources(imageDescripList, imageUrlList, clickListener);
        //启动轮播
        bannerView.startImageCycle();
    }

    /**
     * When the cached JSON parses to null or has no data, the method returns and no banner is set
     * up.
     */
    private void loadBannerData() {
        String resultAds = (String) SPUtils.get(this, AvatarResources.FIRST_PAGE_DATA, "");
        LogUtils.debug(initTag() + "---rusltJson---" + resultAds);
        FirstPageBean firstPageBean = GsonUtil.json2Bean(resultAds, FirstPageBean.class);
        if (firstPageBean == null || firstPageBean.getData() == null) {
            return;
        }
        consumeSlideAds = firstPageBean.getData().getConsumeSlideAds();
        // A null or empty ad list also skips setupBanner, so the banner gets no images.
        if (consumeSlideAds != null && consumeSlideAds.size() > 0) {
            setupBanner(consumeSlideAds);
        }
    }

    /**
     * Follows the platform's default Activity dispatch: ACTION_DOWN calls onUserInteraction, the
     * window's views get the event first, and onTouchEvent runs only when none of them consumes
     * it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            this.onUserInteraction();
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public String getDefaultSelecte() {
        return defaultSelecte;
    }

    public boolean isPhoneItem() {
        return phoneItem;
    }

    @Override
    public void initData() {
        super.initData();
        loadBannerData();
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();

        tvUserTitle.setText("手机充值");
        titleBtnRight.setVisibility(View.GONE);

        // The offscreen limit of 3 is more than the two pages, so neither fragment is torn down
        // when switching tabs.
        pagerAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);

        // setupWithViewPager builds the tabs from getPageTitle, so the second tab's title carries
        // the icon span.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Values 1 and 5 move to the second page after the adapter is set. Values 2 to 4 only pick
        // a default, 6 keeps the voucher id, and any other value changes nothing.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            homeChargeType = bundle.getInt("home_charge_fragemnt");
            if (homeChargeType == 1) {
                viewPager.setCurrentItem(1);
                defaultSelecte = "YD500M";
                phoneItem = false;
            }else if (homeChargeType == 2) {
                defaultSelecte = "LT50元";
            }else if (homeChargeType == 3) {
                defaultSelecte = "DX50元";
            }else if (homeChargeType == 4) {
                defaultSelecte = "YD50元";
            }else if (homeChargeType == 5) {
                phoneItem = false;
                viewPager.setCurrentItem(1);
            }else if (homeChargeType == 6) {
                voucherId = bundle.getString("voucherId");
            }
        }
        // Registered after the starting page is chosen, so that initial change happens before this
        // listener is attached.
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
    }

    @Override
    public int layoutId() { return R.layout.activity_mobile_recharge; }

    @Override
    protected void onPause() {
        super.onPause();
        bannerView.stopImageCycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerView.startImageCycle();
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back:
                finish();
                break;
        }
    }
}
