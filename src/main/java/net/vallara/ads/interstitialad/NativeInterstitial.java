/*
 * Wraps a native ad so it can be handed out as an interstitial. UI.Config is an empty holder for
 * layout settings.
 */
package net.vallara.ads.interstitialad;

import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.BaseInterstitialAd;
import net.vallara.ads.base.VendorConfig;

/**
 * Interstitials made of a native ad.
 */
public final class NativeInterstitial {

    public static final class UI {
        /**
         * Per-placement layout settings of a native interstitial.
         */
        public static final class Config {
        }
    }

    public static final class Ad extends BaseInterstitialAd {
        public final AcbNativeAd nativeAd;

        public Ad(VendorConfig vendorConfig, AcbNativeAd nativeAd) {
            super(vendorConfig);
            this.nativeAd = nativeAd;
        }

        @Override
        protected void destroy() {
            // Releasing the wrapper also releases the native ad. The native ad's released flag
            // keeps a second release from destroying it again.
            nativeAd.release();
        }
    }
}
