// Stand-in for MoPub's NativeErrorCode, which is not served here: why an ad request failed.
package com.mopub.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_UNIT_ID, NO_RENDERER
}
