/*
 * Checks that AdsConfig reads the app config only as of the last refresh, and that the adsSwitch
 * section decides whether native ads come from adapters, from fakes or not at all. loadAndFetch
 * drives the whole cycle of activating, filling and fetching under a given set of switches.
 */
package net.vallara.ads;

import static net.vallara.ads.AdsTestSupport.MOPUB_A;
import static net.vallara.ads.AdsTestSupport.idle;
import static net.vallara.ads.AdsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import net.vallara.AdFormats;
import net.vallara.AdsSwitch;
import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.config.AdsConfig;
import net.vallara.ads.fake.FakeNativeAd;
import net.vallara.ads.manager.NativeAdManager;
import net.vallara.goldeneye.config.RemoteConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static final String NATIVE = "'nativeAds': {'main': {'adapters': [" + MOPUB_A + "]}}";

    @Test
    public void readsTheAppConfigByPathAfterRefresh() throws Exception {
        // Clearing the config singleton makes refresh run with no app config, so every read falls
        // back to its default.
        Field instance = RemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdsConfig.refresh();
        assertEquals(0.1f, AdsConfig.getFloat("app", "trident", "requestSamplingRate"), 0f);

        RemoteConfig.init("{'app': {'trident': {'requestSamplingRate': 0.5, 'name': ' x '}, 'count': 3}}");
        // Without a refresh AdsConfig still reads the empty config, so the default 7 is returned
        // instead of 3.
        assertEquals(7, AdsConfig.getInt(7, "app", "count"));
        AdsConfig.refresh();
        assertEquals(3, AdsConfig.getInt(7, "app", "count"));
        assertEquals(0.5f, AdsConfig.getFloat("app", "trident", "requestSamplingRate"), 0f);
        // The value " x " comes back as "x", so string reads trim.
        assertEquals("x", AdsConfig.getString("", "app", "trident", "name"));
        assertEquals("none", AdsConfig.getString("none", "app", "missing"));
        // A string at a boolean path does not override the default true.
        assertTrue(AdsConfig.getBoolean(true, "app", "trident", "name"));
    }

    private static List<AcbNativeAd> loadAndFetch(String switches) throws Exception {
        // Each call restarts the library, so caches and managers from an earlier call are gone.
        start("{'adsSwitch': {" + switches + "}, " + NATIVE + "}");
        NativeAdManager.getInstance().activatePlacements("main");
        // Activation is posted, so the looper must run before requestFill finds the placement
        // active.
        idle();
        NativeAdManager.requestFill("main");
        idle();
        return NativeAdManager.fetchAds("main");
    }

    @Test
    public void switchesDecideWhatFetchAdsReturns() throws Exception {
        assertEquals("Ad unit-a", loadAndFetch("").get(0).getTitle());
        // all_no_fill leaves the placement empty even though its adapter could load.
        assertTrue(loadAndFetch("'all_no_fill': true").isEmpty());

        // all_fake yields one fake ad without any placement config or fill.
        start("{'adsSwitch': {'all_fake': true}}");
        List<AcbNativeAd> fake = NativeAdManager.fetchAds("main");
        assertEquals(1, fake.size());
        assertTrue(fake.get(0) instanceof FakeNativeAd);

        // With fake_when_no_fill set, a placement that was never filled still returns a fake; set
        // to false, it returns nothing.
        start("{'adsSwitch': {'fake_when_no_fill': true}, " + NATIVE + "}");
        assertTrue(NativeAdManager.fetchAds("main").get(0) instanceof FakeNativeAd);
        start("{'adsSwitch': {'fake_when_no_fill': false}, " + NATIVE + "}");
        assertTrue(NativeAdManager.fetchAds("main").isEmpty());
    }

    @Test
    public void aFormatSwitchedOffRequestsNothing() throws Exception {
        assertTrue(loadAndFetch("'native': false").isEmpty());
        // Switching off native leaves the other formats requestable.
        assertFalse(AdsSwitch.Controller.getInstance().canRequest(AdFormats.Format.NATIVE, 1, "main"));
        assertTrue(AdsSwitch.Controller.getInstance().canRequest(AdFormats.Format.INTERSTITIAL, 1, "main"));
    }
}
