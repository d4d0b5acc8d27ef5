/*
 * Configures interstitial placements, reusing the express slot and the express vendor config but
 * with a 320 by 480 default size.
 */
package net.vallara.ads.interstitialad;

import java.util.Map;

import net.vallara.ads.base.ExpressViewConfig;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.placement.PlacementConfig;
import net.vallara.ads.expressad.ExpressAd;

public final class InterstitialAd extends PlacementConfig {

    private final int width;
    private final int height;

    InterstitialAd(String type, String placement, Map<String, ?> dictConfig) {
        super(type, placement, dictConfig);
        width = 320;
        height = 480;
    }

    @Override
    protected final Slot createSlot(String placement, Map<String, ?> dictConfig) {
        // The config's size sub-map can still override 320 by 480; the width and height fields set
        // in the constructor are not read here.
        return new ExpressAd.ExpressSlot(placement, dictConfig, 320, 480);
    }

    @Override
    protected final Wrapper createWrapper(String type, Map<String, ?> config, Slot slot) {
        return new InterstitialSlot(config, type, slot);
    }

    public final class InterstitialSlot extends Wrapper {

        protected InterstitialSlot(Map<String, ?> config, String placement, Slot slot) {
            super(config, placement, slot);
        }

        @Override
        protected final VendorConfig createVendorConfig(Map<String, ?> config, String placement, Slot slot) {
            // The vendor config is built the same way as for express ads.
            return ExpressViewConfig.create(config, placement, slot);
        }

    }
}
