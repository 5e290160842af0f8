package com.lormetec.base.common.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Handler that does not keep its owner alive: the message queue only holds weak references to the
 * posted runnables, which this object keeps strongly. When the owner (activity, fragment) and with
 * it this handler are collected, pending runnables are dropped instead of leaking the owner.
 * Runnables run on the thread that created the handler.
 */
public class WeakHandler {

    private final Handler exec = new Handler();
    private final Set<Runnable> pending = Collections.synchronizedSet(new HashSet<Runnable>());

    public final boolean postDelayed(final Runnable runnable, long delayMillis) {
        Runnable entry = new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        pending.add(entry);
        return exec.postDelayed(new WeakRunnable(entry, this), delayMillis);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;
        private final WeakReference<WeakHandler> owner;

        WeakRunnable(Runnable delegate, WeakHandler owner) {
            this.delegate = new WeakReference<>(delegate);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable runnable = delegate.get();
            WeakHandler handler = owner.get();
            if (handler != null) {
                handler.pending.remove(runnable);
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
