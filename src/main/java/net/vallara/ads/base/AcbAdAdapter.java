/*
 * Runs one vendor load. create builds the vendor's adapter by reflection. start sets the cache
 * parameters, brings the SDK up if needed and calls requestAd, and the subclass then ends with
 * notifyAdsLoaded or notifyLoadFailed. The listener is cleared before it is called, so only the
 * first result reaches it, and destroy silences any later one.
 */
package net.vallara.ads.base;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.common.utils.LogUtils;

/**
 * Loads ads from one vendor for one adapter entry and reports the result to its listener once.
 */
public abstract class AcbAdAdapter {
    protected final Context context;
    protected final VendorConfig vendorConfig;
    private Listener listener;

    public interface Listener {
        void onAdapterFinished(AcbAdAdapter adapter, List<AcbAd> ads, AdError error);
    }

    public AcbAdAdapter(Context context, VendorConfig vendorConfig) {
        this.context = context;
        this.vendorConfig = vendorConfig;
    }

    /**
     * The vendor's adapter, or null when the vendor is not supported.
     */
    public static AcbAdAdapter create(Context context, VendorConfig vendorConfig) {
        // isSupported runs the adapter class's static initSDK gate. An absent class or a vendor
        // the gate rejects gives null here, before any constructor is tried.
        if (!VendorSupport.isSupported(context, vendorConfig.vendor)) {
            return null;
        }
        try {
            // The subclass needs a public (Context, VendorConfig) constructor. If that constructor
            // is missing or throws, the error is logged and create gives null.
            return (AcbAdAdapter) VendorSupport.adapterClass(vendorConfig.vendor)
                    .getConstructor(Context.class, VendorConfig.class).newInstance(context, vendorConfig);
        } catch (ReflectiveOperationException e) {
            LogUtils.error("Cannot create adapter " + vendorConfig.vendor.name + ": " + e);
            return null;
        }
    }

    /**
     * Requests an ad, after initializing the vendor's SDK when it is not ready yet.
     */
    public final void start(Listener listener) {
        // The listener is stored first, so a failure reported during configureCache or the SDK
        // start still reaches it.
        this.listener = listener;
        configureCache();
        if (isSdkReady()) {
            requestAd();
            return;
        }
        try {
            // The adapter class must offer a static initializeSDK(Application, Runnable) that runs
            // the runnable once ready, and requestAd then runs from there.
            Runnable request = this::requestAd;
            VendorSupport.adapterClass(vendorConfig.vendor).getMethod("initializeSDK", Application.class, Runnable.class)
                    .invoke(null, (Application) context.getApplicationContext(), request);
        } catch (ReflectiveOperationException e) {
            // Code 9 covers both a missing initializeSDK method and an exception thrown inside it.
            notifyLoadFailed(AdError.create(9, "SDK init failed " + e));
        }
    }

    protected abstract boolean isSdkReady();

    public abstract void configureCache();

    public abstract void requestAd();

    public void destroy() {
        this.listener = null;
    }

    protected void onLoadStarted() {
        LogUtils.info("AcbAdAdapter", vendorConfig.vendor.name + " load started");
    }

    protected void notifyAdsLoaded(List<AcbAd> ads) {
        finish(ads, null);
    }

    protected void notifyLoadFailed(AdError error) {
        LogUtils.warn("AcbAdAdapter", vendorConfig.vendor.name + " load failed " + error);
        // A failure hands the listener an empty list, never null, together with the error.
        finish(new ArrayList<AcbAd>(), error);
    }

    private void finish(List<AcbAd> ads, AdError error) {
        // Reading and then clearing the listener makes finish one-shot: a second result, or one
        // that arrives after destroy, finds null and is dropped.
        Listener current = this.listener;
        this.listener = null;
        if (current != null) {
            current.onAdapterFinished(this, ads, error);
        }
    }
}
