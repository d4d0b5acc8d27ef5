/*
 * Turns a placement's config map into typed fields. The constructor calls parseConfig, which reads
 * the flags, builds the slot through createSlot, then builds one Wrapper per map in "adapters"
 * through createWrapper. Subclasses override these factories to build their own slot and wrapper
 * types; ExpressViewConfig, for instance, expects an ExpressAd.ExpressSlot.
 */
package net.vallara.ads.placement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.common.util.ConfigUtils;

/**
 * A placement's config map, parsed: its standby and deduplicate flags, its slot and one Wrapper per
 * entry of its "adapters" list, in list order.
 */
public class PlacementConfig {
    public final Standby standby = new Standby();
    public final List<Wrapper> wrappers = new ArrayList<>();
    public String name;
    public boolean deduplicate;
    public Slot slot;

    public PlacementConfig(String type, String placement, Map<String, ?> dictConfig) {
        // parseConfig runs inside the constructor, so a subclass override runs before the
        // subclass's own field initializers and sees those fields at their default values.
        parseConfig(type, placement, dictConfig);
    }

    public static PlacementConfig create(String type, String name, Map<String, ?> map) {
        // A null map gives null rather than an empty placement, which
        // BasePlacementCache.createLoader treats as no loader.
        return map == null ? null : new PlacementConfig(type, name, map);
    }

    @SuppressWarnings("unchecked")
    protected void parseConfig(String type, String placement, Map<String, ?> dictConfig) {
        this.name = placement;
        this.standby.enabled = ConfigUtils.getBoolean(dictConfig, false, "standby", "enable");
        this.deduplicate = ConfigUtils.getBoolean(dictConfig, false, "deduplicate");
        // The slot is built before the wrappers, because each wrapper receives it.
        this.slot = createSlot(placement, dictConfig);
        for (Object adapter : ConfigUtils.getList(dictConfig, "adapters")) {
            // Entries that are not maps are skipped, so a malformed entry drops out without
            // failing the whole placement.
            if (adapter instanceof Map) {
                this.wrappers.add(createWrapper(type, (Map<String, ?>) adapter, this.slot));
            }
        }
    }

    protected Slot createSlot(String placement, Map<String, ?> dictConfig) {
        return new Slot(placement, dictConfig);
    }

    protected Wrapper createWrapper(String type, Map<String, ?> config, Slot slot) {
        return new Wrapper(config, type, slot);
    }

    public static final class Standby {
        /**
         * Set from "standby.enable", and false when that key is absent.
         */
        public boolean enabled;
    }

    /**
     * Where the placement's ads are shown. Subclasses read their sizes from the placement's map.
     */
    public static class Slot {
        public Slot(String placement, Map<String, ?> dictConfig) {
        }
    }

    /**
     * One adapter entry and the vendor config made from it.
     */
    public static class Wrapper {
        public final VendorConfig vendorConfig;

        protected Wrapper(Map<String, ?> config, String placement, Slot slot) {
            // initPreemption runs before createVendorConfig, and both run inside the constructor,
            // so subclass overrides see their own fields uninitialized.
            initPreemption(config, placement, slot);
            this.vendorConfig = createVendorConfig(config, placement, slot);
        }

        protected void initPreemption(Map<String, ?> config, String placement, Slot slot) {
        }

        protected VendorConfig createVendorConfig(Map<String, ?> config, String placement, Slot slot) {
            return new VendorConfig(config);
        }
    }
}
