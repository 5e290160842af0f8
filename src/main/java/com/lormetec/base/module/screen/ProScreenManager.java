package com.lormetec.base.module.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.lormetec.base.common.log.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen stack: ProActivity / ProActionBarActivity push themselves in onCreate and pop
 * themselves in onDestroy, so the last element is the activity on top.
 */
public class ProScreenManager {

    private static ProScreenManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    public static ProScreenManager getInstance() {
        if (instance == null) {
            synchronized (ProScreenManager.class) {
                if (instance == null) {
                    instance = new ProScreenManager();
                }
            }
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it unless it is already finishing or
     * destroyed (as when it pops itself in onDestroy).
     */
    public void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (this) {
            activityStack.remove(activity);
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /** The activity on top of the stack, or null when the stack is empty. */
    public synchronized Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /** A copy of the stack, bottom first (also logged). */
    public synchronized List<Activity> getActivitiesFromStack() {
        StringBuilder names = new StringBuilder();
        for (Activity activity : activityStack) {
            names.append(activity.getClass().getSimpleName()).append(' ');
        }
        L.i("ProScreenManager---stack: " + names);
        return new ArrayList<>(activityStack);
    }

    /**
     * Finishes the activities above the topmost one of class cls, from the top down, so that one
     * shows again with those below it kept; with cls null (or none of that class on the stack) it
     * finishes all of them.
     */
    public void popActivitiesAbove(Class cls) {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<>(activityStack);
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (cls != null && activity.getClass().equals(cls)) {
                break;
            }
            popActivity(activity);
        }
    }

    /** Logs the base and top activity of the app's running task. */
    public static void runngingTaskBaseActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo task = tasks.get(0);
            L.i("ProScreenManager---task base: " + task.baseActivity + " top: " + task.topActivity
                    + " activities: " + task.numActivities);
        }
    }
}
