package com.cylerel.wallet;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.lormetec.base.ProHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Ends the previous test as a device ends an app sent to the background, before Robolectric sets up the next one.
 * The test JVM keeps the previous test's screens alive: their timers (the home tab's income ticker) and the answers
 * still in flight would post to the main looper, and the set-up runs such posts before its new Application exists.
 * So the answers land now, with the previous test's Application, its resumed screens are paused and stopped, and
 * ProHelper forgets that Application, as a new process starts without it.
 */
public class PreviousTestEnd implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (RuntimeEnvironment.getActivityThread() == null) {
            return; // the first test of this class loader
        }
        for (int i = 0; i < 10; i++) {
            try {
                AppHost.quiet();
                break;
            } catch (RuntimeException answerOfAFinishedScreen) {
                // dropped, as in AppHost.prepare()
            }
        }
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
        ReflectionHelpers.setStaticField(ProHelper.class, "mApplication", null);
    }
}
