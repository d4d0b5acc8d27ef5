/*
 * Sends ad lifecycle events to a TridentLogger. It maps internal event names to log names and
 * builds the ad id, vendor and metadata fields from a parameter map. One shared instance, created
 * through Holder, reads its on/off switch and request sampling rate from AdsConfig on a worker
 * thread. Each logEvent call posts to the shared handler and then hands off to a ThreadUtils
 * worker, so events are written later and the enabled and sampled flags are read at that time.
 * Request and cancel events are written only for sampled installs. ad_chance records each chance
 * name so that later show, click and can-show events can be checked against it when debug logging
 * is on.
 */
package net.vallara.ads.base.tridentlog;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.vallara.AcbAdsProvider;
import net.vallara.ads.base.VendorUtils;
import net.vallara.ads.base.config.AdsConfig;
import net.vallara.ads.common.utils.AppEnv;
import net.vallara.ads.common.utils.LogUtils;
import net.vallara.ads.common.utils.ThreadUtils;
import net.vallara.trident.TridentLogger;

public final class TridentLogEventManager {
    /**
     * Ad chance names already logged through ad_chance; only the debug checks for show, click and
     * can-show read it.
     */
    Set<String> loggedAdChances;
    TridentLogger tridentLogger;
    /**
     * Master switch. It is true from construction and later replaced by app.trident.totalEnabled;
     * while it is false, logEvent drops every event.
     */
    boolean enabled;
    /**
     * Whether this install writes request and cancel events. It stays false until the
     * constructor's worker compares the sampling value with sampleRate.
     */
    boolean sampled;
    /**
     * Request sampling rate from config, reset to 0.1 when outside 0 to 1, and attached to sampled
     * events as sample_rate.
     */
    float sampleRate;

