/*
 * Wraps an express ad so it can be handed out as an interstitial. Releasing the wrapper also
 * releases the express ad inside it.
 */
package net.vallara.ads.interstitialad;

import net.vallara.ads.base.BaseExpressAd;
import net.vallara.ads.base.BaseInterstitialAd;
import net.vallara.ads.base.VendorConfig;

/**
 * Interstitials made of an express ad.
 */
public final class ExpressInterstitial {

    public static final class Ad extends BaseInterstitialAd {
        public final BaseExpressAd expressAd;

        public Ad(VendorConfig vendorConfig, BaseExpressAd expressAd) {
            super(vendorConfig);
            this.expressAd = expressAd;
        }

        @Override
        protected void destroy() {
            // The inner ad's own released flag keeps this from destroying it twice if it was
            // already released.
            expressAd.release();
        }
    }
}
