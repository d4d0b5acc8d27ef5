/*
 * Runs native placements end to end against a MopubNative adapter. The paths covered are fill then
 * fetch, the standby fallback, duplicate detection, a listener request, deactivation and how
 * session-scoped caches survive it, the waterfall skipping failing entries, and cache expiry.
 * Every test restarts the library with its own config, so no cache carries over between tests.
 */
package net.vallara.ads;

import static net.vallara.ads.AdsTestSupport.MOPUB_A;
import static net.vallara.ads.AdsTestSupport.idle;
import static net.vallara.ads.AdsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.MopubNativeAdapter.MopubNativeAd;
import net.vallara.ads.base.AcbAd;
import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.fake.FakeNativeAd;
import net.vallara.ads.manager.NativeAdManager;
import net.vallara.ads.manager.PlacementRequest;
import net.vallara.ads.placement.PlacementUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private static final String MOPUB_B = "{'vendor': 'MopubNative', 'placementIds': ['unit-b']}";
    /**
     * With no placement ids the adapter fails to load, which makes this an entry that never fills.
     */
    private static final String NO_ID = "{'vendor': 'MopubNative', 'placementIds': []}";
    /**
     * main has a standby and only a failing adapter; AcbAdsNativeStandby holds the loadable
     * unit-b.
     */
    private static final String STANDBY = "{'nativeAds': {'main': {'standby': {'enable': true}, 'adapters': [" + NO_ID + "]},"
            + " 'AcbAdsNativeStandby': {'adapters': [" + MOPUB_B + "]}}}";

    private static void fill(String... placements) {
        // Activation is posted, so the looper runs before any fill is requested; a second idle
        // lets the fills finish.
        NativeAdManager.getInstance().activatePlacements(placements);
        idle();
        for (String placement : placements) {
            NativeAdManager.requestFill(placement);
        }
        idle();
    }

    @Test
    public void requestFillThenFetchHandsOutTheMopubAd() throws Exception {
        start("{'nativeAds': {'main': {'adapters': [" + MOPUB_A + "]}}}");
        fill("main");
        List<AcbNativeAd> ads = NativeAdManager.fetchAds("main");
        assertEquals(1, ads.size());
        assertTrue(ads.get(0) instanceof MopubNativeAd);
        assertEquals("Ad unit-a", ads.get(0).getTitle());
        assertEquals("An ad for age:30", ads.get(0).getText());
        // A fetch takes the ad out of the cache, so a second fetch with no new fill is empty.
        assertTrue(NativeAdManager.fetchAds("main").isEmpty());
    }

    @Test
    public void anEmptyPlacementTakesItsAdFromTheStandby() throws Exception {
        start(STANDBY);
        fill("main", "AcbAdsNativeStandby");
        // main's own waterfall loads nothing, so its ad comes from the filled standby placement.
        assertEquals("Ad unit-b", NativeAdManager.fetchAds("main").get(0).getTitle());
    }

    @Test
    public void sameVendorAndTitleMakeADuplicate() throws Exception {
        start("{'nativeAds': {'main': {'adapters': [" + MOPUB_A + ", " + MOPUB_A + "]}, 'other': {'adapters': [" + MOPUB_B + "]}}}");
        NativeAdManager.getInstance().activatePlacements("main", "other");
        idle();
        // With a target of 2 the waterfall runs both identical entries: the first gives one ad,
        // which is fewer than 2, so the second runs and gives a second ad with the same vendor and
        // title.
        NativeAdManager.getInstance().getPlacementLoader(null, "main").preload(RuntimeEnvironment.getApplication(), 2);
        NativeAdManager.requestFill("other");
        idle();
        List<AcbAd> main = NativeAdManager.getInstance().getPlacementLoader(null, "main").fetch(2, null, "main");
        assertEquals(2, main.size());
        assertTrue(PlacementUtils.containsSameAd(main.subList(0, 1), main.get(1)));
        List<AcbAd> other = NativeAdManager.getInstance().getPlacementLoader(null, "other").fetch(1, null, "other");
        // unit-b gives a different title, so the other placement's ad matches neither main ad.
        assertFalse(PlacementUtils.containsSameAd(main, other.get(0)));
    }

    private static List<Object> request(String json) throws Exception {
        start(json);
        NativeAdManager.getInstance().activatePlacements("main");
        idle();
        final List<Object> answers = new ArrayList<>();
        // The listener records either the loaded ads or the word "failed", so each case's first
        // element shows which answer came.
        NativeAdManager.createRequest("main").requestAds(new PlacementRequest.PlacementListener() {
            @Override
            public void onFailed() {
                answers.add("failed");
            }

            @Override
            public void onLoaded(List<AcbNativeAd> list) {
                answers.addAll(list);
            }
        });
        idle();
        return answers;
    }

    @Test
    public void aRequestLoadsAnAdOrFallsBack() throws Exception {
        List<Object> loaded = request("{'nativeAds': {'main': {'adapters': [" + MOPUB_A + "]}}}");
        assertEquals("Ad unit-a", ((AcbNativeAd) loaded.get(0)).getTitle());

        // A failing adapter with fake_when_no_fill answers with a fake; without the switch the
        // request fails.
        List<Object> fake = request("{'adsSwitch': {'fake_when_no_fill': true}, 'nativeAds': {'main': {'adapters': [" + NO_ID + "]}}}");
        assertTrue(fake.get(0) instanceof FakeNativeAd);

        List<Object> failed = request("{'nativeAds': {'main': {'adapters': [" + NO_ID + "]}}}");
        assertEquals("failed", failed.get(0));
    }

    @Test
    public void deactivationReleasesAllButSessionScopedCaches() throws Exception {
        start("{'nativeAds': {'main': {'preload': {'strategy': 'session'}, 'adapters': [" + MOPUB_A + "]},"
                + " 'other': {'adapters': [" + MOPUB_B + "]}}}");
        fill("main", "other");
        NativeAdManager.getInstance().deactivatePlacements("main", "other");
        idle();
        // A deactivated placement hands out nothing, even from a kept cache.
        assertTrue(NativeAdManager.fetchAds("main").isEmpty());
        NativeAdManager.getInstance().activatePlacements("main", "other");
        idle();
        // After reactivation main's session-scoped ad is back without a new fill, while other's
        // cache was released.
        assertEquals("Ad unit-a", NativeAdManager.fetchAds("main").get(0).getTitle());
        assertTrue(NativeAdManager.fetchAds("other").isEmpty());
    }

    @Test
    public void theWaterfallTriesTheNextAdapterAfterAFailure() throws Exception {
        // The first three entries give no ad: one has no ids, one an unknown vendor, one an empty
        // id. Only the fourth fills the placement.
        start("{'nativeAds': {'main': {'adapters': [" + NO_ID + ", {'vendor': 'Unknown'}, {'vendor': 'MopubNative', 'placementIds': ['']}, " + MOPUB_B + "]}}}");
        fill("main");
        assertEquals("Ad unit-b", NativeAdManager.fetchAds("main").get(0).getTitle());
    }

    @Test
    public void anAdPastItsCacheTimeIsNotHandedOut() throws Exception {
        start("{'nativeAds': {'main': {'adapters': [" + MOPUB_A + "]}}}");
        fill("main");
        // Moving the clock 3601 seconds ahead makes the cached ad expire, so the fetch drops it
        // and returns nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3601));
        assertTrue(NativeAdManager.fetchAds("main").isEmpty());
    }
}
