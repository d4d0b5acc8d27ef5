/*
 * Holds the library's application context and reads the app-wide tracking switch. Every getContext
 * caller needs init to have run first, and ensureInit turns that missing step into an
 * IllegalStateException.
 */
package net.vallara.ads.common.utils;

import android.content.Context;

import net.vallara.ads.base.config.AdsConfig;

/**
 * The host app's environment. The app calls init once at start.
 */
public final class AppEnv {
    /**
     * volatile makes the context set by init visible to other threads.
     */
    private static volatile Context context = null;

    public static void init(Context appContext) {
        // Keeping the application context, not the one passed in, keeps an Activity passed here
        // from being held for the life of the process.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void ensureInit() {
        if (context == null) {
            throw new IllegalStateException("AppEnv.init(context) must be called first");
        }
    }

    public static boolean isTrackingEnabled() {
        // Tracking is on unless app.trackingEnabled is false in the config.
        return AdsConfig.getBoolean(true, "app", "trackingEnabled");
    }
}
