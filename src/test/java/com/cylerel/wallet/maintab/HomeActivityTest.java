/*
 * Checks Home's tab bar and back handling. Most tests sign in and go through Splash to Home with
 * startSignedIn. Home's other entries are built directly with Robolectric, either to pass a
 * starting-tab extra or to watch the Mine dot follow the red-point flags stored through
 * GuorenBusinessUtils. Tabs and the ViewPager must stay in step in both directions, and each tab
 * maps to a fixed page index.
 */
package com.cylerel.wallet.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.event.first.HomeActivityEvent;
import com.lormetec.base.ProHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    private static HomeActivity startSignedIn(String phone) {
        AppHost.signIn(phone);
        final Activity splash = AppHost.launch();
        // Splash starts Home only after its own checks answer, so the test waits for a recorded
        // start before taking it.
        assertTrue(AppHost.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return (HomeActivity) AppHost.next(splash);
    }

    @Test
    public void signedInStartGoesFromSplashToHomeOnTheFirstTab() {
        HomeActivity home = startSignedIn("13000000010");

        assertTrue(((RadioButton) home.findViewById(R.id.func_first)).isChecked());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_tab_content)).getCurrentItem());
    }

    @Test
    public void tabsMoveThePagerAndThePagerChecksItsTab() {
        HomeActivity home = startSignedIn("13000000011");
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_tab_content);

        home.findViewById(R.id.func_find).performClick();
        // The tabs map to pages in order: first 0, find 1, mine 2.
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.func_mine).performClick();
        assertEquals(2, pager.getCurrentItem());
        // A finished payment posts HomeActivityEvent: the pager returns to the first page and its tab follows.
        ProHelper.eventPost(new HomeActivityEvent(true));
        // This is asserted without settle, so the event must be handled before eventPost returns.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) home.findViewById(R.id.func_first)).isChecked());

        // A start asking for the mine tab opens it.
        Intent intent = new Intent(home, HomeActivity.class).putExtra("home_fragment", "TAB_MINE");
        HomeActivity mine = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The "TAB_MINE" value of home_fragment selects page 2 and checks the mine tab on
        // creation.
        assertEquals(2, ((ViewPager) mine.findViewById(R.id.vp_tab_content)).getCurrentItem());
        assertTrue(((RadioButton) mine.findViewById(R.id.func_mine)).isChecked());
    }

    @Test
    public void mineDotFollowsTheStoredFlags() {
        AppHost.signIn("13000000012");
        GuorenBusinessUtils.setRedPoint(GuorenBusinessUtils.INITWX, true);
        GuorenBusinessUtils.setRedPoint(GuorenBusinessUtils.POINT_WX, false);
        GuorenBusinessUtils.setRedPoint(GuorenBusinessUtils.POINT_SECURITY, false);
        GuorenBusinessUtils.setRedPoint(GuorenBusinessUtils.POINT_MORE, false);
        // All covered flags are off and only the stored Mine dot is on, so the new Home is
        // expected to clear it.
        GuorenBusinessUtils.setRedPoint(GuorenBusinessUtils.POINT_MINE, true);
        // The home tab keeps the stored dot in step with the flags it covers.
        final HomeActivity cleared = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(AppHost.settle(() -> cleared.findViewById(R.id.mine_point).getVisibility() == View.GONE));
        assertFalse(GuorenBusinessUtils.showRedPoint(GuorenBusinessUtils.POINT_MINE));

        // Turning on one covered flag, security, is enough to bring the dot and the stored Mine
        // flag back.
        GuorenBusinessUtils.setRedPoint(GuorenBusinessUtils.POINT_SECURITY, true);
        final HomeActivity flagged = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(AppHost.settle(() -> flagged.findViewById(R.id.mine_point).getVisibility() == View.VISIBLE));
        assertTrue(GuorenBusinessUtils.showRedPoint(GuorenBusinessUtils.POINT_MINE));
    }

    @Test
    public void backOnceWarnsAndBackTwiceClosesEveryScreen() {
        HomeActivity home = startSignedIn("13000000013");

        home.onBackPressed();
        // The first back press only shows a toast and leaves Home open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // The second press closes every screen, so ScreenHelper's activity stack ends up empty,
        // not just Home finished.
        assertTrue(ProHelper.getScreenHelper().getActivitiesFromStack().isEmpty());
    }
}
