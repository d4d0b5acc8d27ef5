// Stand-in for MoPub's NativeAd, which is not served here: it holds a loaded ad and passes its
// impressions and clicks on to the app's listener.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener listener;

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    public NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
        baseNativeAd.setNativeEventListener(new BaseNativeAd.NativeEventListener() {
            @Override
            public void onAdImpressed(View view) {
                if (listener != null) {
                    listener.onImpression(view);
                }
            }

            @Override
            public void onAdClicked(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    /**
     * Only the listener is dropped in this stub; the wrapped ad is not destroyed, unlike MoPub's
     * NativeAd.destroy, which destroys it too.
     */
    public void destroy() {
        listener = null;
    }
}
