package net.vallara.ads.expressad;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds either one url for all sizes or one url per size. The constructor used decides which is
 * filled, and the other stays null or empty.
 */
public final class ExpressUiUrls {

    /**
     * The remote url for express ads ui shared by all sizes
     */
    String url;

    /**
     * The remote url for express ads ui by size
     */
    Map<Size, String> urlsBySize = new HashMap<>();

    ExpressUiUrls(String url) {
        this.url = url;
    }

    /**
     * Each per-size url is stored as given, including empty strings.
     */
    ExpressUiUrls(String urlForSmall, String urlForNormal, String urlForLarge) {
        urlsBySize.put(Size.SMALL, urlForSmall);
        urlsBySize.put(Size.NORMAL, urlForNormal);
        urlsBySize.put(Size.LARGE, urlForLarge);
    }

    private enum Size {
        SMALL, NORMAL, LARGE
    }
}
