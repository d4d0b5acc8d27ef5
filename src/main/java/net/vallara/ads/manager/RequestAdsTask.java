/*
 * Serves a PlacementRequest with at most one native ad and reports exactly one of onLoaded or
 * onFailed to its listener. It preloads one ad through the request's loader, fetches it, keeps
 * only native ads, and adds the request's fallback ad when nothing is left and the switches allow
 * a fake.
 */
package net.vallara.ads.manager;

import java.util.ArrayList;
import java.util.List;

import net.vallara.AdsSwitch;
import net.vallara.ads.base.AcbAd;
import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.placement.PlacementLoader;

/**
 * Answers a PlacementRequest with one ad: a cached one, else one loaded for it, else the fallback
 * ad under the same switches as NativeAdManager.fetchAds.
 */
final class RequestAdsTask implements Runnable {
    private final PlacementRequest request;
    private final PlacementRequest.PlacementListener listener;

    RequestAdsTask(PlacementRequest request, PlacementRequest.PlacementListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final PlacementLoader loader = request.getPlacementSource();
        // all_fake, all_no_fill and a missing loader all skip loading altogether, and finish then
        // chooses between the fallback and failure.
        if (AdsSwitch.isEnabled("all_fake") || AdsSwitch.isEnabled("all_no_fill") || loader == null) {
            finish(new ArrayList<AcbAd>());
            return;
        }
        loader.preload(request.context, 1, new Runnable() {
            @Override
            public void run() {
                // Runs once preload calls back, and asks the loader for one ad under this
                // placement name.
                finish(loader.fetch(1, null, request.placementName));
            }
        });
    }

    private void finish(List<AcbAd> ads) {
        List<AcbNativeAd> list = NativeAdManager.toAcbNativeAds(ads);
        // Example: with all_fake on, the empty list gets the fallback and onLoaded fires. With
        // all_no_fill also on, no fallback is added and onFailed fires.
        if (list.isEmpty() && !AdsSwitch.isEnabled("all_no_fill")
                && (AdsSwitch.isEnabled("all_fake") || AdsSwitch.isEnabled("fake_when_no_fill"))) {
            // The fallback must be an AcbNativeAd, or this cast throws ClassCastException.
            list.add((AcbNativeAd) request.createFallbackSource());
        }
        if (list.isEmpty()) {
            listener.onFailed();
        } else {
            listener.onLoaded(list);
        }
    }
}
