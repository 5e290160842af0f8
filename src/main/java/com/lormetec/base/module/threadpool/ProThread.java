/*
 * A Thread that lowers its own priority to Android's background level before running the Runnable
 * it wraps.
 */
package com.lormetec.base.module.threadpool;

public class ProThread extends Thread {

    public ProThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    @Override
    public void run() {
        // The priority is set here rather than in the constructor because this call changes the
        // priority of whichever thread executes it.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
