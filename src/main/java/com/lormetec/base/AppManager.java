package com.lormetec.base;

import com.lormetec.base.module.activity.ActivityStack;

/**
 * Older name of the framework facade: the activity stack and the event bus.
 */
public class AppManager {

    public static ActivityStack getInstance() {
        return ActivityStack.getInstance();
    }

    public static void post(Object event) {
        ProHelper.eventPost(event);
    }
}
