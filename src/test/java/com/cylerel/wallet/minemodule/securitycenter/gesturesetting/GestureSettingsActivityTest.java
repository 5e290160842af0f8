/*
 * Drives the gesture settings screen opened from the security centre, with the gesture toggle and
 * pattern read and written through GuorenBusinessUtils. One test stores a pattern and goes through
 * the modify flow: a wrong then the right old pattern, the new one drawn twice, then the switch
 * turned off. The other taps the switch for a fresh user and expects ResetPsdActivity instead.
 * Between draws the main looper's time is advanced with idle.
 */
package com.cylerel.wallet.minemodule.securitycenter.gesturesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.psd.gesture.GesturePsdActivity;
import com.cylerel.wallet.psd.gesture.SetGestureActivity;
import com.cylerel.wallet.psd.loginpsd.ResetPsdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

import java.time.Duration;

/** J7: modify and switch off the gesture in the security centre, and the login-password check before switching on. */
@RunWith(AppTestRunner.class)
public class GestureSettingsActivityTest {

    @After
    public void answersOfThisTestStayInIt() {
        AppHost.quiet();
    }

    @Test
    public void modifyChecksTheOldGestureThenSwitchingOffKeepsIt() {
        AppHost.prepare();
        AppHost.signIn("13100000050");
        Activity security = AppHost.openMineRow(3);
        // The toggle and pattern are stored before the settings screen opens; the checked switch
        // below shows the screen picked them up on opening.
        GuorenBusinessUtils.setGestureToggle(true);
        GuorenBusinessUtils.setGesturePsd("12369");
        Activity settings = openSettings(security);
        CompoundButton onOff = (CompoundButton) settings.findViewById(R.id.sb_gesture_onoff);
        assertTrue(onOff.isChecked());

        settings.findViewById(R.id.siv_ges_modify).performClick();
        Intent modify = shadowOf(settings).peekNextStartedActivity();
        // Modify starts the gesture check with mode 2 in gesture_psd_key.
        assertEquals(2, modify.getIntExtra("gesture_psd_key", 0));
        Activity check = AppHost.next(settings);
        assertTrue(check instanceof GesturePsdActivity);
        // A wrong pattern keeps the check screen open and shows its error text.
        AppHost.drawGesture(check, "14789");
        assertEquals("手势密码错误，请重新输入", ((TextView) check.findViewById(R.id.tv_gesture_validate)).getText().toString());
        // Advances the main looper 1.3 s so that tasks the screen posted after the wrong draw have
        // run before the next draw.
        idle(1300);
        AppHost.drawGesture(check, "12369");
        // The right old pattern finishes the check screen, which starts SetGestureActivity.
        assertTrue(check.isFinishing());
        Activity set = AppHost.next(check);
        assertTrue(set instanceof SetGestureActivity);
        // The new pattern is drawn twice, 500 ms apart; only after the second draw does the screen
        // finish and store 74123.
        AppHost.drawGesture(set, "74123");
        idle(500);
        AppHost.drawGesture(set, "74123");
        assertTrue(set.isFinishing());
        assertEquals("74123", GuorenBusinessUtils.getGesturePsd());

        // Switching off clears the toggle but keeps the stored pattern, and hides the modify row.
        onOff.performClick();
        assertFalse(GuorenBusinessUtils.getGesturePsdToggle());
        assertEquals("74123", GuorenBusinessUtils.getGesturePsd());
        assertEquals(View.GONE, settings.findViewById(R.id.siv_ges_modify).getVisibility());
    }

    @Test
    public void switchingOnWithoutLoginPasswordAsksToSetOneFirst() {
        AppHost.prepare();
        AppHost.backend().addUser("13100000051", null);
        AppHost.signIn("13100000051");
        Activity settings = openSettings(AppHost.openMineRow(3));

        ((CompoundButton) settings.findViewById(R.id.sb_gesture_onoff)).performClick();
        // The next screen starts asynchronously, so the test waits for it. It then expects
        // ResetPsdActivity with reset_psd_tag 4 and the toggle still off.
        assertTrue(AppHost.settle(() -> shadowOf(settings).peekNextStartedActivity() != null));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ResetPsdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("reset_psd_tag", 0));
        assertFalse(GuorenBusinessUtils.getGesturePsdToggle());
    }

    /**
     * Taps the gesture row of the security centre and returns the screen it starts, failing unless
     * that screen is a GestureSettingsActivity.
     */
    private static Activity openSettings(Activity security) {
        security.findViewById(R.id.modify_gesture_psd).performClick();
        Activity settings = AppHost.next(security);
        assertTrue(settings instanceof GestureSettingsActivity);
        return settings;
    }

    /**
     * Advances the main looper's clock by the given milliseconds, running whatever tasks fall due
     * in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
