/*
 * Gives the library two places to run work. One is the main thread, through a single shared
 * Handler; the other is one background thread whose tasks run one after another in submission
 * order.
 */
package net.vallara.ads.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * post runs on the main looper; execute runs on one background thread, in order.
 */
public final class ThreadUtils {
    /**
     * One thread lives for the whole process, so a long task delays every task queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void checkMainThread(String message) {
        // The check compares loopers, so a background thread without a looper also fails it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public static void post(Runnable runnable) {
        HandlerHolder.getInstance().handler.post(runnable);
    }

    public static void execute(final Runnable runnable, final String name) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The thread keeps this name after the task ends, until the next task renames it.
                Thread.currentThread().setName(name);
                runnable.run();
            }
        });
    }

    public static final class HandlerHolder {
        private static final HandlerHolder INSTANCE = new HandlerHolder();
        /**
         * The handler is bound to the main looper whichever thread first touches HandlerHolder.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());

        public static HandlerHolder getInstance() {
            return INSTANCE;
        }
    }
}
