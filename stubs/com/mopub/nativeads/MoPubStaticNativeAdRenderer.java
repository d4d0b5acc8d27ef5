// Stand-in for MoPub's renderer of static native ads, which is not served here: a MoPubNative
// answers only once one is registered.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
