/*
 * Tells whether a native ad repeats one already in a list, by vendor name and title.
 */
package net.vallara.ads.placement;

import java.util.List;
import java.util.Objects;

import net.vallara.ads.base.AcbAd;
import net.vallara.ads.base.AcbNativeAd;

public final class PlacementUtils {

    /**
     * True when ads holds a native ad of the same vendor with the same title as ad.
     */
    public static boolean containsSameAd(List<? extends AcbAd> ads, AcbAd ad) {
        // An ad that is not native is never a duplicate, even if the list holds an equal object.
        if (!(ad instanceof AcbNativeAd)) {
            return false;
        }
        for (AcbAd other : ads) {
            // Titles are compared with Objects.equals, so two native ads of one vendor that both
            // have a null title count as the same.
            if (other instanceof AcbNativeAd
                    && other.getVendorConfig().vendor.name.equals(ad.getVendorConfig().vendor.name)
                    && Objects.equals(((AcbNativeAd) other).getTitle(), ((AcbNativeAd) ad).getTitle())) {
                return true;
            }
        }
        return false;
    }
}
