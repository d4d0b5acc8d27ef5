/*
 * Entry point for native ad placements: a lazily created singleton that owns a PlacementCache. It
 * activates and deactivates placements on the ThreadUtils thread and hands out loaders, async
 * requests and background preloads. fetchAds is the synchronous main-thread path. It takes one ad
 * from the placement's loader, tops up from a shared standby placement when that came back empty,
 * and may substitute fake ads according to AdsSwitch flags. activatePlacements runs
 * AppEnv.ensureInit and init before touching the cache.
 */
package net.vallara.ads.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.vallara.AdsReport;
import net.vallara.AdsSwitch;
import net.vallara.ads.base.AcbAd;
import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.config.AdsConfig;
import net.vallara.ads.common.utils.AppEnv;
import net.vallara.ads.common.utils.LogUtils;
import net.vallara.ads.common.utils.ThreadUtils;
import net.vallara.ads.fake.FakeConfigs;
import net.vallara.ads.fake.FakeNativeAd;
import net.vallara.ads.placement.PlacementLoader;
import net.vallara.ads.placement.PlacementUtils;
import net.vallara.goldeneye.config.ConfigListener;

public final class NativeAdManager {
    private static NativeAdManager instance = null;
    private boolean initialized = false;
    private PlacementCache placementCache = new PlacementCache();

    /**
     * Keeps only AcbNativeAd instances and drops other AcbAd types; an empty input gives an empty
     * list.
     */
    static List<AcbNativeAd> toAcbNativeAds(List<AcbAd> list) {
        List<AcbNativeAd> nativeAds = new ArrayList<>();
        for (AcbAd ad : list) {
            if (ad instanceof AcbNativeAd) {
                nativeAds.add((AcbNativeAd) ad);
            }
        }
        return nativeAds;
    }

    public static List<AcbNativeAd> fetchAds(String placementName) {
        // Number of fake ads to append. It starts at 1, so with the all_fake switch on the loaders
        // are skipped and exactly one fake ad is returned.
        int fakeCount = 1;
        ThreadUtils.checkMainThread("fetch 方法只能在主线程中调用");
        List<AcbNativeAd> nativeAds = new ArrayList<>();
        if (!AdsSwitch.isEnabled("all_fake")) {
            // all_no_fill forces an empty result with no fake fallback.
            if (AdsSwitch.isEnabled("all_no_fill")) {
                fakeCount = 0;
            } else {
                LogUtils.warn(PlacementRequest.class.getSimpleName(), "Please use the \"fetch\" interface in caution");
                PlacementLoader placementLoader = getInstance().getPlacementLoader(AppEnv.getContext(), placementName);
                if (placementLoader != null) {
                    List<AcbAd> ads = placementLoader.fetch(1, null, placementName);
                    // Shortfall against the one requested ad: 1 when the loader returned nothing,
                    // 0 when it returned one.
                    int missing = 1 - ads.size();
                    // The standby top-up runs only when the placement config enables it and a
                    // standby loader exists.
                    if (missing > 0 && placementLoader.config.standby.enabled && getInstance().getStandbyPlacement() != null) {
                        List<AcbAd> standbyAds = getInstance().getStandbyPlacement().fetch(missing, null, placementName);
                        // With deduplication on, standby ads matching one already in ads go back
                        // to the standby loader through putBack rather than being discarded.
                        if (placementLoader.config.deduplicate) {
                            List<AcbAd> duplicates = new ArrayList<>();
                            for (AcbAd ad : standbyAds) {
                                if (PlacementUtils.containsSameAd(ads, ad)) {
                                    duplicates.add(ad);
                                } else {
                                    ads.add(ad);
                                }
                            }
                            getInstance().getStandbyPlacement().putBack(duplicates);
                        } else {
                            ads.addAll(standbyAds);
                        }
                    }
                    AdsReport.Recorder.getInstance().onAdsFetched(placementName, ads);
                    nativeAds.addAll(toAcbNativeAds(ads));
                }
                // With fake_when_no_fill on, fakes fill the gap up to one. For example, zero
                // native ads gives fakeCount 1 and one native ad gives 0. Without the switch no
                // fakes are added, and a missing loader also leads here with an empty list.
                fakeCount = AdsSwitch.isEnabled("fake_when_no_fill") ? 1 - nativeAds.size() : 0;
            }
        }
        if (fakeCount > 0) {
            for (int i = 0; i < fakeCount; i++) {
                nativeAds.add(new FakeNativeAd(FakeConfigs.create(placementName)));
            }
        }
        return nativeAds;
    }

    private NativeAdManager() {
    }

    public static PlacementRequest createRequest(String placementName) {
        return new PlacementRequest(placementName);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public final PlacementLoader getPlacementLoader(Context context, String placementName) {
        return this.placementCache.getLoader(context, placementName);
    }

    public static void requestFill(String placementName) {
        // Preloading is handed to ThreadUtils.post rather than run on the caller's thread.
        ThreadUtils.post(new FetchTask(placementName));
    }

    public final void deactivatePlacements(final String... placements) {
        ThreadUtils.post(new Runnable() {
            @Override
            public final void run() {
                LogUtils.info("AcbAdsInit", "AcbNativeAdManager  deactivePlacementInProcess ");
                // Null or empty varargs only produce the two log lines.
                if (placements != null && placements.length > 0) {
                    NativeAdManager.this.placementCache.deactivate(placements);
                }
                LogUtils.info("AcbAdsInit", "AcbNativeAdManager  deactivePlacementInProcess end");
            }
        });
    }

    public final PlacementLoader getStandbyPlacement() {
        // The standby loader is an ordinary placement under a fixed name, resolved through the
        // same cache and config path as any other.
        return getPlacementLoader(AppEnv.getContext(), "AcbAdsNativeStandby");
    }

    public final void activatePlacements(final String... placements) {
        ThreadUtils.post(new Runnable() {
            @Override
            public final void run() {
                LogUtils.info("AcbAdsInit", "AcbNativeAdManager  activePlacementInProcess ");
                NativeAdManager manager = getInstance();
                // The environment and manager are initialized before activation. AdsConfig.refresh
                // runs only when at least one placement name was given.
                AppEnv.ensureInit();
                manager.init();
                if (placements != null && placements.length > 0) {
                    NativeAdManager.this.placementCache.activate(placements);
                    AdsConfig.refresh();
                }
                LogUtils.info("AcbAdsInit", "AcbNativeAdManager  activePlacementInProcess end");
            }
        });
    }

    public final synchronized void init() {
        // The flag is checked and set under the instance lock, so the config listener is added
        // once, however often activatePlacements runs.
        if (!this.initialized) {
            LogUtils.info("AcbAdsInit", "AcbNativeAdManager  init ");
            this.initialized = true;
            AdsConfig.addListener(new ConfigListener() {
            });
            LogUtils.info("AcbAdsInit", "AcbNativeAdManager  init  end");
        }
    }
}
