/*
 * Static access point for a RemoteConfig snapshot. Each typed getter returns the caller's default
 * until refresh() stores RemoteConfig.getInstance() in the volatile field. After that, the getter
 * delegates with the same path and default. getCachedString reads a separate key-value map instead
 * of the config, and getAdsVersion reads that map under a fixed key. Listeners are kept in a
 * synchronized list without duplicates.
 */
package net.vallara.ads.base.config;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.vallara.goldeneye.config.ConfigListener;
import net.vallara.goldeneye.config.RemoteConfig;

public final class AdsConfig {
    private static volatile RemoteConfig goldenEyeConfig = null;
    private static final ArrayList<ConfigListener> listeners = new ArrayList<>();
    private static Map<String, ?> overrides = new HashMap<>();
    private static Map<String, ?> fallbacks = new HashMap<>();
    private static Map<String, ?> stringCache = new HashMap<>();

    public static int getInt(int defaultValue, String... path) {
        return goldenEyeConfig != null ? goldenEyeConfig.getInt(defaultValue, path) : defaultValue;
    }

    public static String getString(String defaultValue, String... path) {
        // Only a value read from the config is trimmed; the default comes back unchanged.
        return goldenEyeConfig != null ? goldenEyeConfig.getString(defaultValue, path).trim() : defaultValue;
    }

    public static Map<String, ?> getAll() {
        return goldenEyeConfig == null ? new HashMap<>() : goldenEyeConfig.getMap();
    }

    public static void addListener(ConfigListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static boolean getBoolean(boolean defaultValue, String... path) {
        if (goldenEyeConfig != null) {
            return goldenEyeConfig.getBoolean(defaultValue, path);
        }
        return defaultValue;
    }

    public static float getFloat(String... path) {
        // The default is fixed at 0.1 both before and after refresh, so callers cannot choose
        // their own.
        return goldenEyeConfig == null ? 0.1f : goldenEyeConfig.getFloat(0.1f, path);
    }

    public static String getCachedString(String key) {
        try {
            // Returns null for a missing key. A non-String value fails the cast, is reported to
            // Crashlytics and yields an empty string; a failure while reporting is ignored.
            return (String) stringCache.get(key);
        } catch (Throwable th) {
            try {
                CrashlyticsCore.getInstance().logException(th);
            } catch (Throwable th2) {
            }
            return "";
        }
    }

    public static void refresh() {
        goldenEyeConfig = RemoteConfig.getInstance();
    }

    public static Map<String, ?> getOverrides() {
        return overrides;
    }

    public static String getAdsVersion() {
        return getCachedString("acbads");
    }
}
