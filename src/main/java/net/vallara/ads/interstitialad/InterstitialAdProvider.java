/*
 * Caches one InterstitialAd per placement name, built from the interstitialAds section of the
 * global ads config. It also decides from that config whether a placement's preload strategy is
 * session scoped.
 */
package net.vallara.ads.interstitialad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.base.config.AdsConfig;
import net.vallara.ads.common.util.ConfigUtils;
import net.vallara.ads.placement.BasePlacementCache;
import net.vallara.ads.placement.PlacementConfig;
import net.vallara.ads.placement.PlacementLoader;

public final class InterstitialAdProvider extends BasePlacementCache {

    private HashMap<String, InterstitialAd> ads = new HashMap<>();

    @Override
    protected final synchronized PlacementConfig getOrCreatePlacement(String placement) {
        PlacementConfig ad;
        if (placement == null) {
            ad = null;
        } else if (ads.get(placement) != null) {
            ad = ads.get(placement);
        } else {
            Map<String, Object> dictConfig = null;
            String[] basePath = {"interstitialAds", placement};
            Map<String, Object> map = ConfigUtils.getMap(AdsConfig.getAll(), basePath);
            if (map != null && map.size() != 0) {
                dictConfig = map;
            }
            ad = null;
            if (dictConfig != null)
                ad = new InterstitialAd("interstitialad", placement, dictConfig);
            if (ad != null) {
                ads.put(placement, (InterstitialAd) ad);
            }
        }
        return ad;
    }

    protected final PlacementLoader getLoader(Context context, String placement) {
        // The placement config passed to createLoader is null when no config exists for the name.
        return createLoader(context, getOrCreatePlacement(placement));
    }

    @Override
    protected final boolean isSessionScoped(String placement) {
        // A strategy of "session" or "app", in any letter case, counts as session scoped; any
        // other value, including a missing one read as "", does not.
        String[] basePath = {"interstitialAds", placement, "preload", "strategy"};
        String strategy = AdsConfig.getString("", basePath);
        if ("session".equalsIgnoreCase(strategy) || "app".equalsIgnoreCase(strategy))
            return true;
        return false;
    }
}
