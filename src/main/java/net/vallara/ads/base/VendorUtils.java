/*
 * Splits a vendor name into network and format parts by letter case.
 */
package net.vallara.ads.base;

import android.util.Pair;

/**
 * Vendor names join the network and the format, such as "MopubNative".
 */
public final class VendorUtils {

    /**
     * Splits at the last capital letter: "MopubNative" gives ("Mopub", "Native").
     */
    public static Pair<String, String> parseVendor(String vendor) {
        // Index 0 is never tested, so "Native" gives ("Native", "") and "MoPubNative" gives
        // ("MoPub", "Native"), splitting at the last capital only.
        for (int i = vendor.length() - 1; i > 0; i--) {
            if (Character.isUpperCase(vendor.charAt(i))) {
                return new Pair<>(vendor.substring(0, i), vendor.substring(i));
            }
        }
        return new Pair<>(vendor, "");
    }
}
