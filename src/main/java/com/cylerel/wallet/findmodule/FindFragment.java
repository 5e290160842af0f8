/*
 * Builds the discovery tab, made of a title bar, a grid of function shortcuts and a banner
 * carousel loaded from a CMS endpoint. initView finds the views first, and initData then relies on
 * funcGridView to attach the adapter and click listener before it starts the banner request. The
 * banner response fills picPrePath and banners, and showBanners turns them into parallel image and
 * link lists that the carousel's click handler reads by position. Grid taps open native screens or
 * WebViewActivity pages through the open* helpers. checkNews is a separate request that passes a
 * value saved in SharedPreferences to the news endpoint.
 */
package com.cylerel.wallet.findmodule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.widget.banner.ImageCycleView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.chongzhi.bace_recharge.MobileRechargeActivity;
import com.cylerel.wallet.firstmodule.credit.CreditcardListActivity;
import com.cylerel.wallet.firstmodule.firstfrag.FirstFuncGridView;
import com.cylerel.wallet.firstmodule.firstfrag.FirstFuncAdapter;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.findpage.FindBannerBean;
import com.cylerel.wallet.model.bean.firstpage.CheckNews;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.ScreenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * description:发现模块
 */
public class FindFragment extends ViewpagerFragment {
    private ImageCycleView bannerView;
    private FirstFuncGridView funcGridView;
    private FirstFuncAdapter funcAdapter;
    /**
     * Holds the last banner list received from the server; it is replaced on each successful
     * response and only read by position when a banner is clicked.
     */
    List<FindBannerBean.DataEntity.ListEntity> banners = new ArrayList<>();
    /**
     * Prefix that is joined to each banner's cover path to form a full image URL; it must be set
     * before showBanners runs.
     */
    private String picPrePath;
    /**
     * Link URLs in the same order as the carousel images, so the index of a clicked banner also
     * selects its link; showBanners clears and refills it.
     */
    ArrayList<String> linkUrls = new ArrayList<>();
    public Button titleBtnRight;
    public ImageButton titleIbLeft;
    public TextView tvUserTitle;

    @Override
    public int layoutId() {
        return R.layout.frag_find;
    }

    @Override
    public void initView() {
        actionBarAssignViews();
        bindViews();
    }

    public void actionBarAssignViews() {
        tvUserTitle = (TextView) mContentView.findViewById(R.id.tv_user_title);
        titleBtnRight = (Button) mContentView.findViewById(R.id.title_btn_right);
        titleIbLeft = (ImageButton) mContentView.findViewById(R.id.title_ib_left);
        tvUserTitle.setText(getString(R.string.func_find));
        titleBtnRight.setVisibility(View.GONE);
        titleIbLeft.setVisibility(View.GONE);
    }

    private void bindViews() {
        bannerView = (ImageCycleView) mContentView.findViewById(R.id.img_cycle_vp);
        funcGridView = (FirstFuncGridView) mContentView.findViewById(R.id.gv_find_func);
    }

    @Override
    protected void initData() {
        super.initData();
        // The grid sits inside a larger layout, so it neither shows the over-scroll glow nor takes
        // focus, which would otherwise make the parent scroll to it.
        funcGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        funcGridView.setFocusable(false);
        funcAdapter = new FirstFuncAdapter(context);
        funcGridView.setAdapter(funcAdapter);
        funcGridView.setOnItemClickListener(new FuncItemClickListener());
        loadBanners();
    }

