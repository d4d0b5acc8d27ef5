// Stand-in for MoPub's SDK entry point, which is not served here: initialization finishes on the
// main looper.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    private static volatile boolean initialized = false;

    public static void initializeSdk(Context context, final Runnable onInitialized) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                onInitialized.run();
            }
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
