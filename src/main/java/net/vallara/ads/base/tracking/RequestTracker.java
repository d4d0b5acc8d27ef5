/*
 * Measures request latency through a shared map from generated ids to start times. Every start
 * needs a matching end with the returned id, or its entry stays in the map.
 */
package net.vallara.ads.base.tracking;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.common.utils.LogUtils;

/**
 * Times requests: start gives an id, end logs how long the request with that id took.
 */
public final class RequestTracker {
    private static final Map<String, Long> starts = new HashMap<>();
    private static int count = 0;

    public static synchronized String start(String event, String key, String value) {
        // The counter keeps ids unique, so two requests with the same event, key and value are
        // timed separately. For example, start("load", "placement", "home") might give "load
        // placement=home #3".
        String id = event + " " + key + "=" + value + " #" + (++count);
        starts.put(id, SystemClock.elapsedRealtime());
        return id;
    }

    public static synchronized void end(String id) {
        // remove makes end one-shot: an unknown or repeated id logs nothing.
        Long start = starts.remove(id);
        if (start != null) {
            LogUtils.info("RequestTracker", id + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
