/*
 * Fills the title, text and call to action with fixed strings, and the text names the placement.
 */
package net.vallara.ads.fake;

import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.VendorConfig;

/**
 * A native ad with fixed texts, handed out when the switches ask for a fake.
 */
public final class FakeNativeAd extends AcbNativeAd {

    public FakeNativeAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    @Override
    public String getTitle() {
        return "Fake Ad";
    }

    @Override
    public String getText() {
        // placementIds[0] is the placement name that FakeConfigs stored, giving for example "Fake
        // ad for home".
        return "Fake ad for " + vendorConfig.placementIds[0];
    }

    @Override
    public String getCallToActionText() {
        return "Open";
    }
}
