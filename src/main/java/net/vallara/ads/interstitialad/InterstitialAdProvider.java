package net.vallara.ads.interstitialad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.base.config.AdsConfig;
import net.vallara.ads.core.AdLoader;
import net.vallara.ads.core.AdProvider;
import net.vallara.ads.core.PlacementConfig;

public final class InterstitialAdProvider extends AdProvider {

    private HashMap<String, InterstitialAd> ads = new HashMap<>();

    @Override
    protected final synchronized PlacementConfig getAd(String placement) {
        PlacementConfig ad;
        if (placement == null) {
            ad = null;
        } else if (ads.get(placement) != null) {
            ad = ads.get(placement);
        } else {
            Map<String, Object> dictConfig = null;
            String basePath[] = {"interstitialAds", placement};
            Map<String, Object> map = AdsConfig.getAll();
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

    protected final AdLoader getLoader(Context context, String placement) {
        PlacementConfig ad = getAd(placement);
        AdLoader loader = obtainLoader(context, ad);
        return loader;
    }

    @Override
    protected final boolean isPreloadEnabled(String placement) {
        String basePath[] = {"interstitialAds", placement, "preload", "strategy"};
        String strategy = AdsConfig.getString("");
        if ("session".equalsIgnoreCase(strategy) || "app".equalsIgnoreCase(strategy))
            return true;
        return false;
    }
}
