// Stand-in for MoPub's RequestParameters, which is not served here: the assets and keywords an ad
// request asks for.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
    final EnumSet<NativeAdAsset> desiredAssets;
    final String keywords;

    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT
    }

    private RequestParameters(EnumSet<NativeAdAsset> desiredAssets, String keywords) {
        this.desiredAssets = desiredAssets;
        this.keywords = keywords;
    }

    public static class Builder {
        private EnumSet<NativeAdAsset> desiredAssets = EnumSet.allOf(NativeAdAsset.class);
        private String keywords;

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            this.desiredAssets = EnumSet.copyOf(assets);
            return this;
        }

        public Builder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(desiredAssets, keywords);
        }
    }
}
