package com.lormetec.base;

import com.lormetec.base.module.activity.ActivityStack;

/**
 * Older name of the framework facade: the activity stack and the event bus.
 */
public class AppCore {

    public static ActivityStack activityManager() {
        return ActivityStack.getInstance();
    }

    public static void post(Object event) {
        ProHelper.eventPost(event);
    }
}
