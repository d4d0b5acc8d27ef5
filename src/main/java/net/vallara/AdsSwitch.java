/*
 * Answers on/off questions from the "adsSwitch" section of AdsConfig. isEnabled covers named
 * switches, and the shared Controller covers whole ad formats; the two use opposite defaults.
 */
package net.vallara;

import java.util.Locale;

import net.vallara.ads.base.config.AdsConfig;

/**
 * Switches under "adsSwitch" in the config: named switches default to off, format switches to on.
 */
public final class AdsSwitch {

    public static boolean isEnabled(String name) {
        return AdsConfig.getBoolean(false, "adsSwitch", name);
    }

    public static final class Controller {
        private static final Controller INSTANCE = new Controller();

        public static Controller getInstance() {
            return INSTANCE;
        }

        public boolean canRequest(AdFormats.Format format, int count, String placement) {
            // NATIVE checks adsSwitch.native. Locale.ENGLISH keeps the lowercasing the same under
            // every device locale, for example a Turkish one, which would otherwise change the
            // letter I.
            return AdsConfig.getBoolean(true, "adsSwitch", format.name().toLowerCase(Locale.ENGLISH));
        }
    }
}
