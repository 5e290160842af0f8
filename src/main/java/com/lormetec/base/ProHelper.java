package com.lormetec.base;

import com.BaseApplication;
import com.lormetec.base.module.screen.ProScreenManager;
import com.lormetec.base.module.threadpool.ThreadPoolManager;
import com.squareup.picasso.PicassoTools;

import de.greenrobot.event.EventBus;

/**
 * Framework helper: the running application, the image loader, the thread pool, the screen
 * stack and the event bus.
 */
public class ProHelper {

    private volatile static BaseApplication mApplication = null;

    /** The application, or null before BaseApplication.onCreate has run. */
    public static BaseApplication getInstance() {
        return mApplication;
    }

    /**
     * Called by BaseApplication.onCreate (once per process; a test runner creating a new
     * application per test gets the current one).
     */
    public static void with(BaseApplication application) {
        mApplication = application;
    }

    //获取图片缓存类
    public static PicassoTools getPicassoHelper() {
        return PicassoTools.getInstance();
    }

    //获取线程池的工具类
    public static final ThreadPoolManager getThreadPoolHelper() {
        return ThreadPoolManager.getInstance();
    }

    //获取activity的帮助类，屏幕管理帮助类
    public static final ProScreenManager getScreenHelper() {
        return ProScreenManager.getInstance();
    }

    /** Posts an event to every registered onEvent subscriber (EventBus 2). */
    public static void eventPost(Object event) {
        EventBus.getDefault().post(event);
    }
}
