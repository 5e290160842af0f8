/*
 * Exercises the push-message handlers the application installs on the push agent: tapped
 * notifications of several types, a tap arriving while the gesture lock is shown, and which
 * received messages get cached and counted. Each test prepares the app against the loopback
 * backend and signs in its own phone number. The effects are read from Robolectric's record of
 * started activities and broadcasts, from an event bus subscriber and from static fields of
 * CylerelApplication.
 */
package com.cylerel.wallet;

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

import com.cylerel.wallet.firstmodule.message.MsgFileCache;
import com.cylerel.wallet.firstmodule.message.XTListActivity;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.event.first.BonusMsgEvent;
import com.cylerel.wallet.web.WebViewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import de.greenrobot.event.EventBus;

/** Push messages as the push service hands them to the handlers CylerelApplication installs (J34). */
@RunWith(AppTestRunner.class)
public class CylerelApplicationTest {

    /**
     * Builds a push message whose JSON string carries msgType under msg_type, with id 1 and
     * order_status SUCCESS; the tests vary only msgType, or replace the JSON entirely.
     */
    static a_2 message(String msgType) {
        a_2 msg = new a_2();
        msg.o = "通知";
        msg.u = "{\"id\":\"1\",\"msg_type\":\"" + msgType + "\",\"order_status\":\"SUCCESS\"}";
        return msg;
    }

    /** The user taps the notification of a message of this type. */
    static void click(String msgType) {
        // prepare runs on every click, so answers still in flight land first and the handler
        // receives the current test's Application.
        Application app = AppHost.prepare();
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message(msgType));
    }

    /** What the system reports while the app's task is in front. */
    static void inForeground(Context app) {
        // A single running task whose top activity has the app's package and an empty class name;
        // the tests call this before clicks that should open screens.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), "");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Counts BonusMsgEvent deliveries; EventBus finds onEvent by its name, so the method must stay
     * public and keep that name.
     */
    public static class BonusListener {
        int received;

        public void onEvent(BonusMsgEvent event) {
            received++;
        }
    }

    @Test
    public void aClickedMessageOfEachRoutedKindOpensItsScreen() {
        Application app = AppHost.prepare();
        String token = AppHost.signIn("13600000120");
        Activity home = AppHost.launchSignedIn();
        inForeground(app);

        // getNextStartedActivity also removes the intent it returns, so each assertion sees only
        // the screen started by the click just before it.
        click("TRANSFER_OUT");
        assertEquals(XTListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click("ACTIVITY_INDEX_PUSH");
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(68, invite.getIntExtra("WEBVIEW_KEY", 0));
        assertTrue(invite.getStringExtra("BUNDLE_URL_KEY").endsWith("activity-index.html?openFrom=app&gopToken=" + token));
        click("EXPERIENCE_GOP_PUSH");
        Intent experience = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), experience.getComponent().getClassName());
        assertEquals(64, experience.getIntExtra("WEBVIEW_KEY", 0));

        // Opens the message list through the Mine tab, so the MORNING_BONUS_PUSH click below can
        // be seen to finish it while Home stays open.
        home.findViewById(R.id.func_mine).performClick();
        home.findViewById(R.id.my_meesage).performClick();
        Activity messages = AppHost.next(home);
        click("MORNING_BONUS_PUSH");
        assertTrue(messages.isFinishing());
        assertFalse(home.isFinishing());

        // Unregistering in finally keeps the listener off the bus for later tests even when the
        // click throws.
        BonusListener bonus = new BonusListener();
        EventBus.getDefault().register(bonus);
        try {
            click("UN_RECEIVE_BONUS_PUSH");
        } finally {
            EventBus.getDefault().unregister(bonus);
        }
        assertEquals(1, bonus.received);
        assertFalse(home.isFinishing());
        // This kind posts one event and starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aClickWhileTheGestureLockShowsWaitsForTheUnlock() {
        Application app = AppHost.prepare();
        AppHost.signIn("13600000121");
        // With the gesture lock on and pattern 12369, the screen launchSignedIn returns is the one
        // the gesture is drawn on below.
        GuorenBusinessUtils.setGestureToggle(true);
        GuorenBusinessUtils.setGesturePsd("12369");
        Activity lock = AppHost.launchSignedIn();
        inForeground(app);

        // While locked, the click starts nothing and only records its type; the correct pattern
        // finishes the lock screen, which then starts the invite page and clears the recorded
        // type.
        click("ACTIVITY_INDEX_PUSH");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("ACTIVITY_INDEX_PUSH", CylerelApplication.pendingMsgType);

        AppHost.drawGesture(lock, "12369");
        assertTrue(AppHost.settle(lock::isFinishing));
        Intent invite = shadowOf(lock).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(68, invite.getIntExtra("WEBVIEW_KEY", 0));
        assertEquals("", CylerelApplication.pendingMsgType);
    }

    @Test
    public void onlyAReceivedMessageOfAnAccountTypeIsCachedAndCounted() {
        Application app = AppHost.prepare();
        AppHost.signIn("13600000122");
        // Baselines are read after signIn, so only the three messages below are measured.
        int unread = CylerelApplication.unreadMsgCount;
        int broadcasts = shadowOf(app).getBroadcastIntents().size();

        // A price push and a plain non-JSON text change neither count nor broadcasts; only
        // CONSUME_ORDER adds one to each.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message("PRICE_CHANGE_PUSH"));
        assertEquals(unread, CylerelApplication.unreadMsgCount);
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
        a_2 plain = message("");
        plain.u = "今日行情已更新";
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, plain);
        assertEquals(unread, CylerelApplication.unreadMsgCount);
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message("CONSUME_ORDER"));
        assertEquals(unread + 1, CylerelApplication.unreadMsgCount);
        assertEquals(broadcasts + 1, shadowOf(app).getBroadcastIntents().size());

        // The cache of the signed-in phone holds just the CONSUME_ORDER message, with redPoint set
        // to the string true.
        MsgFileCache cache = new MsgFileCache();
        cache.initCacheDir("13600000122");
        assertEquals(1, cache.readMessageBeans().size());
        assertEquals("CONSUME_ORDER", cache.readMessageBeans().get(0).msg_type);
        assertEquals("true", cache.readMessageBeans().get(0).redPoint);
    }
}
