/*
 * Parses the express-ad section of a placement's configuration into typed settings. parseConfig
 * lets the base class parse the map first, then reads auto-refresh, the custom UI URLs, the switch
 * animation style and the image compression flag from the same map. createSlot and createWrapper
 * are overrides that supply express-specific pieces. The slot's size defaults to 300 by 250 and
 * can be overridden by a "size" sub-map. The wrapper reads a "showPreemption" block and builds its
 * vendor config with ExpressViewConfig.
 */
package net.vallara.ads.expressad;

import android.text.TextUtils;

import java.util.Map;

import net.vallara.ads.base.ExpressViewConfig;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.common.util.ConfigUtils;
import net.vallara.ads.placement.PlacementConfig;

public final class ExpressAd extends PlacementConfig {

    CustomUi customUi;
    private AutoRefresh autoRefresh;
    private String switchStyle;
    private boolean compressImage;

    @Override
    protected final void parseConfig(String type, String placement, Map<String, ?> dictConfig) {
        // The base class parses the same map first; the express-specific keys below are read
        // afterwards from dictConfig.
        super.parseConfig(type, placement, dictConfig);

        Map<String, Object> autoRefreshConfig = ConfigUtils.getMap(dictConfig, "autoRefresh");
        autoRefresh = new AutoRefresh(autoRefreshConfig);

        customUi = new CustomUi(dictConfig);

        // The style falls back to "SwitchStyle1" when switchAnimationStyle gives no value, and
        // compression stays off unless needCompressImage is set.
        switchStyle = ConfigUtils.getString(dictConfig, "SwitchStyle1", "switchAnimationStyle");
        compressImage = ConfigUtils.getBoolean(dictConfig, false, "needCompressImage");
    }

    @Override
    protected final Slot createSlot(String placement, Map<String, ?> dictConfig) {
        // 300 and 250 are only defaults; ExpressSlot replaces each one with a non-negative value
        // from the "size" sub-map.
        return new ExpressSlot(placement, dictConfig, 300, 250);
    }

    @Override
    protected final Wrapper createWrapper(String type, Map<String, ?> config, Slot slot) {
        // The placement type is passed as the wrapper's second argument, the parameter named
        // placement.
        return new PreemptionExpressAd(config, type, slot);
    }

    protected ExpressAd() {
        super(null, null, null);
    }

    public final class PreemptionExpressAd extends Wrapper {

        private Preemption preemption;

        protected PreemptionExpressAd(Map<String, ?> config, String placement, Slot slot) {
            super(config, placement, slot);
        }

        @Override
        protected final void initPreemption(Map<String, ?> config, String placement, Slot slot) {
            // The showPreemption sub-map is read into preemption before the base implementation
            // runs, so the field is already set when that logic executes.
            preemption = new Preemption(ConfigUtils.getMap(config, "showPreemption"));
            super.initPreemption(config, placement, slot);
        }

        @Override
        protected final VendorConfig createVendorConfig(Map<String, ?> config, String placement, Slot slot) {
            return ExpressViewConfig.create(config, placement, slot);
        }

        public final class Preemption {

            private boolean enabled = false;

            Preemption(Map<String, Object> config) {
                // Preemption stays off unless the "enable" key says otherwise.
                enabled = ConfigUtils.getBoolean(config, false, "enable");
            }
        }
    }

    public static final class ExpressSlot extends Slot {

        public ExpressViewConfig.Size size;
        private ExpressViewConfig.FlashButton flashButton;

        public ExpressSlot(String placement, Map<String, ?> dictConfig, int width, int height) {
            super(placement, dictConfig);

            // Each dimension is replaced only by a configured value of zero or more, and a
            // negative one keeps the default. For example, size {width: -1, height: 200} with
            // defaults 300 by 250 yields 300 by 200. Without a size map the defaults are used
            // unchanged.
            Map<String, Object> sizeConfig = ConfigUtils.getMap(dictConfig, "size");
            if (sizeConfig != null) {
                int configuredWidth = ConfigUtils.getInt(sizeConfig, width, "width");
                if (configuredWidth >= 0) {
                    width = configuredWidth;
                }
                int configuredHeight = ConfigUtils.getInt(sizeConfig, height, "height");
                if (configuredHeight >= 0) {
                    height = configuredHeight;
                }
            }
            size = new ExpressViewConfig.Size(width, height);

            // Flash button defaults when keys are absent: enabled true, needBubble false,
            // animationCount -1 and animationInterval 1000.
            Map<String, Object> flashButtonConfig = ConfigUtils.getMap(dictConfig, "flashButton");
            flashButton = new ExpressViewConfig.FlashButton();
            flashButton.enabled = ConfigUtils.getBoolean(flashButtonConfig, true, "enable");
            flashButton.needBubble = ConfigUtils.getBoolean(flashButtonConfig, false, "needBubble");
            flashButton.animationCount = ConfigUtils.getInt(flashButtonConfig, -1, "animationCount");
            flashButton.animationInterval = ConfigUtils.getInt(flashButtonConfig, 1000, "animationInterval");
        }
    }

    public static final class AutoRefresh {

        private final boolean defaultEnabled;
        private final int defaultInterval;

        final boolean enabled;
        final int interval;

        AutoRefresh(Map<String, Object> config) {
            // Auto-refresh is off and the interval is 10 unless the autoRefresh map sets enable or
            // interval.
            defaultEnabled = false;
            defaultInterval = 10;

            enabled = ConfigUtils.getBoolean(config, defaultEnabled, "enable");
            interval = ConfigUtils.getInt(config, defaultInterval, "interval");
        }
    }

    public static final class CustomUi {

        final ExpressUiUrls urls;

        private CustomUi(Map<String, ?> dictConfig) {
            // A non-empty "default" URL under customUiRemoteUrl wins and is shared by every size.
            // Only when it is null or empty are the small, normal and large URLs read, and each of
            // those defaults to an empty string.
            String customUiRemoteUrl = ConfigUtils.getString(dictConfig, "", "customUiRemoteUrl", "default");
            if (!TextUtils.isEmpty(customUiRemoteUrl))
                urls = new ExpressUiUrls(customUiRemoteUrl);
            else {
                customUiRemoteUrl = ConfigUtils.getString(dictConfig, "", "customUiRemoteUrl", "small");
                String customUiRemoteUrlForNormal = ConfigUtils.getString(dictConfig, "", "customUiRemoteUrl", "normal");
                String customUiRemoteUrlForLarge = ConfigUtils.getString(dictConfig, "", "customUiRemoteUrl", "large");
                urls = new ExpressUiUrls(customUiRemoteUrl, customUiRemoteUrlForNormal, customUiRemoteUrlForLarge);
            }
        }
    }
}
