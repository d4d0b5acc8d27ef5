/*
 * Maps a vendor name to an adapter class by naming convention and calls that class's static
 * initSDK gate by reflection. AcbAdAdapter uses both to create adapters and to start SDKs.
 */
package net.vallara.ads.base;

import android.content.Context;

import net.vallara.ads.common.utils.LogUtils;

/**
 * Finds a vendor's adapter class, "MopubNative" in net.vallara.ads.adadapter.MopubNativeAdapter,
 * and asks its static initSDK(Context) gate.
 */
public final class VendorSupport {

    static Class<?> adapterClass(VendorConfig.Vendor vendor) throws ClassNotFoundException {
        // Example: "MopubNative" resolves to
        // net.vallara.ads.adadapter.MopubNativeAdapter.MopubNativeAdapter, a class inside a
        // package of the same name.
        String name = vendor.name + "Adapter";
        return Class.forName("net.vallara.ads.adadapter." + name + "." + name);
    }

    public static boolean isSupported(Context context, VendorConfig.Vendor vendor) {
        try {
            return (Boolean) adapterClass(vendor).getMethod("initSDK", Context.class).invoke(null, context);
        } catch (ReflectiveOperationException e) {
            LogUtils.warn("VendorSupport", "Vendor not supported: " + vendor.name + " " + e);
            return false;
        }
    }
}
