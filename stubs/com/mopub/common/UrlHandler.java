// Stand-in for MoPub's UrlHandler, which is not served here: it opens a URL with an ACTION_VIEW
// intent, and ignores "about:" URLs when asked to.
package com.mopub.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.EnumSet;

public class UrlHandler {
    private final EnumSet<UrlAction> actions;

    private UrlHandler(EnumSet<UrlAction> actions) {
        this.actions = actions;
    }

    /**
     * Only IGNORE_ABOUT_SCHEME is checked in this stub; any other URL goes to ACTION_VIEW whatever
     * actions were supported, unlike MoPub, which picks among them.
     */
    public void handleUrl(Context context, String url) {
        if (actions.contains(UrlAction.IGNORE_ABOUT_SCHEME) && url.startsWith("about:")) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class Builder {
        private final EnumSet<UrlAction> actions = EnumSet.noneOf(UrlAction.class);

        public Builder withSupportedUrlActions(UrlAction first, UrlAction... others) {
            actions.add(first);
            for (UrlAction action : others) {
                actions.add(action);
            }
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler(actions);
        }
    }
}
