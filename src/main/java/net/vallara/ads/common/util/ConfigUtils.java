/*
 * Walks nested config maps along a key path and casts whatever value it finds, falling back to a
 * default when any step fails. All the typed getters go through get.
 */
package net.vallara.ads.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Null-safe reads from a config map by key path. A missing key, a null map or a value of another
 * type gives the default.
 */
public final class ConfigUtils {

    /**
     * Example: get(m, "standby", "enable") returns m.standby.enable. The walk gives null as soon
     * as a step is not a Map, and an empty path returns map itself.
     */
    public static Object get(Map<String, ?> map, String... path) {
        Object value = map;
        for (String key : path) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, ?> map, String... path) {
        Object value = get(map, path);
        // getMap takes no default and gives null when the value is absent. getList, by contrast,
        // gives a fresh empty list.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    public static List<?> getList(Map<String, ?> map, String... path) {
        Object value = get(map, path);
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    public static String getString(Map<String, ?> map, String defaultValue, String... path) {
        Object value = get(map, path);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static boolean getBoolean(Map<String, ?> map, boolean defaultValue, String... path) {
        Object value = get(map, path);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static int getInt(Map<String, ?> map, int defaultValue, String... path) {
        Object value = get(map, path);
        // Any Number is accepted and truncated by intValue, so 2.9 reads as 2.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
