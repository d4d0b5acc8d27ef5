/*
 * Base of every loaded ad. It stamps the load time at construction, judges expiry against its
 * vendor config's expireSeconds, and lets release run destroy at most once.
 */
package net.vallara.ads.base;

import android.os.SystemClock;

/**
 * An ad loaded by a vendor adapter. It expires after its vendor's cache time and is destroyed once
 * on release.
 */
public abstract class AcbAd {
    protected final VendorConfig vendorConfig;
    protected boolean released;
    /**
     * elapsedRealtime keeps counting during deep sleep and ignores changes to the wall clock, so
     * expiry is unaffected when the user sets the time.
     */
    private final long loadTime = SystemClock.elapsedRealtime();

    public AcbAd(VendorConfig vendorConfig) {
        this.vendorConfig = vendorConfig;
    }

    public VendorConfig getVendorConfig() {
        return vendorConfig;
    }

    public boolean isExpired() {
        // Example: expireSeconds 3600 expires the ad once more than 3,600,000 ms have passed. The
        // 1000L keeps the product in long, so even Integer.MAX_VALUE does not overflow.
        return SystemClock.elapsedRealtime() - loadTime > vendorConfig.expireSeconds * 1000L;
    }

    public final void release() {
        if (!released) {
            released = true;
            destroy();
        }
    }

    protected void destroy() {
    }
}
