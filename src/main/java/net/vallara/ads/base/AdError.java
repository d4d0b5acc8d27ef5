/*
 * Builds load errors. A bare code gets the message "Ad error <code>". A vendor error gets code 10
 * with the vendor name in front, so create("MopubNative", "timeout") gives code 10 and
 * "MopubNative: timeout".
 */
package net.vallara.ads.base;

import net.vallara.ads.common.utils.ErrorInfo;

/**
 * Why an ad failed to load. A vendor's own error keeps the vendor's name in its message.
 */
public final class AdError extends ErrorInfo {
    public static final int VENDOR_ERROR = 10;

    /**
     * The constructor is private, so every error is made through one of the create overloads.
     */
    private AdError(int code, String message) {
        super(code, message);
    }

    public static AdError create(int code) {
        return new AdError(code, "Ad error " + code);
    }

    public static AdError create(int code, String message) {
        return new AdError(code, message);
    }

    public static AdError create(String vendorName, String message) {
        return new AdError(VENDOR_ERROR, vendorName + ": " + message);
    }
}
