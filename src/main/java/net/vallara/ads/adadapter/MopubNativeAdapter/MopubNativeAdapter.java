/*
 * Loads MoPub native ads for one placement and passes each success on as a MopubNativeAd.
 * requestAd checks the placement id and vendor support on the calling thread, then posts the SDK
 * work to the shared handler. That work builds a MoPubNative with load and fail callbacks, asks
 * for five assets and starts the request. destroy posts to the same handler, so the MoPubNative is
 * created and torn down on one thread in posting order. requestId pairs each RequestTracker.start
 * with the end call in either callback.
 */
package net.vallara.ads.adadapter.MopubNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.vallara.ads.adadapter.SdkInitializer;
import net.vallara.ads.base.AcbAd;
import net.vallara.ads.base.AcbAdAdapter;
import net.vallara.ads.base.AdError;
import net.vallara.ads.base.AdKeywords;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.base.VendorSupport;
import net.vallara.ads.base.tracking.RequestTracker;
import net.vallara.ads.common.utils.LogUtils;
import net.vallara.ads.common.utils.ThreadUtils;

public class MopubNativeAdapter extends AcbAdAdapter {
    /**
     * Assigned on the handler thread inside requestAd and set to null there by destroy; it is null
     * before the first request.
     */
    private MoPubNative mopubNative;
    /**
     * Token from RequestTracker.start, ended in whichever load callback fires.
     */
    private String requestId;

    public MopubNativeAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    public static boolean initSDK(Context context) {
        // Devices below API 16 (Jelly Bean) are rejected with a warning, and false tells the
        // caller not to create ads.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            LogUtils.warn("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            return false;
        } else {
            return true;
        }
    }

    public static void initializeSDK(Application application, Runnable callBack) {
        // Hands SdkInitializer the same shared handler that requestAd and destroy post to.
        SdkInitializer.initialize(application, callBack, ThreadUtils.HandlerHolder.getInstance().handler);
    }

    @Override
    protected final boolean isSdkReady() {
        return SdkInitializer.isInitialized();
    }

    @Override
    public final void configureCache() {
        this.vendorConfig.setCacheParams(3600, 4, 1);
    }

    @Override
    public final void requestAd() {
        // Only placementIds[0] is used later. An empty array fails at once with error code 15
        // without touching the SDK.
        if (this.vendorConfig.placementIds.length <= 0) {
            LogUtils.warn("Mopub adapter must have PlamentId");
            notifyLoadFailed(AdError.create(15));
        } else if (VendorSupport.isSupported(this.context, this.vendorConfig.vendor)) {
            // All SDK calls happen in this posted runnable, so requestAd returns before any load
            // result.
            ThreadUtils.HandlerHolder.getInstance().handler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        MopubNativeAdapter.this.mopubNative = new MoPubNative(MopubNativeAdapter.this.context, MopubNativeAdapter.this.vendorConfig.placementIds[0], new MoPubNative.MoPubNativeNetworkListener() {
                            @Override
                            public final void onNativeLoad(NativeAd nativeAd) {
                                RequestTracker.end(MopubNativeAdapter.this.requestId);
                                // A null ad or a non-static ad type is reported as a failure here,
                                // so MopubNativeAd always receives a StaticNativeAd from this
                                // path.
                                if (nativeAd == null || !(nativeAd.getBaseNativeAd() instanceof StaticNativeAd)) {
                                    LogUtils.error("onLoad().onNativeLoad() nativeAd null");
                                    MopubNativeAdapter.this.notifyLoadFailed(AdError.create(0, "Expected StaticNativeAd but is not"));
                                    return;
                                }
                                LogUtils.debug("MopubAdapter_TAG", "mopub nativead load success");
                                MopubNativeAd mopubNativeAd = new MopubNativeAd(MopubNativeAdapter.this.vendorConfig, MopubNativeAdapter.this.context, nativeAd);
                                // Each successful load delivers a list holding exactly this one
                                // ad.
                                List<AcbAd> ads = new ArrayList<>();
                                ads.add(mopubNativeAd);
                                MopubNativeAdapter.this.notifyAdsLoaded(ads);
                            }

                            @Override
                            public final void onNativeFail(NativeErrorCode nativeErrorCode) {
                                RequestTracker.end(MopubNativeAdapter.this.requestId);
                                // The failure carries the vendor name and the SDK's error code
                                // text.
                                MopubNativeAdapter.this.notifyLoadFailed(AdError.create(MopubNativeAdapter.this.vendorConfig.vendor.name, nativeErrorCode.toString()));
                            }
                        });
                    } catch (Throwable th) {
                        // If the constructor throws, the failure is reported as code 9 with the
                        // stack trace and the method returns before any renderer or request setup.
                        MopubNativeAdapter.this.notifyLoadFailed(AdError.create(9, "Unexpected exception " + Log.getStackTraceString(th)));
                        return;
                    }
                    EnumSet<RequestParameters.NativeAdAsset> assets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE);
                    RequestParameters.Builder builder = new RequestParameters.Builder().desiredAssets(assets);
                    // Keywords from the vendor config are attached only when the built string is
                    // non-empty.
                    String keywords = AdKeywords.toKeywordString(MopubNativeAdapter.this.vendorConfig.keywordInfo);
                    if (!TextUtils.isEmpty(keywords)) {
                        LogUtils.info("MopubNative", "keywords" + keywords);
                        builder.keywords(keywords);
                    }
                    RequestParameters requestParameters = builder.build();
                    // A static renderer is registered on the MoPubNative before makeRequest is
                    // called.
                    MopubNativeAdapter.this.mopubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(0).build()));
                    try {
                        // onLoadStarted and the tracker start both run just before makeRequest, so
                        // requestId is already set when a callback ends it.
                        MopubNativeAdapter.this.onLoadStarted();
                        MopubNativeAdapter.this.requestId = RequestTracker.start("adapter_request_async", "vendor", "MOPUBNATIVE");
                        MopubNativeAdapter.this.mopubNative.makeRequest(requestParameters);
                    } catch (Exception e) {
                        MopubNativeAdapter.this.notifyLoadFailed(AdError.create(9, "Unexpected exception " + Log.getStackTraceString(e)));
                    }
                }
            });
        } else {
            notifyLoadFailed(AdError.create(14));
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Posted to the same handler as requestAd's work, so a request runnable posted earlier
        // runs before this one and its MoPubNative is then destroyed.
        ThreadUtils.HandlerHolder.getInstance().handler.post(new Runnable() {
            @Override
            public final void run() {
                if (MopubNativeAdapter.this.mopubNative != null) {
                    MopubNativeAdapter.this.mopubNative.destroy();
                    MopubNativeAdapter.this.mopubNative = null;
                }
            }
        });
    }
}
