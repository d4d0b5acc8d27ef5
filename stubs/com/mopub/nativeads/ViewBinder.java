// Stand-in for MoPub's ViewBinder, which is not served here: the layout an ad renderer fills.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;

    private ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public ViewBinder build() {
            return new ViewBinder(layoutId);
        }
    }
}
