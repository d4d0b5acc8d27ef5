/*
 * Holds the app's config as a Map parsed by Gson from JSON, and reads typed values from it by key
 * path. The typed reads go through ConfigUtils, except floats, which are read here.
 */
package net.vallara.goldeneye.config;

import com.google.gson.Gson;

import java.util.Map;

import net.vallara.ads.common.util.ConfigUtils;

/**
 * The app's config: a JSON text that the app hands to init at start. Values are read by key path.
 */
public final class RemoteConfig {
    /**
     * volatile, so a config set by init on one thread is seen by readers on others; it stays null
     * until init runs.
     */
    private static volatile RemoteConfig instance = null;
    private final Map<String, ?> map;

    private RemoteConfig(Map<String, ?> map) {
        this.map = map;
    }

    public static void init(String json) {
        // Gson parses JSON numbers in an untyped Map as Double, so numeric reads must accept any
        // Number.
        instance = new RemoteConfig(new Gson().fromJson(json, Map.class));
    }

    public static RemoteConfig getInstance() {
        return instance;
    }

    public Map<String, ?> getMap() {
        return map;
    }

    public int getInt(int defaultValue, String... path) {
        return ConfigUtils.getInt(map, defaultValue, path);
    }

    public String getString(String defaultValue, String... path) {
        return ConfigUtils.getString(map, defaultValue, path);
    }

    public boolean getBoolean(boolean defaultValue, String... path) {
        return ConfigUtils.getBoolean(map, defaultValue, path);
    }

    public float getFloat(float defaultValue, String... path) {
        Object value = ConfigUtils.get(map, path);
        // Any number converts, so 0.5 gives 0.5f; a string such as "0.5", a missing key or a null
        // map path gives defaultValue.
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }
}
