/*
 * An interstitial with no content of its own. Releasing it destroys nothing, because it keeps
 * AcbAd's empty destroy.
 */
package net.vallara.ads.fake;

import net.vallara.ads.base.BaseInterstitialAd;
import net.vallara.ads.base.VendorConfig;

/**
 * An interstitial handed out when the switches ask for a fake.
 */
public final class FakeInterstitialAd extends BaseInterstitialAd {

    public FakeInterstitialAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }
}
