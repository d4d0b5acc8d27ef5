/*
 * Entry point for interstitial ads: a lazily created singleton that hands placement lookups to an
 * InterstitialAdProvider. fetchAds synchronously takes at most one ad from the placement's loader
 * and tops it up from the native standby placement. It then converts the result to interstitial
 * ads and, depending on AdsSwitch flags, pads it with fake ads. preload, activatePlacements and
 * deactivatePlacements post their work through ThreadUtils. Activation also runs init, which
 * registers a config listener only once.
 */
package net.vallara.ads.interstitialad;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.AdFormats;
import net.vallara.AdsReport;
import net.vallara.AdsSwitch;
import net.vallara.ads.base.AcbAd;
import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.BaseExpressAd;
import net.vallara.ads.base.BaseInterstitialAd;
import net.vallara.ads.base.ContainerView;
import net.vallara.ads.base.config.AdsConfig;
import net.vallara.ads.common.utils.AppEnv;
import net.vallara.ads.common.utils.LogUtils;
import net.vallara.ads.common.utils.ThreadUtils;
import net.vallara.ads.fake.FakeConfigs;
import net.vallara.ads.fake.FakeInterstitialAd;
import net.vallara.ads.manager.NativeAdManager;
import net.vallara.ads.placement.PlacementLoader;
import net.vallara.ads.placement.PlacementUtils;
import net.vallara.goldeneye.config.ConfigListener;

public final class InterstitialAdManager {

    private static InterstitialAdManager instance = null;
    private boolean initialized = false;
    private InterstitialAdProvider provider;
    public Map<String, Map<String, NativeInterstitial.UI.Config>> nativeAds = new HashMap<String, Map<String, NativeInterstitial.UI.Config>>();
    public Map<String, Map<String, ContainerView.Config>> containerViews = new HashMap<String, Map<String, ContainerView.Config>>();

    /**
     * InterstitialAd List is obtained at one time
     *
     * @param placement placement name
     * @return list interstitial ad
     */
    public static List<BaseInterstitialAd> fetchAds(String placement) {
        // Must be called on the main thread.
        ThreadUtils.checkMainThread("fetch 方法只能在主线程中调用");
        List<BaseInterstitialAd> list = new ArrayList<BaseInterstitialAd>();
        // pendingSize is the number of ads wanted, fixed at one; it later becomes the number of
        // fake ads to append.
        int pendingSize = 1;
        // With all_fake on, no loader is consulted and pendingSize stays 1, so the result is one
        // fake ad. With all_no_fill on instead, pendingSize becomes 0 and an empty list is
        // returned.
        if (!AdsSwitch.isEnabled("all_fake")) {
            if (!AdsSwitch.isEnabled("all_no_fill")) {
                InterstitialAdManager mgr = getInstance();
                PlacementLoader loader = mgr.getLoader(AppEnv.getContext(), placement);
                if (null != loader) {
                    List<AcbAd> listBase = loader.fetch(pendingSize, null, placement);
                    // Standby is tried only when the loader returned fewer ads than wanted and the
                    // placement's standby option is enabled. The shortfall is the count requested
                    // from the native manager's standby placement.
                    int deficiencyCount = pendingSize - listBase.size();
                    if (deficiencyCount > 0 && loader.config.standby.enabled) {
                        NativeAdManager mgrNative = NativeAdManager.getInstance();
                        if (mgrNative.getStandbyPlacement() != null) {
                            List<AcbAd> listBackup = mgrNative.getStandbyPlacement()
                                    .fetch(deficiencyCount, null, placement);
                            // With deduplication, a standby ad matching one already fetched is
                            // handed back to the standby placement through putBack instead of
                            // being discarded; the rest are appended.
                            if (loader.config.deduplicate) {
                                List<AcbAd> removeRepeatAds = new ArrayList<AcbAd>();
                                for (AcbAd ad : listBackup) {
                                    if (PlacementUtils.containsSameAd(listBase, ad))
                                        removeRepeatAds.add(ad);
                                    else
                                        listBase.add(ad);
                                }
                                mgrNative.getStandbyPlacement().putBack(removeRepeatAds);
                            } else {
                                listBase.addAll(listBackup);
                            }
                        }
                    }
                    // The report receives the raw ads before conversion, so ads later left out by
                    // convertAds still appear in it.
                    AdsReport.Recorder.getInstance().onAdsFetched(placement, listBase);
                    list.addAll(convertAds(listBase));
                }
                // With fake_when_no_fill, each missing ad becomes a fake: an empty list (no
                // loader, nothing fetched or nothing convertible) gives 1 - 0 = 1 fake. Without
                // it, no fakes are added.
                if (AdsSwitch.isEnabled("fake_when_no_fill")) {
                    pendingSize = pendingSize - list.size();
                } else {
                    pendingSize = 0;
                }
            } else {
                pendingSize = 0;
            }
        }
        if (pendingSize > 0) {
            for (int i = 0; i < pendingSize; i++) {
                list.add(new FakeInterstitialAd(FakeConfigs.create(placement)));
            }
        }
        return list;
    }

