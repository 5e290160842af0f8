/*
 * Builds ThreadFactory objects that create ProThread workers, so pooled tasks run at background
 * priority.
 */
package com.lormetec.base.module.threadpool;

import java.util.concurrent.ThreadFactory;

public class ThreadPoolUtils {
    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable command) {
                // Every thread from one factory gets the same name, and the daemon flag decides
                // whether it can keep the process alive.
                ProThread thread = new ProThread(command, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
