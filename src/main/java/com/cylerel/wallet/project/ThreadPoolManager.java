/*
 * Gives callers one shared instance whose only method returns the base library's HTTP executor,
 * looking the base pool manager up again on every call instead of keeping it here.
 */
package com.cylerel.wallet.project;

import java.util.concurrent.ExecutorService;

/**
 * Old thread-pool helper of the project package; it forwards to
 * com.lormetec.base.module.threadpool.ThreadPoolManager.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager instance = new ThreadPoolManager();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public ExecutorService getHttpExecutorService() {
        return com.lormetec.base.module.threadpool.ThreadPoolManager.getInstance().getHttpExecutorService();
    }
}
