/*
 * Caches native placement configs by name, built from the nativeAds section of AdsConfig and
 * turned into loaders by the base class's createLoader. isSessionScoped reads the placement's
 * preload strategy from the same section.
 */
package net.vallara.ads.manager;

import android.content.Context;

import java.util.HashMap;

import net.vallara.ads.base.config.AdsConfig;
import net.vallara.ads.common.util.ConfigUtils;
import net.vallara.ads.placement.BasePlacementCache;
import net.vallara.ads.placement.PlacementConfig;
import net.vallara.ads.placement.PlacementLoader;

public final class PlacementCache extends BasePlacementCache {
    /**
     * This class only adds entries and never replaces or removes them, so a placement's config is
     * fixed after its first successful lookup.
     */
    private HashMap<String, PlacementConfig> adCache = new HashMap<>();

    protected final PlacementLoader getLoader(Context context, String name) {
        return createLoader(context, getOrCreatePlacement(name));
    }

    @Override
    protected final synchronized PlacementConfig getOrCreatePlacement(String name) {
        PlacementConfig config;
        // A null name yields a null config and nothing is cached.
        if (name == null) {
            config = null;
        } else if (this.adCache.get(name) != null) {
            config = this.adCache.get(name);
        } else {
            String[] path = {"nativeAds", name};
            // Reads the map at nativeAds then name. When PlacementConfig.create returns null
            // nothing is cached, so the next lookup tries again.
            config = PlacementConfig.create("nativead", name, ConfigUtils.getMap(AdsConfig.getAll(), path));
            if (config != null) {
                this.adCache.put(name, config);
            }
        }
        return config;
    }

    @Override
    protected final boolean isSessionScoped(String name) {
        String[] path = {"nativeAds", name, "preload", "strategy"};
        // A missing strategy reads as an empty string and is not scoped. Both "session" and "app"
        // count, compared case-insensitively.
        String strategy = AdsConfig.getString("", path);
        return "session".equalsIgnoreCase(strategy) || "app".equalsIgnoreCase(strategy);
    }
}
