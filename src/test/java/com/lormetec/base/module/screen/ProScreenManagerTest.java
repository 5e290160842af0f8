package com.lormetec.base.module.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.web.WebViewActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ProScreenManagerTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    @Test
    public void popAllExceptKeepsOnlyTheScreensOfTheGivenClass() {
        AppHost.signIn("13000000030");
        ProScreenManager screens = ProScreenManager.getInstance();
        // Screens of earlier tests in this process are still on the stack.
        screens.popActivitiesAbove(null);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity help = Robolectric.buildActivity(WebViewActivity2.class).setup().get();
        assertEquals(help, screens.currentActivity());

        screens.popActivitiesAbove(HomeActivity.class);

        assertTrue(help.isFinishing());
        assertTrue(setting.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals(home, screens.currentActivity());
        assertEquals(1, screens.getActivitiesFromStack().size());
    }
}
