/*
 * Sends a misuse message to LogUtils.error, so it shows at error level under the "AcbAds" tag.
 */
package net.vallara.ads.base.tridentlog;

import net.vallara.ads.common.utils.LogUtils;

/**
 * Reports a misuse of the library that a developer should see while debugging.
 */
final class DebugWarning {

    static void report(String message) {
        LogUtils.error(message);
    }
}
