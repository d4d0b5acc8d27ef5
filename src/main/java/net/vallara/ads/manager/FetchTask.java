/*
 * Background runnable that preloads one native ad for a placement. It rejects an empty placement
 * id, asks AdsSwitch whether a native request of that size is allowed, then gets the placement's
 * loader from NativeAdManager and calls preload. NativeAdManager.requestFill posts it through
 * ThreadUtils.
 */
package net.vallara.ads.manager;

import android.text.TextUtils;

import net.vallara.AdFormats;
import net.vallara.AdsSwitch;
import net.vallara.ads.common.utils.AppEnv;
import net.vallara.ads.common.utils.LogUtils;
import net.vallara.ads.placement.PlacementLoader;

final class FetchTask implements Runnable {
    /**
     * Fixed at 1, so only a null or empty placement id can fail the check in run.
     */
    final int count = 1;
    final String placementId;

    FetchTask(String pid) {
        this.placementId = pid;
    }

    @Override
    public final void run() {
        if (this.count <= 0 || TextUtils.isEmpty(this.placementId)) {
            LogUtils.error("Parameter is not legal");
            return;
        }
        if (AdsSwitch.Controller.getInstance().canRequest(AdFormats.Format.NATIVE, this.count, this.placementId)) {
            PlacementLoader placementLoader = NativeAdManager.getInstance().getPlacementLoader(AppEnv.getContext(), this.placementId);
            // With no loader for the placement, nothing is preloaded and nothing is logged.
            if (placementLoader != null) {
                placementLoader.preload(AppEnv.getContext(), this.count);
            }
        }
    }
}
