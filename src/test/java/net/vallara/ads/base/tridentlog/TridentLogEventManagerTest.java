/*
 * Checks which ad events the TridentLogEventManager writes to the event file and how it renames
 * them and their fields. Each case builds a new manager through its private constructor after
 * storing an install sampling value of 0.3. All seven event names are then logged with the same
 * parameters, and the file's lines are read back as JSON.
 */
package net.vallara.ads.base.tridentlog;

import static net.vallara.ads.AdsTestSupport.idle;
import static net.vallara.ads.AdsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.vallara.ads.common.utils.ThreadUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TridentLogEventManagerTest {
    /**
     * The last name is unknown to the manager and is expected never to be written.
     */
    private static final String[] EVENTS = {"ad_chance", "adapter_request", "strategy_cancel", "ad_show_success", "ad_click", "rewarded_video_can_show", "unknown"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final File file = new File(app.getFilesDir(), "trident_events.jsonl");

    /** A new manager of an install whose sampling value is 0.3, under the given config. */
    private TridentLogEventManager manager(String json) throws Exception {
        start(json);
        // Storing the value before construction lets the new manager read 0.3 as this install's
        // sampling value.
        app.getSharedPreferences("acb_ads", 0).edit().putFloat("sampling_value", 0.3f).commit();
        // Deleting the file means only this manager's lines are read back.
        file.delete();
        Constructor<TridentLogEventManager> constructor = TridentLogEventManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** Logs every event name and gives the lines written. */
    private List<JsonObject> logAll(TridentLogEventManager manager) throws Exception {
        for (String event : EVENTS) {
            Map<String, String> params = new HashMap<>();
            params.put("ad_type", "native");
            params.put("vendor", "MopubNative");
            params.put("placement_name", "main");
            params.put("ad_chance", "home");
            params.put("id0", "a");
            params.put("id2", "c");
            manager.logEvent(event, params, null);
        }
        // The idle runs work posted to the main thread; the marker task below is queued on
        // ThreadUtils after the writes, and once it runs, writes queued before it are taken as
        // done.
        idle();
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.execute(done::countDown, "test");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        List<JsonObject> lines = new ArrayList<>();
        // A manager that writes nothing leaves no file, which reads as an empty list.
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) {
                lines.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        return lines;
    }

    private static List<String> names(List<JsonObject> lines) {
        List<String> names = new ArrayList<>();
        for (JsonObject line : lines) {
            names.add(line.get("event").getAsString());
        }
        return names;
    }

    @Test
    public void eventsAreMappedAndWrittenOneALine() throws Exception {
        List<JsonObject> lines = logAll(manager("{'app': {'trident': {'requestSamplingRate': 0.5}}}"));
        // Event names are mapped, for example adapter_request to ad_request and strategy_cancel to
        // ad_waterfall_cancel. The unknown name is dropped.
        assertEquals(List.of("ad_chance", "ad_request", "ad_waterfall_cancel", "ad_show", "ad_click", "ad_can_show"), names(lines));
        JsonObject request = lines.get(1);
        // The vendor gains an underscore, placement_name becomes placement, and id0 and id2 are
        // joined as "a_c".
        assertEquals("Mopub_Native", request.get("vendor").getAsString());
        assertEquals("main", request.get("placement").getAsString());
        assertEquals("a_c", request.get("ad_id").getAsString());
        // The request event carries the configured rate of 0.5 in its meta.
        assertEquals(0.5f, request.getAsJsonObject("meta").get("sample_rate").getAsFloat(), 0f);
        assertEquals("home", lines.get(3).get("ad_chance").getAsString());
    }

    @Test
    public void requestEventsNeedTheInstallToBeSampled() throws Exception {
        // The install value 0.3 is not below the rate 0.2, so ad_request and ad_waterfall_cancel
        // are dropped while the rest are written. With rate 0.5 in the test above, both were kept.
        assertEquals(List.of("ad_chance", "ad_show", "ad_click", "ad_can_show"),
                names(logAll(manager("{'app': {'trident': {'requestSamplingRate': 0.2}}}"))));
    }

    @Test
    public void nothingIsWrittenWhenTheLogIsOff() throws Exception {
        // Turning off totalEnabled, turning off trackingEnabled, or calling
        // setTridentEnabled(false) each stops every line.
        assertTrue(logAll(manager("{'app': {'trident': {'totalEnabled': false}}}")).isEmpty());
        assertTrue(logAll(manager("{'app': {'trackingEnabled': false}}")).isEmpty());
        TridentLogEventManager manager = manager("{}");
        manager.setTridentEnabled(false);
        assertTrue(logAll(manager).isEmpty());
    }
}
