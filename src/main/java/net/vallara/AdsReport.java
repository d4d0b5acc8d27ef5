/*
 * Logs, under the "AcbAdsReport" tag, how many ads each fetch returned for a placement, through
 * one shared Recorder.
 */
package net.vallara;

import java.util.List;

import net.vallara.ads.common.utils.LogUtils;

/**
 * Reports what each fetch handed out.
 */
public final class AdsReport {

    public static final class Recorder {
        private static final Recorder INSTANCE = new Recorder();

        public static Recorder getInstance() {
            return INSTANCE;
        }

        /**
         * ads must not be null. An empty list logs a count of 0.
         */
        public void onAdsFetched(String placement, List<?> ads) {
            LogUtils.info("AcbAdsReport", "fetched " + ads.size() + " ads for " + placement);
        }
    }
}
