/*
 * Walks one app session of native ads under Robolectric and prints what each step yields instead
 * of asserting it. The config gives "main" a session preload strategy, a standby, deduplication
 * and one MopubNative adapter on "unit-a", and gives AcbAdsNativeStandby its own adapter on
 * "standby-unit". The MoPub stubs answer requests only from tasks posted to the main looper, so
 * runPosted follows every step that may start a load.
 */
package net.vallara.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.common.utils.AppEnv;
import net.vallara.ads.manager.NativeAdManager;
import net.vallara.ads.manager.PlacementRequest;
import net.vallara.goldeneye.config.RemoteConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Native ads as an app uses them: start, activate, fill, fetch, request, deactivate. Run it with the
 * README's example command; it prints what it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsExample {
    private static final String CONFIG = "{\"adsSwitch\": {\"fake_when_no_fill\": false, \"native\": true},"
            + " \"nativeAds\": {"
            + " \"main\": {\"preload\": {\"strategy\": \"session\"}, \"standby\": {\"enable\": true}, \"deduplicate\": true,"
            + "   \"adapters\": [{\"vendor\": \"MopubNative\", \"placementIds\": [\"unit-a\"], \"keywords\": {\"age\": \"30\"}}]},"
            + " \"AcbAdsNativeStandby\": {\"adapters\": [{\"vendor\": \"MopubNative\", \"placementIds\": [\"standby-unit\"]}]}}}";

    /**
     * Without this, loads that the stubs answer on the main looper would still be pending when the
     * next step fetches.
     */
    private static void runPosted() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With the stub's texts a line reads like "fetch main: Ad unit-a | ... | Learn more"; an empty
     * list prints a single "no ad" line instead.
     */
    private static void print(String what, List<AcbNativeAd> ads) {
        for (AcbNativeAd ad : ads) {
            System.out.println(what + ": " + ad.getTitle() + " | " + ad.getText() + " | " + ad.getCallToActionText());
        }
        if (ads.isEmpty()) {
            System.out.println(what + ": no ad");
        }
    }

    @Test
    public void run() {
        AppEnv.init(RuntimeEnvironment.getApplication());
        RemoteConfig.init(CONFIG);
        NativeAdManager manager = NativeAdManager.getInstance();
        manager.activatePlacements("main", "AcbAdsNativeStandby");
        runPosted();

        // Both fills are asked for before one idle, so their loads are answered in the same pass.
        NativeAdManager.requestFill("main");
        NativeAdManager.requestFill("AcbAdsNativeStandby");
        runPosted();
        print("fetch main", NativeAdManager.fetchAds("main"));
        // The label expects the standby placement's ad once the first fetch has taken main's own
        // fill.
        print("fetch main again (from standby)", NativeAdManager.fetchAds("main"));

        NativeAdManager.createRequest("main").requestAds(new PlacementRequest.PlacementListener() {
            @Override
            public void onFailed() {
                System.out.println("request main: failed");
            }

            @Override
            public void onLoaded(List<AcbNativeAd> list) {
                print("request main", list);
            }
        });
        runPosted();

        NativeAdManager.requestFill("main");
        runPosted();
        // Main is refilled, then deactivated and activated again; the label expects the session
        // strategy to keep that fill across the cycle.
        manager.deactivatePlacements("main");
        manager.activatePlacements("main");
        runPosted();
        print("fetch main after deactivating (session cache kept)", NativeAdManager.fetchAds("main"));
    }
}
