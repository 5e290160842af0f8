/*
 * Covers the gesture lock from setting it up to every place that shows it. The first test turns
 * the switch on in the security centre, draws on SetGestureActivity until a gesture is confirmed,
 * and unlocks a fresh start from the splash. Other tests check a wrong gesture and the
 * forgot-gesture route to SMS login; the resume gate, which starts GesturePsdActivity only when a
 * token, the toggle and a stored gesture are all present; and a push tapped during the lock, which
 * is held in CylerelApplication.pendingMsgType until unlock. The helpers build screens through
 * controllers and fake the app going to the background.
 */
package com.cylerel.wallet.psd.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.message.XTListActivity;
import com.cylerel.wallet.login.register.RegisterActivity;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.securitycenter.gesturesetting.GestureSettingsActivity;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.lormetec.base.utils.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

/** J6: unlock the app with the gesture (Splash, the resume gate, the push handler); J7 sets the gesture first. */
@RunWith(AppTestRunner.class)
public class GesturePsdActivityTest {

    @After
    public void answersOfThisTestStayInIt() {
        AppHost.quiet();
    }

    @Test
    public void gestureSetInTheSecurityCentreUnlocksTheNextStart() {
        Application app = AppHost.prepare();
        AppHost.signIn("13100000040");
        Activity security = AppHost.openMineRow(3);
        security.findViewById(R.id.modify_gesture_psd).performClick();
        Activity settings = AppHost.next(security);
        assertTrue(settings instanceof GestureSettingsActivity);

        ((CompoundButton) settings.findViewById(R.id.sb_gesture_onoff)).performClick();
        // With no gesture stored, turning the switch on starts SetGestureActivity; the switch
        // reads as checked only after a gesture is confirmed below.
        assertTrue(AppHost.settle(() -> shadowOf(settings).peekNextStartedActivity() != null));
        Activity set = AppHost.next(settings);
        assertTrue(set instanceof SetGestureActivity);
        TextView tip = (TextView) set.findViewById(R.id.tv_gesture_validate);
        // A gesture drawn as "147" is refused with the minimum-length tip, while "14789" below
        // passes that check.
        AppHost.drawGesture(set, "147");
        assertEquals("最少连接4个点, 请重新输入", tip.getText().toString());
        // The main looper is advanced between draws so that anything posted after the previous
        // draw has run before the next draw starts.
        idle(1000);
        AppHost.drawGesture(set, "14789");
        assertEquals("请再次绘制手势密码", tip.getText().toString());
        idle(500);
        // The second matching draw confirms the gesture: the screen finishes, and the gesture and
        // the toggle are stored through GuorenBusinessUtils, which the next start reads.
        AppHost.drawGesture(set, "14789");
        assertTrue(set.isFinishing());
        assertEquals("14789", GuorenBusinessUtils.getGesturePsd());
        assertTrue(GuorenBusinessUtils.getGesturePsdToggle());
        assertTrue(((CompoundButton) settings.findViewById(R.id.sb_gesture_onoff)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.siv_ges_modify).getVisibility());

        // next start: Splash opens the lock, the gesture opens Home
        SplashActivity splash = (SplashActivity) AppHost.launch();
        // The new splash now finds a token, the toggle and a gesture, so it opens the lock instead
        // of home.
        assertTrue(AppHost.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity lock = AppHost.next(splash);
        assertTrue(lock instanceof GesturePsdActivity);
        AppHost.drawGesture(lock, "14789");
        assertTrue(AppHost.settle(() -> lock.isFinishing()));
        // getNextStartedActivity also removes the intent it returns, so this asserts home is the
        // first screen the lock starts after the correct draw.
        assertEquals(HomeActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongGestureKeepsTheLockAndForgettingItLeadsToSmsLogin() {
        Application app = AppHost.prepare();
        AppHost.signIn("13100000041");
        // The toggle and the gesture are set directly rather than through the settings screens,
        // because only the lock is under test here.
        GuorenBusinessUtils.setGestureToggle(true);
        GuorenBusinessUtils.setGesturePsd("12369");
        SplashActivity splash = (SplashActivity) AppHost.launch();
        assertTrue(AppHost.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity lock = AppHost.next(splash);

        AppHost.drawGesture(lock, "14789");
        assertEquals("手势密码错误，请重新输入", ((TextView) lock.findViewById(R.id.tv_gesture_validate)).getText().toString());
        // Even after 2000 of idling the lock is still open and has started nothing, so a wrong
        // draw does not get past it.
        idle(2000);
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());

        // Forgetting the gesture clears the token, finishes the lock and opens the register screen
        // in its fast-login mode; the splash still under it then shows its not-logged-in layout.
        lock.findViewById(R.id.gesture_forget_psd).performClick();
        Intent login = shadowOf(lock).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("LOGIN_FAST_VALUE", login.getStringExtra("REGISTER_PHONE_KEY"));
        assertTrue(lock.isFinishing());
        assertEquals("", SPUtils.get(app, Constants.gopToken, ""));
        assertTrue(AppHost.settle(() -> splash.findViewById(R.id.noLogin_layout).getVisibility() == View.VISIBLE));
    }

    @Test
    public void resumeGateLocksOnlyWithTokenToggleAndGesture() {
        Application app = AppHost.prepare();
        AppHost.signIn("13100000042");
        // Home is kept with its controller so the test can drive it through pause, stop, restart
        // and resume.
        ActivityController<Activity> controller = homeController();
        Activity home = controller.get();

        // toggle on but no gesture stored
        GuorenBusinessUtils.setGestureToggle(true);
        // Each case goes to the background and back once, then checks for a queued intent;
        // getNextStartedActivity removes that intent, so the cases do not see each other's
        // intents.
        backgroundAndBack(app, controller);
        assertNull(shadowOf(home).getNextStartedActivity());
        // gesture stored but toggle off
        GuorenBusinessUtils.setGesturePsd("12369");
        GuorenBusinessUtils.setGestureToggle(false);
        backgroundAndBack(app, controller);
        assertNull(shadowOf(home).getNextStartedActivity());
        // all three
        GuorenBusinessUtils.setGestureToggle(true);
        backgroundAndBack(app, controller);
        Intent lock = shadowOf(home).getNextStartedActivity();
        assertEquals(GesturePsdActivity.class.getName(), lock.getComponent().getClassName());
        // When the gate locks, it records in SPUtils under PAGE_FROM which screen it locked from.
        assertEquals("PAGE_FROM_HOME", SPUtils.get(app, "PAGE_FROM", ""));
        // the same gate on the action-bar screens
        home.findViewById(R.id.func_mine).performClick();
        android.widget.ListView mine = (android.widget.ListView) home.findViewById(R.id.lv_mine);
        assertTrue(AppHost.settle(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 3));
        // getChildAt counts only visible children, so the first visible position is subtracted
        // from list index 3; with nothing scrolled, that is child 3.
        mine.performItemClick(mine.getChildAt(3 - mine.getFirstVisiblePosition()), 3, 3);
        ActivityController<Activity> securityController = nextController(home);
        Activity security = securityController.get();
        backgroundAndBack(app, securityController);
        assertEquals(GesturePsdActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
        // no token (logged out): no lock
        SPUtils.put(app, Constants.gopToken, "");
        // With an empty token the user counts as logged out, and the same gate stays closed.
        backgroundAndBack(app, securityController);
        assertNull(shadowOf(security).getNextStartedActivity());
    }

    @Test
    public void pushOpenedDuringTheLockIsShownAfterUnlocking() {
        Application app = AppHost.prepare();
        AppHost.signIn("13100000043");
        ActivityController<Activity> controller = homeController();
        Activity home = controller.get();
        GuorenBusinessUtils.setGestureToggle(true);
        GuorenBusinessUtils.setGesturePsd("12369");
        backgroundAndBack(app, controller);
        Activity lock = AppHost.next(home);
        assertTrue(lock instanceof GesturePsdActivity);

        // a transfer notification tapped while the lock is showing waits for the unlock
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The activity manager is made to report the lock as the top activity, so the push handler
        // finds the lock in front when the notification is tapped.
        task.topActivity = new ComponentName(app, GesturePsdActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        a_2 message = new a_2();
        message.u = "{\"msg_type\":\"TRANSFER_IN\"}";
        // The click handler is called directly with the app context, as a tap would call it; it
        // stores the message type and starts nothing while the lock is on top.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
        assertEquals("TRANSFER_IN", CylerelApplication.pendingMsgType);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Unlocking reads pendingMsgType, opens the message list for it, and resets it to an empty
        // string.
        AppHost.drawGesture(lock, "12369");
        assertTrue(AppHost.settle(() -> lock.isFinishing()));
        assertEquals(XTListActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", CylerelApplication.pendingMsgType);
    }

    /** Starts the app of a signed-in user without gesture lock; Home, as Splash opens it, kept with its controller. */
    private static ActivityController<Activity> homeController() {
        SplashActivity splash = (SplashActivity) AppHost.launch();
        assertTrue(AppHost.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // The splash's queued intent is built with its own controller rather than through
        // AppHost.next, so that its lifecycle steps can be driven later.
        return nextController(splash);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> nextController(Activity from) {
        // The intent is consumed here; its component class is loaded by name and built with the
        // same intent so that its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the screen through create, start, post-create, resume and visible; the
            // cast is unchecked because buildActivity is typed by the loaded subclass.
            return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded means a broken test setup, so the exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The app goes to the background (another app in front) and the user comes back to the screen. */
    private static void backgroundAndBack(Application app, ActivityController<Activity> controller) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // The process list is faked with this app's process at cached importance, so any check of
        // running processes made while the screen stops sees the app as in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        // Importance is raised to foreground before restart and resume, the moment the user comes
        // back to the screen.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.restart().resume();
        // idle(0) runs the tasks already due on the main looper, such as a start posted during
        // resume, without moving the clock.
        idle(0);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given milliseconds, running every task that
        // falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
