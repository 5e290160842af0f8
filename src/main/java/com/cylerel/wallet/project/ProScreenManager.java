package com.cylerel.wallet.project;

import android.app.Activity;

import java.util.List;

/**
 * Old screen-stack helper of the project package; it forwards to
 * com.lormetec.base.module.screen.ProScreenManager.
 */
public class ProScreenManager {

    private static final ProScreenManager instance = new ProScreenManager();

    private ProScreenManager() {
    }

    public static ProScreenManager getInstance() {
        return instance;
    }

    private static com.lormetec.base.module.screen.ProScreenManager base() {
        return com.lormetec.base.module.screen.ProScreenManager.getInstance();
    }

    public Activity currentActivity() {
        return base().currentActivity();
    }

    public List<Activity> getActivitiesFromStack() {
        return base().getActivitiesFromStack();
    }

    public void pushActivity(Activity activity) {
        base().pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        base().popActivity(activity);
    }

    /**
     * Closes the activities above the topmost one of the given class (all of them when cls is null).
     */
    public void popActivitiesAbove(Class cls) {
        base().popActivitiesAbove(cls);
    }
}
