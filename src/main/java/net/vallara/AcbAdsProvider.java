/*
 * Gives each install one fixed random number: the first call draws it and saves it in the
 * library's own SharedPreferences file, and every later call and launch reads it back from there.
 */
package net.vallara;

import android.content.SharedPreferences;

import java.util.Random;

import net.vallara.ads.common.utils.AppEnv;

/**
 * Per-install values of the ads library.
 */
public final class AcbAdsProvider {
    private static final String PREFS = "acb_ads";
    private static final String SAMPLING_KEY = "sampling_value";

    /**
     * A value in [0, 1), drawn once per install and kept.
     */
    public static synchronized float getSamplingValue() {
        // Mode 0 is Context.MODE_PRIVATE. AppEnv.init must have run first, because getContext is
        // null until then.
        SharedPreferences prefs = AppEnv.getContext().getSharedPreferences(PREFS, 0);
        if (!prefs.contains(SAMPLING_KEY)) {
            // commit writes the value synchronously. Together with the synchronized method, this
            // keeps two first callers from each storing a different draw.
            prefs.edit().putFloat(SAMPLING_KEY, new Random().nextFloat()).commit();
        }
        return prefs.getFloat(SAMPLING_KEY, 0f);
    }
}
