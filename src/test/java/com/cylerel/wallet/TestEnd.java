package com.cylerel.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.QueuedWork;
import android.os.HandlerThread;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.cylerel.wallet.login.UserInfoManager;
import com.lormetec.base.ProHelper;
import com.tencent.smtt.sdk.TbsDownloader;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Ends a test as a device ends the app's process, before Robolectric tears the test down (AppTestRunner calls it).
 * The test JVM would otherwise keep the test's screens and threads alive into the next test: the home tab's income
 * ticker and late answers post to the main looper while the next set-up runs without an Application, and the X5
 * SDK's thread, waiting on a SharedPreferences commit whose queued write the tear-down drops, keeps the SDK's lock
 * for ever. So the answers in flight land, the resumed screens are paused and stopped, the X5 thread and the queued
 * writes finish, and ProHelper forgets this test's Application, as a new process starts without it.
 */
public final class TestEnd {
    private TestEnd() {
    }

    public static void run() {
        AppHost.landAnswers();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
        HandlerThread x5 = TbsDownloader.getsTbsHandlerThread();
        if (x5 != null && x5.getLooper() != null) {
            shadowOf(x5.getLooper()).idle();
        }
        QueuedWork.waitToFinish();
        // the push-alias retry of the user's profile fetch (a Timer thread) ends with the process
        UserInfoManager users = ReflectionHelpers.getStaticField(UserInfoManager.class, "instance");
        if (users != null && ReflectionHelpers.getField(users, "retryTimer") != null) {
            ReflectionHelpers.<java.util.Timer>getField(users, "retryTimer").cancel();
        }
        ReflectionHelpers.setStaticField(ProHelper.class, "mApplication", null);
    }
}
