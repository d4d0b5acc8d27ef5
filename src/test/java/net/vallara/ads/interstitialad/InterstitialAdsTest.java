/*
 * Tests the interstitial manager end to end through the MoPub stubs, each case starting from its
 * own config written as JSON with single quotes. preloadAndFetch is the shared path: start the
 * config, activate "full", preload, idle so the stub loads answer, then fetch.
 */
package net.vallara.ads.interstitialad;

import static net.vallara.ads.AdsTestSupport.MOPUB_A;
import static net.vallara.ads.AdsTestSupport.idle;
import static net.vallara.ads.AdsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.vallara.ads.base.BaseInterstitialAd;
import net.vallara.ads.base.ExpressViewConfig;
import net.vallara.ads.fake.FakeInterstitialAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {

    /**
     * full is spliced in just before 'adapters', so it must be empty or end with ", "; for example
     * "'size': {'width': -1, 'height': 400}, " yields {'full': {'size': {...}, 'adapters':
     * [...]}}.
     */
    private static List<BaseInterstitialAd> preloadAndFetch(String full) throws Exception {
        start("{'interstitialAds': {'full': {" + full + "'adapters': [" + MOPUB_A + "]}}}");
        InterstitialAdManager.getInstance().activatePlacements("full");
        InterstitialAdManager.preload("full");
        idle();
        return InterstitialAdManager.fetchAds("full");
    }

    @Test
    public void preloadThenFetchWrapsTheNativeAdInItsSlot() throws Exception {
        List<BaseInterstitialAd> ads = preloadAndFetch("'size': {'width': -1, 'height': 400}, ");
        NativeInterstitial.Ad ad = (NativeInterstitial.Ad) ads.get(0);
        assertEquals("Ad unit-a", ad.nativeAd.getTitle());
        // A width of -1 is expected back as 320 while the given height of 400 is kept; with no
        // size at all the height is expected to be 480.
        ExpressViewConfig.Size size = ((ExpressViewConfig) ad.getVendorConfig()).size;
        assertEquals(320, size.width);
        assertEquals(400, size.height);
        ExpressViewConfig.Size unsized = ((ExpressViewConfig) preloadAndFetch("").get(0).getVendorConfig()).size;
        assertEquals(480, unsized.height);
    }

    @Test
    public void allFakeGivesAFakeInterstitial() throws Exception {
        // No placement is configured or activated here; all_fake alone is expected to make
        // fetchAds return a fake.
        start("{'adsSwitch': {'all_fake': true}}");
        assertTrue(InterstitialAdManager.fetchAds("full").get(0) instanceof FakeInterstitialAd);
    }

    @Test
    public void deactivationReleasesAllButSessionScopedCaches() throws Exception {
        for (String strategy : new String[]{"session", "none"}) {
            preloadAndFetch("'preload': {'strategy': '" + strategy + "'}, ");
            // This second preload refills the cache emptied by preloadAndFetch's fetch, so there
            // is something to keep or release across deactivation: one ad is expected under
            // session, none under none.
            InterstitialAdManager.preload("full");
            idle();
            InterstitialAdManager.getInstance().deactivatePlacements("full");
            InterstitialAdManager.getInstance().activatePlacements("full");
            idle();
            assertEquals(strategy.equals("session") ? 1 : 0, InterstitialAdManager.fetchAds("full").size());
        }
    }
}
