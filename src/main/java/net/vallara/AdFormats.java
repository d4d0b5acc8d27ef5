/*
 * Lists the ad formats. AdsSwitch looks up a format's switch under its lowercased name, such as
 * "native".
 */
package net.vallara;

/**
 * The ad formats that the switches and requests name.
 */
public final class AdFormats {
    public enum Format {
        NATIVE, INTERSTITIAL
    }
}