    /**
     * Order matters. An ad that is already a BaseInterstitialAd is kept as is, while native and
     * express ads are wrapped together with their vendor config. An ad of any other type is left
     * out, so the result can be shorter than the input.
     */
    private static List<BaseInterstitialAd> convertAds(List<AcbAd> baseAds) {
        List<BaseInterstitialAd> ads = new ArrayList<BaseInterstitialAd>();
        for (AcbAd ad : baseAds) {
            if (ad instanceof BaseInterstitialAd) {
                ads.add((BaseInterstitialAd) ad);
            } else if (ad instanceof AcbNativeAd) {
                ads.add(new NativeInterstitial.Ad(ad.getVendorConfig(), (AcbNativeAd) ad));
            } else if (ad instanceof BaseExpressAd) {
                ads.add(new ExpressInterstitial.Ad(ad.getVendorConfig(), (BaseExpressAd) ad));
            }
        }
        return ads;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized InterstitialAdManager getInstance() {
        if (null == instance) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    private InterstitialAdManager() {
        provider = new InterstitialAdProvider();
    }

    /**
     * Preload Interstitial ad are cached
     *
     * @param placement Name of the placement to preload the ad
     */
    public static void preload(final String placement) {
        final int preLoadCount = 1;
        ThreadUtils.post(new Runnable() {

            @Override
            public final void run() {
                // The work runs inside the posted Runnable; a null or empty placement is logged as
                // an error and ignored.
                if (preLoadCount <= 0 || TextUtils.isEmpty(placement)) {
                    LogUtils.error("Parameter is not legal");
                    return;
                }
                // When AdsSwitch refuses the preload, nothing is loaded and the call just logs.
                if (!AdsSwitch.Controller.getInstance().canRequest(AdFormats.Format.INTERSTITIAL, preLoadCount, placement)) {
                    LogUtils.info("AcbInterstitialAdManager", "AcbInterstitialAdManager is pending");
                    return;
                }
                final InterstitialAdManager adMgr = getInstance();
                final PlacementLoader loader = adMgr.getLoader(AppEnv.getContext(), placement);
                // Preloading happens only when the provider returns a loader for the placement.
                if (loader != null) {
                    LogUtils.info("AcbInterstitialAdManager", "AcbInterstitialAdManager is Preload");
                    loader.preload(AppEnv.getContext(), preLoadCount);
                }
            }
        });
    }

    public final PlacementLoader getLoader(Context context, String placement) {
        return provider.getLoader(context, placement);
    }

    /**
     * deactivate a group of placements.
     *
     * @param placements name of the placement
     */
    public final void deactivatePlacements(final String... placements) {
        ThreadUtils.post(new Runnable() {

            @Override
            public final void run() {
                LogUtils.info("AcbAdsInit", "AcbInterstitialAdManager  deactivePlacementInProcess");
                // A null or empty placement list is skipped, though both log lines are still
                // written.
                if (placements != null && placements.length > 0) {
                    provider.deactivate(placements);
                }
                LogUtils.info("AcbAdsInit", "AcbInterstitialAdManager  deactivePlacementInProcess end");
            }
        });
    }

    /**
     * activate a group of placements.
     *
     * @param placements name of the placements
     */
    public final void activatePlacements(final String... placements) {
        ThreadUtils.post(new Runnable() {

            @Override
            public final void run() {
                LogUtils.info("AcbAdsInit", "AcbInterstitialAdManager  activePlacementInProcess");
                InterstitialAdManager manager = getInstance();
                // Environment and manager initialization run before any placement is activated, on
                // every call; init itself does its work only once.
                AppEnv.ensureInit();
                manager.init();
                if (placements != null && placements.length > 0) {
                    provider.activate(placements);
                    // The config is refreshed only when at least one placement was activated.
                    AdsConfig.refresh();
                }
                LogUtils.info("AcbAdsInit", "AcbInterstitialAdManager  activePlacementInProcess end");
            }
        });
    }

    public final synchronized void init() {
        // The synchronized initialized flag keeps the config listener from being registered more
        // than once, however often activatePlacements runs.
        if (!initialized) {
            LogUtils.info("AcbAdsInit", "AcbInterstitialAdManager  init");
            initialized = true;
            AdsConfig.addListener(new ConfigListener() {
            });
            LogUtils.info("AcbAdsInit", "AcbInterstitialAdManager  init  end");
        }
    }
}
