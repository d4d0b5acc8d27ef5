/*
 * Adds a slot size to a vendor config. The size is taken from the placement's slot when the config
 * is built.
 */
package net.vallara.ads.base;

import java.util.Map;

import net.vallara.ads.expressad.ExpressAd;
import net.vallara.ads.placement.PlacementConfig;

/**
 * Vendor config of an ad shown in a sized slot.
 */
public final class ExpressViewConfig extends VendorConfig {
    public final Size size;

    private ExpressViewConfig(Map<String, ?> config, Size size) {
        super(config);
        this.size = size;
    }

    public static ExpressViewConfig create(Map<String, ?> config, String placement, PlacementConfig.Slot slot) {
        // The slot must be an ExpressAd.ExpressSlot, or the cast throws ClassCastException. The
        // size object is the slot's own instance, shared and not copied.
        return new ExpressViewConfig(config, ((ExpressAd.ExpressSlot) slot).size);
    }

    public static final class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Holds flash-button settings as public mutable fields, which stay false or 0 until set.
     */
    public static final class FlashButton {
        public boolean enabled;
        public boolean needBubble;
        public int animationCount;
        public int animationInterval;
    }
}
