/*
 * Thin wrappers over android.util.Log. The overloads without a tag log under the shared tag, and
 * isDebugEnabled reports whether the host app is built debuggable.
 */
package net.vallara.ads.common.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Logging over android.util.Log. Calls without a tag log under "AcbAds".
 */
public final class LogUtils {
    private static final String TAG = "AcbAds";

    public static boolean isDebugEnabled() {
        // Gives false before AppEnv.init, since there is no context to read flags from. Otherwise
        // it tests the FLAG_DEBUGGABLE bit of the app's flags.
        return AppEnv.getContext() != null
                && (AppEnv.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
