package com.lormetec.base.module.activity;

import android.app.Activity;

import com.lormetec.base.module.screen.ProScreenManager;

import java.util.List;

/**
 * Older API over the screen stack of ProScreenManager.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Goes back to the topmost activity of class cls, finishing every activity above it. Nothing
     * happens when no such activity is on the stack.
     */
    public void backTo(Class<?> cls) {
        ProScreenManager screenManager = ProScreenManager.getInstance();
        List<Activity> activities = screenManager.getActivitiesFromStack();
        int target = -1;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            return;
        }
        for (int i = activities.size() - 1; i > target; i--) {
            screenManager.popActivity(activities.get(i));
        }
    }
}
