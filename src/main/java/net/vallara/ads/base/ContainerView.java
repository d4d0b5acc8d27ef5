/*
 * Groups the view types of a native ad layout. The app builds an AcbNativeAdContainerView, hands
 * it its views with setViews, and then calls fillNativeAd, which lets the ad check those views and
 * bind to them. Config is an empty holder for per-placement settings.
 */
package net.vallara.ads.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views an app lays out for a native ad.
 */
public final class ContainerView {

    /**
     * Per-placement layout settings of a container.
     */
    public static final class Config {
    }

    /**
     * The type alone marks this image view as the one for the ad's icon, telling it apart from the
     * main image view.
     */
    public static class AcbNativeAdIconView extends ImageView {
        public AcbNativeAdIconView(Context context) {
            super(context);
        }
    }

    /**
     * The type alone marks this image view as the one for the ad's main image.
     */
    public static class AcbNativeAdPrimaryView extends ImageView {
        public AcbNativeAdPrimaryView(Context context) {
            super(context);
        }
    }

    /**
     * Holds the app's content view and the ad's views inside it.
     */
    public static class AcbNativeAdContainerView extends FrameLayout {
        private View contentView;
        private TextView adTitleView;
        private AcbNativeAdIconView adIconView;
        private AcbNativeAdPrimaryView adPrimaryView;
        private ViewGroup adChoiceView;
        private View adCornerView;

        public AcbNativeAdContainerView(Context context) {
            super(context);
        }

        /**
         * Only content becomes a child of this frame; the other views are stored but not added.
         * Any of them may be null, and the ad's hasMissingViews decides which ones it needs.
         */
        public void setViews(View content, TextView title, AcbNativeAdIconView icon, AcbNativeAdPrimaryView primary, ViewGroup adChoice, View corner) {
            // Clearing first keeps a repeated setViews from stacking two content views in the
            // frame.
            removeAllViews();
            addView(content);
            this.contentView = content;
            this.adTitleView = title;
            this.adIconView = icon;
            this.adPrimaryView = primary;
            this.adChoiceView = adChoice;
            this.adCornerView = corner;
        }

        /**
         * Binds the ad, or refuses it with false when this container lacks a view the ad needs.
         */
        public boolean fillNativeAd(AcbNativeAd ad) {
            if (ad.hasMissingViews(this)) {
                return false;
            }
            // Binding runs only after the check passes, so bindContainerView can rely on the views
            // its ad requires being set.
            ad.bindContainerView(this);
            return true;
        }

        public View getContentView() {
            return contentView;
        }

        public TextView getAdTitleView() {
            return adTitleView;
        }

        public AcbNativeAdIconView getAdIconView() {
            return adIconView;
        }

        public AcbNativeAdPrimaryView getAdPrimaryView() {
            return adPrimaryView;
        }

        public ViewGroup getAdChoiceView() {
            return adChoiceView;
        }

        public View getAdCornerView() {
            return adCornerView;
        }
    }
}
