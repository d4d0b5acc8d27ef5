/*
 * Builds a fake ad's vendor config through the same VendorConfig parsing as a real adapter entry,
 * with vendor "Fake" and the placement name as its only id.
 */
package net.vallara.ads.fake;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.base.VendorConfig;

/**
 * The vendor config of the fake ads that stand in when the switches ask for them.
 */
public final class FakeConfigs {

    public static VendorConfig create(String placementName) {
        Map<String, Object> config = new HashMap<>();
        config.put("vendor", "Fake");
        // String.valueOf turns a null placement name into "null" instead of failing.
        config.put("placementIds", Collections.singletonList(String.valueOf(placementName)));
        VendorConfig vendorConfig = new VendorConfig(config);
        // Integer.MAX_VALUE seconds is roughly 68 years, so AcbAd.isExpired stays false. maxCount
        // and loadCount are both 1.
        vendorConfig.setCacheParams(Integer.MAX_VALUE, 1, 1);
        return vendorConfig;
    }
}
