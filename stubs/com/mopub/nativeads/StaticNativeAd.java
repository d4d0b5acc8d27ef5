// Stand-in for MoPub's StaticNativeAd, which is not served here: an ad of plain texts and image
// URLs. prepare reports the impression at once and makes the view clickable.
package com.mopub.nativeads;

import android.view.View;

public class StaticNativeAd extends BaseNativeAd {
    String title;
    String text;
    String iconImageUrl;
    String mainImageUrl;
    String callToAction;
    String privacyInformationIconImageUrl;
    String privacyInformationIconClickThroughUrl;
    private boolean destroyed = false;

    /**
     * This stub's prepare reports the impression and wires clicks itself, and clear and destroy
     * act too; MoPub's StaticNativeAd leaves all three empty for its subclasses.
     */
    @Override
    public void prepare(final View view) {
        if (destroyed) {
            return;
        }
        if (nativeEventListener != null) {
            nativeEventListener.onAdImpressed(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (nativeEventListener != null) {
                    nativeEventListener.onAdClicked(clicked);
                }
            }
        });
    }

    @Override
    public void clear(View view) {
        view.setOnClickListener(null);
        view.setClickable(false);
    }

    @Override
    public void destroy() {
        destroyed = true;
        nativeEventListener = null;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getPrivacyInformationIconImageUrl() {
        return privacyInformationIconImageUrl;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return privacyInformationIconClickThroughUrl;
    }
}
