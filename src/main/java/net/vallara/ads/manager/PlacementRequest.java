/*
 * Asynchronous request handle for one native placement, created by NativeAdManager.createRequest.
 * requestAds posts a RequestAdsTask, built from this request and the listener, through
 * ThreadUtils. The loader is resolved lazily through NativeAdManager, and a FakeNativeAd built
 * from the placement name serves as the fallback source.
 */
package net.vallara.ads.manager;

import java.util.List;

import net.vallara.ads.base.AcbAd;
import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.common.utils.ThreadUtils;
import net.vallara.ads.fake.FakeConfigs;
import net.vallara.ads.fake.FakeNativeAd;
import net.vallara.ads.placement.BasePlacementRequest;
import net.vallara.ads.placement.PlacementLoader;

public class PlacementRequest extends BasePlacementRequest {
    public interface PlacementListener {
        void onFailed();

        void onLoaded(List<AcbNativeAd> list);
    }

    PlacementRequest(String placementName) {
        super(placementName);
    }

    @Override
    protected final synchronized PlacementLoader getPlacementSource() {
        if (this.loader == null) {
            this.loader = NativeAdManager.getInstance().getPlacementLoader(this.context, this.placementName);
        }
        return this.loader;
    }

    public final void requestAds(PlacementListener placementListener) {
        ThreadUtils.post(new RequestAdsTask(this, placementListener));
    }

    @Override
    protected final AcbAd createFallbackSource() {
        // Each call builds a new fake ad from the placement name's fake config.
        return new FakeNativeAd(FakeConfigs.create(this.placementName));
    }
}