    class FuncItemClickListener implements AdapterView.OnItemClickListener {


        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Maps each grid position to its screen, from 0 up to 7; any other position falls
            // through the switch and does nothing.
            switch (position) {
                case 0://手机充值
                    openMobileRecharge();
                    break;
                case 1:
                    openUserWebView();
                    break;
                case 2:
                    openGopTokenWebView();
                    break;
                case 3:
                    openWebView108();
                    break;
                case 4://信用卡还款
                    openCreditCardRepay();
                    break;
                case 5://优惠
                    openVoucherCards();
                    break;
                case 6:
                    openWebView64();
                    break;
                case 7:
                    openWebView112();
                    break;
            }
        }
    }

    private void openMobileRecharge() {
        intent2Activity(context, MobileRechargeActivity.class);
    }

    private void openUserWebView() {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle b = new Bundle();
        b.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_GIFT_EXCHANGE); //84
        // Adds the userTag value saved in SharedPreferences to the end of the gift-exchange URL.
        b.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_GIFT_EXCHANGE + SPUtils.get(context, "userTag", ""));
        intent.putExtras(b);
        context.startActivity(intent);
    }

    private void openGopTokenWebView() {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle b = new Bundle();
        b.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_INVITE_FRIENDS);     //68
        // Passes the current gop token to the page as a gopToken query parameter.
        b.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_ACTIVITY_INDEX + "&gopToken=" + GuorenUtils.getGopToken());
        intent.putExtras(b);
        context.startActivity(intent);
    }

    private void openWebView108() {
        intent2Fragment(context, WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_NOTICE);
    }


    private void openCreditCardRepay() {
        // Reads a stored flag that defaults to true when the key is absent, so the promo page
        // appears on the first tap only; the flag is then set to false and later taps go straight
        // to the card list.
        Boolean isFirst = (Boolean) SPUtils.get(context, "isFirstCreditCardRepay", true);
        if (isFirst) {
            intent2Fragment(context, WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_CREDITCARD_PROMO);// 信用卡还款
            SPUtils.put(context, "isFirstCreditCardRepay", false);
        } else {
            Intent intent = new Intent(context, CreditcardListActivity.class);
            context.startActivity(intent);
        }
    }

    private void openVoucherCards() {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle b = new Bundle();
        b.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_MY_COUPON);     // 48
        // Builds the coupon URL as from=myvouchercards plus the token, joined directly to
        // URL_COUPON.
        b.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_COUPON + "from=myvouchercards&token=" + GuorenUtils.getGopToken());
        intent.putExtras(b);
        context.startActivity(intent);
    }

    private void openWebView64() {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle b = new Bundle();
        // Sends only the page code, with no URL, so WebViewActivity has to choose the page from
        // that code alone.
        b.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_EXPERIENCE_GOP);     // 64
        intent.putExtras(b);
        context.startActivity(intent);

    }

    private void openWebView112() {
        intent2Fragment(context, WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_NEWS);
    }


    /**
     * Fetches the banner list with a GET request; both onResponse overloads cast to FindBannerBean
     * and share handleBannerResponse, while errors are only logged and leave the carousel as it
     * was.
     */
    private void loadBanners() {
        // 发现页面轮播图
        new BaseHttp(initTag()).requestServerDataGet(WebConstants.URL_CMS_DISCOVERY_BANNER, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleBannerResponse((FindBannerBean) response);
            }

            @Override
            public void onResponse(Object response) {
                handleBannerResponse((FindBannerBean) response);
            }

            public void handleBannerResponse(FindBannerBean responseData) {
                // A null body, null data or an empty list leaves the existing carousel in place;
                // picPrePath is stored before showBanners because the image URLs are built from
                // it.
                if (responseData != null && responseData.getData() != null) {
                    picPrePath = responseData.getData().getPicPrePath();
                    banners = responseData.getData().getList();
                    if (banners != null && banners.size() > 0) {
                        showBanners(banners);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                L.i("cmsOnError---" + e);
            }
        });
    }

    /**
     * 显示banner轮播图
     *
     * @param items 轮播图数据
     */

    private void showBanners(final List<FindBannerBean.DataEntity.ListEntity> items) {
        ArrayList<String> banner_titles = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<>();
        images.clear();
        linkUrls.clear();
        // Fills titles, images and linkUrls index by index so position i refers to the same item
        // in all three; each title is an empty string.
        for (int i = 0; i < items.size(); i++) {
            //title
            banner_titles.add("");// 暂时没有title
            //image
            images.add(picPrePath + items.get(i).getCover());
            //link
            linkUrls.add(items.get(i).getLinkUrl());
        }

        // Scales each downloaded banner to the screen width while keeping its aspect ratio; a
        // zero-width source, or one that already matches, is returned unchanged.
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = ScreenUtils.getScreenWidth(context);//获取屏幕宽度作为图片resize的宽度
                L.i("source.getHeight()=" + source.getHeight() + ",source.getWidth()=" + source.getWidth() + ",targetWidth=" + targetWidth);
                if (source.getWidth() == 0 || source.getWidth() == targetWidth) {
                    return source;
                }
                // Keeps the aspect ratio. For example, a 1080x600 source on a 1440-pixel-wide
                // screen gives 600/1080*1440 = 800 as the height.
                int targetHeight = (int) ((double) source.getHeight() / source.getWidth() * targetWidth);
                if (targetHeight == 0 || targetWidth == 0) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // createScaledBitmap can return the source itself, so the source is recycled only
                // when a new bitmap was made; recycling the returned bitmap would break it.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // Picasso uses this key to cache the transformed image, and the key is the same
                // for every screen width.
                return "transformation desiredWidth";
            }
        };


        ImageCycleView.ImageCycleViewListener listener = new ImageCycleView.ImageCycleViewListener() {

            /**
             * 单击图片事件
             */
            @Override
            public void onImageClick(int position, View imageView) {
                L.i(initTag() + "---position---" + position + "--url--" + linkUrls.get(position));
                // A linkType of 2 opens linkUrl in an external app through ACTION_VIEW, 1 opens
                // the CMS blog page for the item's id inside WebViewActivity, and any other type
                // does nothing.
                if (items.get(position).getLinkType() == 2) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(linkUrls.get(position));
                    intent.setData(content_url);
                    startActivity(intent);
                } else if (items.get(position).getLinkType() == 1) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_CUSTOM_URL);
                    // The blog URL is URL_CMS + "/cms/blog/" + the item id, and the item title is
                    // passed as webTitle.
                    bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_CMS + "/cms/blog/" + items.get(position).get_id());//打开网页的url
                    bundle.putString("webTitle", items.get(position).getTitle());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }

            /**
             * 加载图片
             */
            @Override
            public void displayImage(String imageURL, ImageView imageView) {

                // A failed load shows the bannerzwt drawable, and each image goes through the
                // width transformation defined above.
                ProHelper.getPicassoHelper().load(imageURL).transform(transformation)
                        .error(R.drawable.bannerzwt)
                        .into(imageView);// imageView作为target使用弱引用,防止内存泄露
            }
        };
        // The carousel starts cycling only after it has all three lists and the listener.
        bannerView.setImageResources(banner_titles, images, listener);
        bannerView.startImageCycle();

        // 轮播图宽度为屏幕宽度，高度按宽高比1.8计算
        int width = ScreenUtils.getScreenWidth(context);//屏幕宽度（像素值）
        // A 1080-pixel-wide screen gives (int)(1080 / 1.8) = 600 pixels of height.
        int height = (int) (width / 1.8);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        bannerView.setLayoutParams(mParams);
    }


    public void checkNews() {

        // Reads the value saved under ClickFindPageTime and appends it unchanged to the check-news
        // URL; the default is an empty string when nothing is saved.
        String cmsurl = SPUtils.get(getActivity(), "ClickFindPageTime", "").toString();
        L.i("cmsurl--" + WebConstants.URL_CMS_CHECK_NEWS + cmsurl);
        new BaseHttp(initTag()).requestServerDataGet(WebConstants.URL_CMS_CHECK_NEWS + cmsurl, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleNewsResponse((CheckNews) response);
            }

            @Override
            public void onResponse(Object response) {
                handleNewsResponse((CheckNews) response);
            }

            public void handleNewsResponse(CheckNews responseData) {
                // Logs the whole response as JSON before it reads getData().
                L.i("responseData---" + GsonUtil.toJson(responseData));
                if (responseData.getData().isHasnew()) {
                }


            }

            @Override
            public void onError(Call call, Exception e) {
                L.i("cmsOnError---" + e);
            }
        });
    }

}
