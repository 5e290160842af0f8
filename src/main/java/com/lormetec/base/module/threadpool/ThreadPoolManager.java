/*
 * Creates one shared executor on first request behind a synchronized singleton, so every caller of
 * getHttpExecutorService gets the same pool.
 */
package com.lormetec.base.module.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pools of the app: getHttpExecutorService() runs network and other background work on
 * background-priority daemon threads.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    private ExecutorService httpExecutorService;

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public synchronized ExecutorService getHttpExecutorService() {
        if (httpExecutorService == null) {
            // Core and maximum size are equal, so the pool is fixed: 5 threads on a 4-core device,
            // and the floor gives 2 on one core. The queue is unbounded, so extra tasks wait
            // instead of being rejected.
            int threads = Math.max(2, Runtime.getRuntime().availableProcessors() + 1);
            httpExecutorService = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), ThreadPoolUtils.threadFactory("ProHttpThread", true));
        }
        return httpExecutorService;
    }
}
