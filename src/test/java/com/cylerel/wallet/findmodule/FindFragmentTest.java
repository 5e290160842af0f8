/*
 * Drives the Find tab of a signed-in home screen against the test backend. Each test signs a user
 * in through AppHost, launches home, taps the Find tab and waits with AppHost.settle for the grid
 * or the banner to fill. It then taps an entry and checks the Intent that the home activity
 * started, read from Robolectric's shadow. tap and tapBanner each return the next started
 * activity, so every tap is checked before the next one is made. The outside-link test appends a
 * CMS document to the backend's shared state and removes it in finally, so later tests see the
 * list unchanged.
 */
package com.cylerel.wallet.findmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.chongzhi.bace_recharge.MobileRechargeActivity;
import com.cylerel.wallet.firstmodule.credit.CreditcardListActivity;
import com.cylerel.wallet.web.WebViewActivity;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.widget.banner.ImageCycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class FindFragmentTest {

    @Test
    public void eachEntryOfTheFindTabOpensWhatItNames() {
        // signIn returns the session token, which the invite and coupon URLs must carry; the
        // gift-exchange URL instead carries the userTag read from preferences once sign-in has
        // stored it.
        String token = AppHost.signIn("13200000231");
        String base = AppHost.backend().baseUrl();
        String userTag = (String) SPUtils.get(RuntimeEnvironment.getApplication(), "userTag", "");
        Activity home = AppHost.launchSignedIn();
        home.findViewById(R.id.func_find).performClick();
        GridView grid = (GridView) home.findViewById(R.id.gv_find_func);
        // settle keeps the looper running until the grid has an adapter, so the label and tap
        // checks below don't race the tab's loading.
        assertTrue(AppHost.settle(() -> grid.getAdapter() != null));

        // The expected labels are in grid order: index i here is the position tapped for that
        // entry below.
        List<String> labels = Arrays.asList("手机充值", "兑换码", "邀请好友", "果仁公告", "信用卡还款", "优惠卡券", "体验GOP", "果仁新闻");
        for (int i = 0; i < labels.size(); i++) {
            // label digs out the first non-empty text in the item view, so the check holds however
            // the item layout nests its TextView.
            assertEquals(labels.get(i), label(grid.getAdapter().getView(i, null, grid)));
        }
        // Only position 0 is checked by its target class; the other entries are told apart by the
        // WEBVIEW_KEY extra they send to the web page activity, compared with fixed values.
        assertEquals(MobileRechargeActivity.class.getName(), tap(home, grid, 0).getComponent().getClassName());
        Intent gift = tap(home, grid, 1);
        assertEquals(84, gift.getIntExtra("WEBVIEW_KEY", 0));
        assertEquals(base + "gift-exchange.html?appOrigin=android&token=" + userTag, gift.getStringExtra("BUNDLE_URL_KEY"));
        Intent invite = tap(home, grid, 2);
        assertEquals(68, invite.getIntExtra("WEBVIEW_KEY", 0));
        assertEquals(base + "activity-index.html?openFrom=app&gopToken=" + token, invite.getStringExtra("BUNDLE_URL_KEY"));
        assertEquals(108, tap(home, grid, 3).getIntExtra("WEBVIEW_KEY", 0));
        assertEquals(92, tap(home, grid, 4).getIntExtra("WEBVIEW_KEY", 0));
        Intent coupons = tap(home, grid, 5);
        assertEquals(48, coupons.getIntExtra("WEBVIEW_KEY", 0));
        assertEquals(base + "coupon.html?from=myvouchercards&token=" + token, coupons.getStringExtra("BUNDLE_URL_KEY"));
        assertEquals(64, tap(home, grid, 6).getIntExtra("WEBVIEW_KEY", 0));
        assertEquals(112, tap(home, grid, 7).getIntExtra("WEBVIEW_KEY", 0));

        // the CMS banner: an in-app article opens the blog page of the CMS
        JSONObject first = AppHost.backend().state().cms.get(0);
        // The first CMS document in the backend state is expected at banner position 0; tapBanner
        // waits until the carousel has a page there before tapping.
        Intent article = tapBanner(home, 0);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(100, article.getIntExtra("WEBVIEW_KEY", 0));
        assertEquals(first.getString("title"), article.getStringExtra("webTitle"));
        assertEquals(base + "cms/blog/" + first.getString("_id"), article.getStringExtra("BUNDLE_URL_KEY"));
    }

    @Test
    public void creditCardRepayShowsItsPromotionOnlyTheFirstTime() {
        AppHost.signIn("13200000232");
        Activity home = AppHost.launchSignedIn();
        home.findViewById(R.id.func_find).performClick();
        GridView grid = (GridView) home.findViewById(R.id.gv_find_func);
        assertTrue(AppHost.settle(() -> grid.getAdapter() != null));

        // The first tap on the repay entry opens the promotion page, and the second tap on the
        // same home goes straight to the card list, so the app must remember the first visit
        // between the two taps.
        Intent promotion = tap(home, grid, 4);
        assertEquals(WebViewActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals(92, promotion.getIntExtra("WEBVIEW_KEY", 0));
        assertEquals(CreditcardListActivity.class.getName(), tap(home, grid, 4).getComponent().getClassName());
    }

    @Test
    public void aBannerLinkingOutsideOpensTheBrowser() {
        AppHost.signIn("13200000233");
        // A reference to the live list is kept, so the finally block removes the added document
        // from the very list that addCms appends to.
        List<JSONObject> cms = AppHost.backend().state().cms;
        // addCms appends, so the added document is the last element and finally can remove it by
        // index.
        AppHost.backend().state().addCms("goopalDiscoveryBanner", "外部活动", 2, "http://events.example/spring");
        try {
            Activity home = AppHost.launchSignedIn();
            home.findViewById(R.id.func_find).performClick();
            // The added banner's position is counted as the number of other discovery-banner
            // documents, which assumes the carousel shows only that category in list order; with
            // two such documents it is 2.
            int position = 0;
            for (JSONObject doc : cms) {
                if ("goopalDiscoveryBanner".equals(doc.getString("category")) && !"外部活动".equals(doc.getString("title"))) {
                    position++;
                }
            }
            // A link that leaves the app must start an ACTION_VIEW intent with the URL as its
            // data, not the in-app web page.
            Intent browser = tapBanner(home, position);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://events.example/spring", browser.getDataString());
        } finally {
            cms.remove(cms.size() - 1);
        }
    }

    private static Intent tap(Activity home, GridView grid, int position) {
        // The adapter builds a fresh item view for the click, and the position doubles as the item
        // id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // getNextStartedActivity returns and consumes the oldest unread started intent, so a tap
        // whose intent is not read here would be returned for the next tap.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the banner page at the given position once the CMS answer has filled the carousel. */
    private static Intent tapBanner(Activity home, int position) {
        ImageCycleView banner = (ImageCycleView) home.findViewById(R.id.img_cycle_vp);
        // The carousel's first child is taken to be its ViewPager.
        final ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertTrue(AppHost.settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > position));
        // instantiateItem gives the page view for that position without swiping the pager there,
        // so a click on it runs the page's own listener.
        View page = (View) pager.getAdapter().instantiateItem(pager, position);
        page.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Searches depth first and returns null when no TextView below has text.
     */
    private static String label(View item) {
        if (item instanceof TextView && ((TextView) item).getText().length() > 0) {
            return ((TextView) item).getText().toString();
        }
        if (item instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) item;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = label(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
