/*
 * Checks both ways the app logs out and returns to Splash's no-login layout. Each test signs a
 * phone in and launches Splash, which moves on to Home. The first test then confirms the exit
 * dialog from the Mine list. The second makes the backend refuse the app's token. Both then check
 * that the same Splash instance shows noLogin_layout, that Home finishes and that the stored token
 * is cleared.
 */
package com.cylerel.wallet.login.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.lormetec.base.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

/** J22: log out from the Mine footer, and the forced logout on status 300, both back to Splash's no-login layout. */
@RunWith(AppTestRunner.class)
public class LogoutTest {

    @After
    public void answersOfThisTestStayInIt() {
        AppHost.quiet();
    }

    @Test
    public void mineFooterLogsOutBackToSplash() {
        Application app = AppHost.prepare();
        String phone = "13100000030";
        // signIn stores a session before launch, so Splash moves straight on to Home.
        AppHost.signIn(phone);
        SplashActivity splash = (SplashActivity) AppHost.launch();
        Activity home = homeAfterSplash(splash);

        home.findViewById(R.id.func_mine).performClick();
        ListView mine = (ListView) home.findViewById(R.id.lv_mine);
        // The exit row appears only after the Mine list has loaded, hence the wait.
        assertTrue(AppHost.settle(() -> mine.findViewById(R.id.mine_exit) != null));
        mine.findViewById(R.id.mine_exit).performClick();
        // The result is not asserted; if no dialog appears, the cast on the next line fails
        // instead.
        AppHost.settle(() -> home.getFragmentManager().findFragmentByTag("MineFragment") instanceof TwoSelectDialog);
        TwoSelectDialog dialog = (TwoSelectDialog) home.getFragmentManager().findFragmentByTag("MineFragment");
        dialog.getDialog().findViewById(R.id.dialog_button2_ok).performClick();

        // The check is on the Splash instance returned by launch, which is shown again once Home
        // finishes.
        assertTrue(AppHost.settle(() -> splash.findViewById(R.id.noLogin_layout).getVisibility() == View.VISIBLE));
        assertTrue(home.isFinishing());
        assertEquals("", SPUtils.get(app, Constants.gopToken, ""));
        assertEquals(false, SPUtils.get(app, "is_logined", true));
        // The manual logout must also have been reported to the backend.
        assertTrue(AppHost.backend().lastRequest("logout") != null);
    }

    @Test
    public void tokenRefusedWithStatus300LogsOutBackToSplash() {
        Application app = AppHost.prepare();
        String phone = "13100000031";
        AppHost.signIn(phone);
        // signed in elsewhere: the app's token is no longer valid
        AppHost.backend().login(phone);
        SplashActivity splash = (SplashActivity) AppHost.launch();
        Activity home = homeAfterSplash(splash);

        assertTrue(AppHost.settle(() -> splash.findViewById(R.id.noLogin_layout).getVisibility() == View.VISIBLE));
        assertTrue(home.isFinishing());
        assertEquals("", SPUtils.get(app, Constants.gopToken, ""));
    }

    private static Activity homeAfterSplash(SplashActivity splash) {
        assertTrue(AppHost.settle(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null));
        Activity home = AppHost.next(splash);
        assertTrue(home instanceof HomeActivity);
        return home;
    }
}
