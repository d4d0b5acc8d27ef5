/*
 * Common base of express ads. It adds nothing to AcbAd, and ExpressInterstitial wraps one.
 */
package net.vallara.ads.base;

/**
 * An ad that its vendor renders as a ready view.
 */
public abstract class BaseExpressAd extends AcbAd {

    protected BaseExpressAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }
}
