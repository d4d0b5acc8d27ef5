/*
 * Flattens an adapter entry's keyword map into a single comma-joined string of key:value pairs.
 */
package net.vallara.ads.base;

import java.util.Map;

/**
 * Targeting keywords of an adapter entry.
 */
public final class AdKeywords {

    /**
     * {age: 30, city: x} gives "age:30,city:x"; null or empty gives "".
     */
    public static String toKeywordString(Map<String, ?> keywords) {
        StringBuilder builder = new StringBuilder();
        if (keywords != null) {
            for (Map.Entry<String, ?> entry : keywords.entrySet()) {
                // A comma goes before every pair except the first, judged by whether anything has
                // been appended yet. Pairs follow the map's iteration order, and a null value
                // prints as "null".
                builder.append(builder.length() == 0 ? "" : ",").append(entry.getKey()).append(":").append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
