/*
 * Common base of interstitials, fake or wrapping. It adds nothing to AcbAd.
 */
package net.vallara.ads.base;

/**
 * An ad shown as an interstitial.
 */
public abstract class BaseInterstitialAd extends AcbAd {

    protected BaseInterstitialAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }
}
