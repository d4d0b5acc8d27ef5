// Stand-in for MoPub's MoPubNative, which is not served here. It plays the ad server's part: on the
// main looper it answers a request with a StaticNativeAd made from the ad unit id, the keywords and
// the assets asked for, and fails on an empty ad unit id or when no renderer is registered.
package com.mopub.nativeads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.nativeads.RequestParameters.NativeAdAsset;

public class MoPubNative {
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Each call replaces the one renderer here, while MoPub keeps every registered renderer and
     * picks one per ad.
     */
    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest(final RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onNativeFail(NativeErrorCode.EMPTY_AD_UNIT_ID);
                } else if (renderer == null) {
                    listener.onNativeFail(NativeErrorCode.NO_RENDERER);
                } else {
                    listener.onNativeLoad(new NativeAd(serve(parameters)));
                }
            }
        });
    }

    private StaticNativeAd serve(RequestParameters parameters) {
        String base = "https://ads.example.com/" + Uri.encode(adUnitId);
        StaticNativeAd ad = new StaticNativeAd();
        if (parameters.desiredAssets.contains(NativeAdAsset.TITLE)) {
            ad.title = "Ad " + adUnitId;
        }
        if (parameters.desiredAssets.contains(NativeAdAsset.TEXT)) {
            ad.text = TextUtils.isEmpty(parameters.keywords) ? "An ad for everyone" : "An ad for " + parameters.keywords;
        }
        if (parameters.desiredAssets.contains(NativeAdAsset.ICON_IMAGE)) {
            ad.iconImageUrl = base + "/icon.png";
        }
        if (parameters.desiredAssets.contains(NativeAdAsset.MAIN_IMAGE)) {
            ad.mainImageUrl = base + "/main.png";
        }
        if (parameters.desiredAssets.contains(NativeAdAsset.CALL_TO_ACTION_TEXT)) {
            ad.callToAction = "Learn more";
        }
        ad.privacyInformationIconClickThroughUrl = base + "/privacy";
        return ad;
    }

    public void destroy() {
        listener = null;
    }
}
