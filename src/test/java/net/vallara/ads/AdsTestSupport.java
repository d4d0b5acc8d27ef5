/*
 * Resets and starts the ad library for Robolectric tests, so each test sees only its own config,
 * and drains the paused main looper.
 */
package net.vallara.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import net.vallara.ads.base.config.AdsConfig;
import net.vallara.ads.common.utils.AppEnv;
import net.vallara.ads.interstitialad.InterstitialAdManager;
import net.vallara.ads.manager.NativeAdManager;
import net.vallara.goldeneye.config.RemoteConfig;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the library as an app does, with fresh managers, and runs what it posted.
 */
public final class AdsTestSupport {
    /**
     * Single quotes parse because Gson reads leniently; the keywords value shows up in the loaded
     * ad's text in the native tests.
     */
    public static final String MOPUB_A = "{'vendor': 'MopubNative', 'placementIds': ['unit-a'], 'keywords': {'age': '30'}}";

    public static void start(String json) throws Exception {
        // The managers' singletons are cleared by reflection so that the next getInstance builds
        // them against the new config, not one left from an earlier test.
        for (Class<?> manager : new Class<?>[]{NativeAdManager.class, InterstitialAdManager.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AppEnv.init(RuntimeEnvironment.getApplication());
        RemoteConfig.init(json);
        // The order matters: AdsConfig.refresh reads RemoteConfig, and values set by init are not
        // seen until refresh runs.
        AdsConfig.refresh();
    }

    public static void idle() {
        // Runs every task queued on the main looper, including tasks those tasks post, so posted
        // loads and callbacks finish before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
