/*
 * Starts MoPub's SDK and, once MoPub reports it is done, posts the caller's callback to the given
 * handler. The callback therefore runs on that handler's thread and not on the thread MoPub calls
 * back on.
 */
package net.vallara.ads.adadapter;

import android.app.Application;
import android.os.Handler;

import com.mopub.common.MoPub;

/**
 * Initializes MoPub's SDK and posts the caller's callback on its handler once that is done.
 */
public final class SdkInitializer {

    public static void initialize(Application application, final Runnable callBack, final Handler handler) {
        MoPub.initializeSdk(application, new Runnable() {
            @Override
            public void run() {
                handler.post(callBack);
            }
        });
    }

    public static boolean isInitialized() {
        return MoPub.isSdkInitialized();
    }
}
