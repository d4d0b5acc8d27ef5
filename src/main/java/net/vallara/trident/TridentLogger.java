/*
 * Writes ad events as JSON lines to a file in the app's files dir; a static switch turns writing
 * off for every instance.
 */
package net.vallara.trident;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import net.vallara.ads.common.utils.LogUtils;

/**
 * Appends each ad event as one JSON line to the upload queue file under the app's files dir.
 */
public final class TridentLogger {
    /**
     * Static and volatile, so setEnabled on any thread stops or restarts writing for all loggers.
     */
    private static volatile boolean enabled = true;
    private final File file;

    public TridentLogger(Context context) {
        this.file = new File(context.getFilesDir(), "trident_events.jsonl");
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * Synchronized, so two calls on one logger never interleave their lines; different instances
     * on the same file are not ordered by this lock.
     */
    public synchronized void log(String event, String adType, String vendor, String placement, String adChance, String adId, JsonObject meta) {
        if (!enabled) {
            return;
        }
        JsonObject line = new JsonObject();
        line.addProperty("event", event);
        line.addProperty("ad_type", adType);
        line.addProperty("vendor", vendor);
        line.addProperty("placement", placement);
        line.addProperty("ad_chance", adChance);
        line.addProperty("ad_id", adId);
        line.add("meta", meta);
        // The file is opened in append mode for each event and closed by try-with-resources, so
        // every line is on disk when log returns. Gson's JsonObject.toString has no line breaks,
        // which keeps one event per line.
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            // A write error drops only this event; the caller never sees it.
            LogUtils.error("TridentLogger: " + e);
        }
    }
}
