/*
 * Base of a placement request. Subclasses say where its ads are loaded from and which ad stands in
 * when none load, and RequestAdsTask calls both.
 */
package net.vallara.ads.placement;

import android.content.Context;

import net.vallara.ads.base.AcbAd;
import net.vallara.ads.common.utils.AppEnv;

/**
 * A request for one placement's ads: where they come from, and the ad given when none loads.
 */
public abstract class BasePlacementRequest {
    public final String placementName;
    /**
     * The context is read from AppEnv at construction, so AppEnv.init must have run before any
     * request is built, or it is null.
     */
    public final Context context = AppEnv.getContext();
    public PlacementLoader loader;

    protected BasePlacementRequest(String placementName) {
        this.placementName = placementName;
    }

    protected abstract PlacementLoader getPlacementSource();

    protected abstract AcbAd createFallbackSource();
}
