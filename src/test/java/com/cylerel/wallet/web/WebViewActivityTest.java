package com.cylerel.wallet.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.firstmodule.chongzhi.bace_recharge.MobileRechargeActivity;
import com.cylerel.wallet.firstmodule.credit.CreditcardListActivity;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.lormetec.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(AppTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void thePriceOnHomeOpensThePricePageServedByTheBackend() throws Exception {
        AppHost.signIn("13200000241");
        Activity home = AppHost.launchSignedIn();
        home.findViewById(R.id.tv_price_desc).performClick();
        // Tapping the price on Home starts WebViewActivity as the next activity.
        WebViewActivity page = (WebViewActivity) AppHost.next(home);

        assertEquals("钱包", page.tvUserTitle.getText().toString());
        String url = loaded(page);
        // The user tag follows the query, so only the prefix is compared.
        assertTrue(url, url.startsWith(AppHost.backend().baseUrl() + "home.html#/price?appOrigin=android&appUserTag="));
        // Fetches the URL from the backend to prove the page exists.
        assertEquals(200, status(url));
    }

    @Test
    public void everyPageTheAppOpensComesFromTheBackendsWebBase() throws Exception {
        String token = AppHost.signIn("13200000242");
        String base = AppHost.backend().baseUrl();
        // The first CMS article's id forms the guide page's URL.
        String article = AppHost.backend().state().cms.get(0).getString("_id");
        // Each row holds the WEBVIEW_KEY, the expected title (a string resource id or a literal),
        // and the URL to pass, or null when the page builds its own. For example, key 48 receives
        // the coupon URL with from=myvouchercards and the user's token.
        Object[][] pages = {
                {4, R.string.func_find, base + "activity-index.html?openFrom=app"},
                {8, "钱包", null}, {20, R.string.gop_agreement, null}, {24, R.string.about_us, null},
                {48, R.string.my_coupon, WebConstants.URL_COUPON + "from=myvouchercards&token=" + token},
                {52, R.string.select_coupon, WebConstants.URL_COUPON + "from=consumecards&token=" + token},
                {56, R.string.add_bankcard, null}, {60, R.string.realize_rule, null}, {64, R.string.experience_gop, null},
                {68, R.string.invite_friends, WebConstants.URL_ACTIVITY_INDEX + "&gopToken=" + token},
                {84, R.string.webview_title_change, null}, {88, R.string.webview_title_payment, null},
                {92, R.string.reditcard_payment_func, null}, {100, "果仁宝新手指南", base + "cms/blog/" + article},
                {104, "分红宝", null}, {108, "果仁公告", null}, {112, "果仁新闻", null}};
        for (Object[] p : pages) {
            Bundle extras = new Bundle();
            extras.putInt("WEBVIEW_KEY", (Integer) p[0]);
            if (p[2] != null) {
                extras.putString("BUNDLE_URL_KEY", (String) p[2]);
            }
            // Key 100 also takes its title from the webTitle extra.
            if ((Integer) p[0] == 100) {
                extras.putString("webTitle", "果仁宝新手指南");
            }
            WebViewActivity page = open(extras);
            // Resource ids are resolved through the opened page; literals are used as given.
            String title = p[1] instanceof Integer ? page.getString((Integer) p[1]) : (String) p[1];
            assertEquals("page " + p[0], title, page.tvUserTitle.getText().toString());
            String url = loaded(page);
            assertTrue("page " + p[0] + ": " + url, url.startsWith(base));
            assertEquals("page " + p[0] + ": " + url, 200, status(url));
            // Every page in the table is a backend page, and each one gets the bridge.
            assertNotNull(shadowOf(view(page)).getJavascriptInterface("appJsObj"));
        }
    }

    @Test
    public void linksOfThePagesOpenTheNativeScreensTheyName() {
        AppHost.signIn("13200000243");
        String base = AppHost.backend().baseUrl();
        Bundle extras = new Bundle();
        // Key 104 with buyNum and page_tag; the goBuyGop.app link later forwards both.
        extras.putInt("WEBVIEW_KEY", 104);
        extras.putDouble("buyNum", 20);
        extras.putString("page_tag", "account_process_enter");
        WebViewActivity page = open(extras);

        // A phonecharge link opens mobile recharge on fragment 6, passing card id 77 as voucherId.
        Intent recharge = follow(page, base + "coupon/phonecharge.html?cardid=77");
        assertEquals(MobileRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(6, recharge.getIntExtra("home_charge_fragemnt", 0));
        assertEquals("77", recharge.getStringExtra("voucherId"));
        assertEquals(CreditcardListActivity.class.getName(), follow(page, base + "home.html#/toExperience").getComponent().getClassName());
        Intent feedback = follow(page, base + "home.html#/yijianfankui");
        assertEquals(SettingActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(0, feedback.getIntExtra("SETTINGPAGE_KEY", -1));
        Intent support = follow(page, base + "mine.html#/support-feedback");
        assertEquals(WebViewActivity2.class.getName(), support.getComponent().getClassName());
        assertEquals(76, support.getIntExtra("WEBVIEW_KEY", 0));
        // The info link's id 12 and type are passed on as the orderId and type extras.
        Intent withdraw = follow(page, base + "info.html?from=wx_info&id=12&type=GOP_WITHDRAW");
        assertEquals(AccountDetailActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(12, withdraw.getIntExtra("orderId", 0));
        assertEquals("GOP_WITHDRAW", withdraw.getStringExtra("type"));
        // The hotline link dials the number instead of opening a screen.
        Intent hotline = follow(page, base + "home.html#/kefurexian");
        assertEquals(Intent.ACTION_DIAL, hotline.getAction());
        assertEquals("tel:400-000-0000", hotline.getDataString());
        // any other page of the site stays in the view
        follow(page, base + "home.html#/mine");
        assertEquals(base + "home.html#/mine", loaded(page));

        // goBuyGop.app forwards this page's buyNum and page_tag and finishes the web screen.
        Intent buy = follow(page, base + "goBuyGop.app");
        assertEquals(BuyGuorenActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(20, buy.getDoubleExtra("buyNum", 0), 0);
        assertEquals("account_process_enter", buy.getStringExtra("page_tag"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theJsBridgeHandsThePageTheTokenAndLogsOutWhenThePageSaysItExpired() {
        String token = AppHost.signIn("13200000244");
        Bundle extras = new Bundle();
        extras.putInt("WEBVIEW_KEY", 64);
        WebViewActivity page = open(extras);
        // The bridge is registered on the system WebView under the name appJsObj.
        AppJsInterface bridge = (AppJsInterface) shadowOf(view(page)).getJavascriptInterface("appJsObj");

        assertEquals(token, bridge.getAppToken());
        // Reading with a default of "x" shows the token key is kept but emptied, not removed.
        bridge.appTokenDisable();
        assertEquals("", SPUtils.get(RuntimeEnvironment.getApplication(), Constants.gopToken, "x"));
        assertEquals("账号信息已过期, 请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheJsBridge() {
        AppHost.signIn("13200000246");
        String base = AppHost.backend().baseUrl();
        Bundle extras = new Bundle();
        extras.putInt("WEBVIEW_KEY", 100);
        extras.putString("webTitle", "活动");
        // A third-party URL opened directly gets no bridge.
        extras.putString("BUNDLE_URL_KEY", "https://third.example/page.html");
        assertNull(shadowOf(view(open(extras))).getJavascriptInterface("appJsObj"));

        extras.putString("BUNDLE_URL_KEY", base + "home.html#/mine");
        WebViewActivity page = open(extras);
        // Moving from a backend page to a third-party one loads it in the view and drops the
        // bridge; going back to a backend page adds the bridge again.
        follow(page, "https://third.example/page.html");
        assertEquals("https://third.example/page.html", loaded(page));
        assertNull(shadowOf(view(page)).getJavascriptInterface("appJsObj"));
        follow(page, base + "home.html#/mine");
        assertNotNull(shadowOf(view(page)).getJavascriptInterface("appJsObj"));
    }

    @Test
    public void theBrowserFragmentsButtonClosesItsScreen() {
        AppHost.signIn("13200000247");
        Bundle extras = new Bundle();
        extras.putInt("WEBVIEW_KEY", 64);
        WebViewActivity page = open(extras);
        // commitNow attaches the fragment at once, so its back button can be found on the next
        // line.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                WebViewFragment.getInstance("帮助", AppHost.backend().baseUrl() + "home.html#/mine", 0)).commitNow();

        page.findViewById(R.id.web_view_fragment_btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSupportCentreFromMineOffersItsPagesAndTheOnlineService() throws Exception {
        AppHost.signIn("13200000245");
        String base = AppHost.backend().baseUrl();
        // Row 5 of the Mine tab opens the support centre in WebViewActivity2.
        WebViewActivity2 support = (WebViewActivity2) AppHost.openMineRow(5);

        assertEquals(support.getString(R.string.support_center), support.tv_user_title.getText().toString());
        String url = loaded(support);
        assertTrue(url, url.startsWith(base + "app-supportnew.html?from=android&appOrigin=android&appUserTag="));
        // The user tag sits in the middle of the URL, so the start and the fragment are checked
        // separately.
        assertTrue(url, url.endsWith("#/app-support-main"));
        assertEquals(200, status(url));

        // An answer page stays in the view and switches the title to the question-detail string.
        follow(support, base + "app-support-answer.html?id=3");
        assertEquals(support.getString(R.string.questions_detail_in_support_center), support.tv_user_title.getText().toString());
        assertEquals(base + "app-support-answer.html?id=3", loaded(support));
        // A link outside the backend is handed to an external browser through ACTION_VIEW.
        Intent browser = follow(support, "http://news.example/today");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // online service: the EaseMob stand-in has no chat service, so the user is sent to the hotline
        follow(support, base + "app-supportnew.html#/kefurexian");
        // The toast appears only after the online-service attempt, so it is awaited.
        assertTrue(AppHost.settle(() -> "在线客服繁忙，请致电400-000-0000".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static WebViewActivity open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(extras);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The system WebView the X5 view falls back to here. */
    private static WebView view(Activity page) {
        // The field is chosen by the page's class; any other Activity type fails the cast.
        com.tencent.smtt.sdk.WebView x5 = page instanceof WebViewActivity ? ((WebViewActivity) page).webview : ((WebViewActivity2) page).webview;
        return (WebView) x5.getView();
    }

    private static String loaded(Activity page) {
        return shadowOf(view(page)).getLastLoadedUrl();
    }

    /** The page asks to go to the URL: the client the activity installed decides; returns what it started. */
    private static Intent follow(Activity page, String url) {
        WebViewClient client = shadowOf(view(page)).getWebViewClient();
        // Every URL these tests pass must be handled by the client, which returns true.
        assertTrue(client.shouldOverrideUrlLoading(view(page), url));
        // Null when the URL only loaded in the view.
        return shadowOf(page).getNextStartedActivity();
    }

    private static int status(String url) throws Exception {
        // Makes a real HTTP request to the backend; the connection is closed even if reading the
        // status throws.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
