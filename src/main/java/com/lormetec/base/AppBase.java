package com.lormetec.base;

import com.lormetec.base.module.activity.ActivityStack;

/**
 * Older name of the framework facade: the activity stack and the event bus.
 */
public class AppBase {

    public static ActivityStack activityStack() {
        return ActivityStack.getInstance();
    }

    public static void postEvent(Object event) {
        ProHelper.eventPost(event);
    }
}
