/*
 * Remembers the runnable it last posted to the shared main-thread handler, so cancel removes
 * exactly that one.
 */
package net.vallara.ads.common.task;

import net.vallara.ads.common.utils.ThreadUtils;

/**
 * Posts one runnable on the main looper; cancel takes it back if it has not run yet.
 */
public final class CancellableRunner {
    private Runnable runnable;

    public void post(Runnable runnable) {
        // Only the latest runnable is remembered, so after two posts only the second can be
        // cancelled.
        this.runnable = runnable;
        ThreadUtils.post(runnable);
    }

    public void cancel() {
        if (this.runnable != null) {
            ThreadUtils.HandlerHolder.getInstance().handler.removeCallbacks(this.runnable);
        }
    }
}
