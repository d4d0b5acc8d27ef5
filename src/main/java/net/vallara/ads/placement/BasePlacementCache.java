/*
 * Tracks which placements are active and lends each active one a single shared PlacementLoader,
 * created on first demand. Subclasses supply the placement configs and decide which placements
 * keep their ads when deactivated.
 */
package net.vallara.ads.placement;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one loader per placement. Only active placements hand out their loader.
 */
public abstract class BasePlacementCache {
    private final Set<String> active = new HashSet<>();
    private final Map<String, PlacementLoader> loaders = new HashMap<>();

    protected abstract PlacementConfig getOrCreatePlacement(String name);

    /**
     * A session-scoped placement keeps its cached ads when it is deactivated.
     */
    protected abstract boolean isSessionScoped(String name);

    public synchronized void activate(String... names) {
        // Names may repeat, and the set stores each one once.
        active.addAll(Arrays.asList(names));
    }

    public synchronized void deactivate(String... names) {
        for (String name : names) {
            active.remove(name);
            PlacementLoader loader = loaders.get(name);
            // The loader stays in the map either way, so reactivating the placement gives back the
            // same loader object.
            if (loader != null && !isSessionScoped(name)) {
                loader.release();
            }
        }
    }

    protected synchronized PlacementLoader createLoader(Context context, PlacementConfig config) {
        // A null config or an inactive placement gives null, so callers must handle a missing
        // loader.
        if (config == null || !active.contains(config.name)) {
            return null;
        }
        // Loaders are keyed by config.name, so a later config with the same name gets the loader
        // built from the first one.
        PlacementLoader loader = loaders.get(config.name);
        if (loader == null) {
            loader = new PlacementLoader(config);
            loaders.put(config.name, loader);
        }
        return loader;
    }
}
