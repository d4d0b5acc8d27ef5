/*
 * Parses one adapter entry map into the vendor name, placement ids and keyword map. The three
 * cache numbers start at 0 and are set afterwards through setCacheParams, as FakeConfigs does.
 */
package net.vallara.ads.base;

import java.util.List;
import java.util.Map;

import net.vallara.ads.common.util.ConfigUtils;

/**
 * One adapter entry of a placement: the vendor, its placement ids and keywords, and the cache
 * parameters its adapter sets.
 */
public class VendorConfig {
    public final Vendor vendor;
    public final String[] placementIds;
    public final Map<String, Object> keywordInfo;
    public int expireSeconds;
    public int maxCount;
    public int loadCount;

    public VendorConfig(Map<String, ?> config) {
        // A missing or non-string "vendor" falls back to the default passed here.
        this.vendor = new Vendor(ConfigUtils.getString(config, "", "vendor"));
        List<?> ids = ConfigUtils.getList(config, "placementIds");
        // A missing or non-list "placementIds" gives an empty array, because getList returns an
        // empty list.
        this.placementIds = ids.toArray(new String[0]);
        // keywordInfo is null when "keywords" is absent or not a map. AdKeywords.toKeywordString
        // accepts that null.
        this.keywordInfo = ConfigUtils.getMap(config, "keywords");
    }

    public void setCacheParams(int expireSeconds, int maxCount, int loadCount) {
        this.expireSeconds = expireSeconds;
        this.maxCount = maxCount;
        this.loadCount = loadCount;
    }

    public static final class Vendor {
        public final String name;

        Vendor(String name) {
            this.name = name;
        }
    }
}
