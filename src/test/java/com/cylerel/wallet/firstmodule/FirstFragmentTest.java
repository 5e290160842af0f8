/*
 * Tests the home tab of a signed-in user against the test backend. home() seeds a balance and one
 * income record of 1.50, then launches the signed-in home. Each test changes backend state or
 * preferences, then triggers a refresh by resuming, switching tabs or pulling. It waits with
 * AppHost.settle for the shown text or the backend's request counts to change. resume pauses and
 * resumes the activity, which is what reruns the home's requests on return. number reads an empty
 * TextView as 0.
 */
package com.cylerel.wallet.firstmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.web.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lormetec.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.math.RoundingMode;

@RunWith(AppTestRunner.class)
public class FirstFragmentTest {

    @Test
    public void homeShowsAssetsIncomeYieldAndALiveTicker() {
        String phone = "13200000201";
        Activity home = home(phone, 100);
        // The bid price is taken from the backend, and home is expected to show it cut, not
        // rounded, to three decimals.
        BigDecimal bid = BigDecimal.valueOf(AppHost.backend().price());

        // A signed total profit shows that the wealth answer has landed, so the other fields can
        // be read at once.
        assertTrue(AppHost.settle(() -> text(home, R.id.tv_total_profitLoss).startsWith("+")));
        assertEquals("1 GOP = " + bid.setScale(3, RoundingMode.DOWN) + " 元 ", text(home, R.id.tv_price_desc));
        // The 1.5 seeded by home() is shown signed and with two decimals.
        assertEquals("+1.50", text(home, R.id.tv_yesterday_profitLoss));
        // accumulated profit/loss of 100 GOP bought for nothing, no earnings yet
        assertEquals("+" + bid.multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP), text(home, R.id.tv_total_profitLoss));
        // a new user earns the new-user rate (a yearly fraction), shown ×100 and as the day's payout on 10,000 yuan
        double rate = Double.parseDouble(String.valueOf(AppHost.backend().state().config.get("v3NewUserBonusRate")));
        // The expected text concatenates the double product, so a whole percentage keeps a ".0": a
        // rate of 0.5 gives "年化50.0%分红".
        assertEquals("年化" + rate * 100 + "%分红", text(home, R.id.tv_profit_year));
        // The day's payout on 10,000 yuan is rate × 10000 / 365, rounded half-up to two places: a
        // rate of 0.5 gives 5000 / 365 = 13.698… → 13.70.
        assertEquals("实时分红：万元每日" + BigDecimal.valueOf(rate).multiply(BigDecimal.valueOf(10000))
                .divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP) + "元", text(home, R.id.tv_realTime_profit));
        // A user created by this test still has all seven days of the new-user span left.
        assertEquals("新手专享剩余:7天", text(home, R.id.tv_newEnjoy_days));

        // the ticker adds the dividend every moment: holdings above 100 GOP, total above 100 × price
        assertTrue(AppHost.settle(() -> number(home, R.id.tv_myGop_num) > 100));
        // The total is captured once the ticker runs, then must grow with no backend change, which
        // only the ticker can cause.
        final double total = number(home, R.id.total_income_num);
        assertTrue(total > bid.doubleValue() * 100);
        assertTrue(AppHost.settle(() -> number(home, R.id.total_income_num) > total));
    }

    @Test
    public void homeRefreshesOnResumeOnBecomingVisibleAndOnPull() {
        String phone = "13200000202";
        final Activity home = home(phone, 100);
        // Matched by prefix, because the holdings show decimals and the ticker keeps raising them
        // above 100.
        assertTrue(AppHost.settle(() -> text(home, R.id.tv_myGop_num).startsWith("100.")));

        AppHost.backend().setBalance(phone, 200);
        // Each balance change is followed by a different trigger (resume, tab switch, pull), so
        // each path must re-request holdings by itself.
        resume(home);
        assertTrue(AppHost.settle(() -> text(home, R.id.tv_myGop_num).startsWith("200.")));

        AppHost.backend().setBalance(phone, 300);
        home.findViewById(R.id.func_find).performClick();
        home.findViewById(R.id.func_first).performClick();
        assertTrue(AppHost.settle(() -> text(home, R.id.tv_myGop_num).startsWith("300.")));

        AppHost.backend().setBalance(phone, 400);
        AppHost.pull((PullToRefreshScrollView) home.findViewById(R.id.first_sv_refresh));
        assertTrue(AppHost.settle(() -> text(home, R.id.tv_myGop_num).startsWith("400.")));
    }

    @Test
    public void holdingsThatLandAfterThePauseStartNoTicker() {
        final Activity home = home("13200000205", 100);
        assertTrue(AppHost.settle(() -> text(home, R.id.tv_myGop_num).startsWith("100.")));
        // back to the app, which asks again, and away before the answers land
        resume(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        // quiet must succeed here, so the answers have landed before the shown value is taken.
        assertTrue(AppHost.quiet());
        final String shown = text(home, R.id.tv_myGop_num);

        // settle with a 1000 ms window must fail: the holdings text stays unchanged for the whole
        // window, so the late answers started no ticker.
        assertFalse(AppHost.settle(() -> !text(home, R.id.tv_myGop_num).equals(shown), 1000));
    }

    @Test
    public void staticResourcesAreCachedAndAskedForAgainOnlyWhenTheCacheIsEmpty() {
        final Activity home = home("13200000203", 100);
        final Application app = RuntimeEnvironment.getApplication();
        // The stored token is what the backend counts requests under.
        final String token = (String) SPUtils.get(app, Constants.gopToken, "");
        // loading the tab and resuming it each run the chain price → wealth → income history (its last request);
        // the static resources, asked for at the start of each, have answered by then
        assertTrue(AppHost.settle(() -> AppHost.backend().requestCount("user/accuProfitLossRecords", token) >= 2));
        // The cache holds the resources answer as stored text, recognised by a download path it
        // contains.
        String cached = (String) SPUtils.get(app, "firstpage_resources", "");
        assertTrue(cached.contains("download/cylerel.apk"));

        // an answer would rewrite the cache: a marked cache that survives a refresh shows nothing was asked
        String marked = cached.replace("download/cylerel.apk", "download/marked.apk");
        SPUtils.put(app, "firstpage_resources", marked);
        // Waiting for this count to grow shows that the refresh chain has run to its end, after
        // the point where the resources would have been asked for.
        final int records = AppHost.backend().requestCount("user/accuProfitLossRecords", token);
        resume(home);
        assertTrue(AppHost.settle(() -> AppHost.backend().requestCount("user/accuProfitLossRecords", token) > records));
        // The marked text still being there proves the resources were not requested while the
        // cache was non-empty.
        assertEquals(marked, SPUtils.get(app, "firstpage_resources", ""));

        // With the cache emptied, the next resume must request the resources and write them back.
        SPUtils.put(app, "firstpage_resources", "");
        resume(home);
        assertTrue(AppHost.settle(() -> ((String) SPUtils.get(app, "firstpage_resources", "")).contains("download/cylerel.apk")));
    }

    @Test
    public void theBonusPageShowsBeforeBuyingOnceADayWhileItsCountLasts() {
        Activity home = home("13200000204", 100);
        Application app = RuntimeEnvironment.getApplication();
        // A count of 3 left for today: the first click opens the bonus page (key 104) and uses
        // one, leaving 2.
        SPUtils.put(app, "year_month_day_times", 3);

        home.findViewById(R.id.rl_in_layout).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(104, page.getIntExtra("WEBVIEW_KEY", 0));
        assertEquals(2, SPUtils.get(app, "year_month_day_times", 0));

        // A second click on the same day skips the page and opens buying, tagged with the entry it
        // came from.
        home.findViewById(R.id.rl_in_layout).performClick();
        Intent buy = shadowOf(home).getNextStartedActivity();
        assertEquals(BuyGuorenActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("account_process_enter", buy.getStringExtra("page_tag"));

        // A stored day in the past counts as a new day, so the page shows again and the count
        // drops from 2 to 1.
        SPUtils.put(app, "year_month_day", "2000-01-01 09:00:00");
        home.findViewById(R.id.rl_in_layout).performClick();
        assertEquals(104, shadowOf(home).getNextStartedActivity().getIntExtra("WEBVIEW_KEY", 0));
        assertEquals(1, SPUtils.get(app, "year_month_day_times", 0));

        // A count of 0 means no more showings, even on a new day, so the click goes straight to
        // buying.
        SPUtils.put(app, "year_month_day_times", 0);
        SPUtils.put(app, "year_month_day", "2000-01-01 09:00:00");
        home.findViewById(R.id.rl_in_layout).performClick();
        assertEquals(BuyGuorenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home of a signed-in user holding the given GOP, with yesterday's income of 1.50. */
    static Activity home(String phone, double gop) {
        AppHost.signIn(phone);
        AppHost.backend().setBalance(phone, gop);
        // The income is seeded only when the user has none yet, so calling home() twice for one
        // phone doesn't add a second record.
        if (AppHost.backend().userState(phone).getJSONArray("incomes").isEmpty()) {
            AppHost.backend().addIncome(phone, "2024-01-01", 1.5);
        }
        return AppHost.launchSignedIn();
    }

    /** The user leaves the app and comes back to it. */
    static void resume(Activity activity) {
        // Pause then resume runs the activity's onResume, which rereads the home data.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static double number(Activity activity, int id) {
        String t = text(activity, id);
        // An empty text, as before the first answer fills the field, counts as 0 rather than
        // failing to parse.
        return t.isEmpty() ? 0 : Double.parseDouble(t);
    }
}
