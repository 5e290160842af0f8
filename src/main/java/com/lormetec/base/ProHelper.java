/*
 * Static access point that holds the application registered through with. It also hands out the
 * image, thread-pool and screen-manager singletons and posts events to the default EventBus.
 */
package com.lormetec.base;

import com.BaseApplication;
import com.lormetec.base.module.screen.ProScreenManager;
import com.lormetec.base.module.threadpool.ThreadPoolManager;
import com.squareup.picasso.PicassoTools;

import de.greenrobot.event.EventBus;

/**
 * FileName: ProHelper.java<br>
 * Description: 框架的帮助类<br>
 */
public class ProHelper {

    /**
     * Declared volatile so that a write made in with is seen by threads calling getInstance.
     */
    private volatile static BaseApplication mApplication = null;

    /**
     * Returns null until with has been called.
     */
    public static BaseApplication getInstance() {
        return mApplication;
    }

    //声明周期 帮助类
    public static void with(BaseApplication application) {
        // Only the first call that stores an application takes effect; later calls leave the
        // stored instance unchanged.
        if (mApplication == null) {
            synchronized (ProHelper.class) {
                if (mApplication == null) {
                    mApplication = application;
                }
            }
        }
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