    /**
     * params must be non-null because every field is read from it. A supplied meta object is
     * modified in place with the properties added below.
     */
    public final void logEvent(final String eventName, final Map<String, String> params, final JsonObject meta) {
        // Posting to the handler and then running on a worker means nothing is logged within the
        // caller's own call.
        ThreadUtils.HandlerHolder.getInstance().handler.post(new Runnable() {
            public final void run() {
                ThreadUtils.execute(new Runnable() {
                    public final void run() {
                        if (TridentLogEventManager.this.enabled) {
                            JsonObject jsonObject;
                            if (meta != null) {
                                jsonObject = meta;
                            } else {
                                jsonObject = new JsonObject();
                            }
                            jsonObject.addProperty("acbadsversion", AdsConfig.getAdsVersion());
                            String adType = params.get("ad_type");
                            String adChance = params.get("ad_chance");
                            String vendor = params.get("vendor");
                            String placementName = params.get("placement_name");
                            String id0 = params.get("id0");
                            String id1 = params.get("id1");
                            String id2 = params.get("id2");
                            // Joins the id parts with underscores and skips an empty id1 or id2:
                            // id0 "a", id1 "" and id2 "c" give "a_c". A null id0 is appended as
                            // the text "null".
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(id0);
                            if (!TextUtils.isEmpty(id1)) {
                                stringBuilder.append("_").append(id1);
                            }
                            if (!TextUtils.isEmpty(id2)) {
                                stringBuilder.append("_").append(id2);
                            }
                            String adId = stringBuilder.toString();
                            String vendorInfo = "";
                            // vendorInfo joins the two parts VendorUtils.parseVendor returns.
                            // adapterversion adds the cached string keyed by the vendor name
                            // lower-cased in the English locale, so vendor "Xyz" parsed as
                            // ("p","q") gives "p_q_" plus the value under "xyz".
                            if (!TextUtils.isEmpty(vendor)) {
                                Pair<String, String> pair = VendorUtils.parseVendor(vendor);
                                vendorInfo = pair.first + "_" + pair.second;
                                jsonObject.addProperty("adapterversion", vendorInfo + "_" + AdsConfig.getCachedString(vendor.toLowerCase(Locale.ENGLISH)));
                            }
                            // Event names not matched below are dropped without logging.
                            switch (eventName) {
                                case "ad_chance":
                                    if (LogUtils.isDebugEnabled()) {
                                        LogUtils.debug("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + adType + "; adChance====>" + adChance + "; meta====>" + jsonObject);
                                    }
                                    TridentLogEventManager.this.tridentLogger.log("ad_chance", adType, null, null, adChance, null, jsonObject);
                                    // Recorded after logging so that show, click and can-show
                                    // events for the same chance pass the debug checks below.
                                    TridentLogEventManager.this.loggedAdChances.add(adChance);
                                    return;
                                // All three adapter events go out under the single log name
                                // ad_request, so the original name survives only in the debug
                                // line. Unsampled installs return without logging.
                                case "adapter_success":
                                case "adapter_request":
                                case "adapter_failed":
                                    if (TridentLogEventManager.this.sampled) {
                                        if (LogUtils.isDebugEnabled()) {
                                            LogUtils.debug("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + adType + "; vendor====>" + vendorInfo + "; placement====>" + placementName + "; adid====>" + adId + "; meta====>" + jsonObject);
                                        }
                                        // sample_rate is added only to sampled events, so readers
                                        // of the log can scale the counts back up.
                                        jsonObject.addProperty("sample_rate", TridentLogEventManager.this.sampleRate);
                                        TridentLogEventManager.this.tridentLogger.log("ad_request", adType, vendorInfo, placementName, null, adId, jsonObject);
                                        return;
                                    }
                                    return;
                                case "strategy_cancel":
                                    if (TridentLogEventManager.this.sampled) {
                                        if (LogUtils.isDebugEnabled()) {
                                            LogUtils.debug("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + adType + "; vendor====>" + vendorInfo + "; placement====>" + placementName + "; adid====>" + adId + "; meta====>" + jsonObject);
                                        }
                                        jsonObject.addProperty("sample_rate", TridentLogEventManager.this.sampleRate);
                                        // Carries the same vendor, placement and ad id fields as
                                        // ad_request, but no ad chance.
                                        TridentLogEventManager.this.tridentLogger.log("ad_waterfall_cancel", adType, vendorInfo, placementName, null, adId, jsonObject);
                                        return;
                                    }
                                    return;
                                case "ad_show_success":
                                    if (LogUtils.isDebugEnabled()) {
                                        LogUtils.debug("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + adType + "; vendor====>" + vendorInfo + "; placement====>" + placementName + "; adChance====>" + adChance + "; adid====>" + adId + "; meta====>" + jsonObject);
                                        // Checked only when debug logging is on. A show for a
                                        // chance never recorded through ad_chance raises a debug
                                        // warning, but the event is still logged.
                                        if (!TridentLogEventManager.this.loggedAdChances.contains(adChance)) {
                                            DebugWarning.report("没有调用 logAdChance 或 logAdChanceStart / End 报告展示机会就展示了广告！Ad chance ==> " + adChance);
                                        }
                                    }
                                    TridentLogEventManager.this.tridentLogger.log("ad_show", adType, vendorInfo, placementName, adChance, adId, jsonObject);
                                    return;
                                case "ad_click":
                                    if (LogUtils.isDebugEnabled()) {
                                        LogUtils.debug("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + adType + "; vendor====>" + vendorInfo + "; placement====>" + placementName + "; adChance====>" + adChance + "; adid====>" + adId + "; meta====>" + jsonObject);
                                        if (!TridentLogEventManager.this.loggedAdChances.contains(adChance)) {
                                            DebugWarning.report("没有调用 logAdChance 或 logAdChanceStart / End 报告展示机会就点击了广告！Ad chance ==> " + adChance);
                                        }
                                    }
                                    // Clicks are logged whether or not the chance was recorded;
                                    // the check above only warns.
                                    TridentLogEventManager.this.tridentLogger.log("ad_click", adType, vendorInfo, placementName, adChance, adId, jsonObject);
                                    return;
                                case "rewarded_video_can_show":
                                    if (LogUtils.isDebugEnabled()) {
                                        LogUtils.debug("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + adType + "; adChance====>" + adChance + "; meta====>" + jsonObject);
                                        if (!TridentLogEventManager.this.loggedAdChances.contains(adChance)) {
                                            DebugWarning.report("没有调用 logAdChance 或 logAdChanceStart / End 报告展示机会，就调用 logAdCanShow(ad, \"AdChanceName\") Ad chance ==> " + adChance);
                                        }
                                    }
                                    // Logged as ad_can_show with vendor, placement and ad id, the
                                    // same fields as ad_show.
                                    TridentLogEventManager.this.tridentLogger.log("ad_can_show", adType, vendorInfo, placementName, adChance, adId, jsonObject);
                                    return;
                                default:
                                    return;
                            }
                        }
                    }
                }, "AcbTridentLogEventManager");
            }
        });
    }

    /**
     * Sets enabled and the chance set at once, then creates the logger and reads config on a
     * worker. Events handled before that worker finishes see enabled true and sampled false.
     */
    private TridentLogEventManager() {
        this.enabled = true;
        this.loggedAdChances = new HashSet<>();
        ThreadUtils.execute(new Runnable() {
            public final void run() {
                TridentLogEventManager.this.tridentLogger = new TridentLogger(AppEnv.getContext());
                float sampling = AcbAdsProvider.getSamplingValue();
                // Config paths of the values read below
                String[] samplingRatePath = {"app", "trident", "requestSamplingRate"};
                // The config getter's own default is 0.1, so a missing setting samples at 0.1.
                TridentLogEventManager.this.sampleRate = AdsConfig.getFloat(samplingRatePath);
                String[] totalEnabledPath = {"app", "trident", "totalEnabled"};
                TridentLogEventManager.this.enabled = AdsConfig.getBoolean(true, totalEnabledPath);
                LogUtils.info("tridentsampling", "sampling   " + sampling + "  configSampling  " + TridentLogEventManager.this.sampleRate);
                // Out-of-range rates fall back to 0.1; for example, a configured 1.5 or -0.2
                // becomes 0.1.
                if (TridentLogEventManager.this.sampleRate < 0.0f || TridentLogEventManager.this.sampleRate > 1.0f) {
                    TridentLogEventManager.this.sampleRate = 0.1f;
                }
                // Example: a sampling value of 0.05 with rate 0.1 makes this install sampled; a
                // value of 0.3 does not.
                TridentLogEventManager.this.sampled = sampling < TridentLogEventManager.this.sampleRate;
                // The logger-wide switch follows the app's tracking setting. It is separate from
                // enabled, which only gates this manager.
                TridentLogger.setEnabled(AppEnv.isTrackingEnabled());
            }
        }, "AcbTridentLogEventManager");
    }

    /**
     * Changes the TridentLogger-wide switch on a worker thread; this object's enabled flag is left
     * unchanged.
     */
    public final void setTridentEnabled(final boolean tridentEnabled) {
        ThreadUtils.execute(new Runnable() {
            public final void run() {
                TridentLogger.setEnabled(tridentEnabled);
            }
        }, "AcbTridentLogEventManager");
    }

    public static final class Holder {
        /**
         * Created when Holder is first initialised, which the JVM does once, so the constructor's
         * worker task also starts only once.
         */
        private static final TridentLogEventManager INSTANCE = new TridentLogEventManager();

        public static TridentLogEventManager getInstance() {
            return INSTANCE;
        }
    }
}
