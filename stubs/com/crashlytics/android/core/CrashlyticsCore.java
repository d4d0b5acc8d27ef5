// Stand-in for Crashlytics' CrashlyticsCore, which is not served here: it logs the exception
// instead of reporting it.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    private static final CrashlyticsCore INSTANCE = new CrashlyticsCore();

    public static CrashlyticsCore getInstance() {
        return INSTANCE;
    }

    public void logException(Throwable throwable) {
        Log.e("CrashlyticsCore", "logException", throwable);
    }
}
