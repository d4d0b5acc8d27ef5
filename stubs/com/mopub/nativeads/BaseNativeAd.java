// Stand-in for MoPub's BaseNativeAd, which is not served here: an ad's content, which reports its
// impressions and clicks to one listener.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    protected NativeEventListener nativeEventListener;

    public interface NativeEventListener {
        void onAdImpressed(View view);

        void onAdClicked(View view);
    }

    public void setNativeEventListener(NativeEventListener listener) {
        this.nativeEventListener = listener;
    }

    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();
}
