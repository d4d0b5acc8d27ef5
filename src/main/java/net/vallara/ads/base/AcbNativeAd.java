/*
 * Base native ad. Subclasses override the getters they can fill. ContainerView.fillNativeAd first
 * asks hasMissingViews and only then calls bindContainerView. Impressions and clicks reach the app
 * through notifyImpression and notifyClicked, which do nothing until setNativeAdListener has been
 * called.
 */
package net.vallara.ads.base;

import android.view.View;

import java.util.Collections;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdContainerView;

/**
 * A native ad: its texts and images, which the app shows in an AcbNativeAdContainerView. The
 * getters give null for what the vendor does not supply.
 */
public abstract class AcbNativeAd extends AcbAd {
    private NativeAdListener listener;

    public interface NativeAdListener {
        void onAdImpression(AcbNativeAd ad);

        void onAdClicked(AcbNativeAd ad);
    }

    public AcbNativeAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return null;
    }

    public String getText() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getCallToActionText() {
        return null;
    }

    public String getSocialContext() {
        return null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public boolean isReady() {
        return true;
    }

    public boolean hasMissingViews(AcbNativeAdContainerView containerView) {
        // By default only a title view is required. A container without one makes fillNativeAd
        // return false without binding anything.
        return containerView.getAdTitleView() == null;
    }

    public void unbindView() {
    }

    /**
     * Empty here, so bindContainerView registers nothing unless a subclass overrides this.
     */
    protected void registerViewForInteraction(View view, List<View> list) {
    }

    /**
     * Shows the title and registers the content view for impressions and clicks.
     */
    protected void bindContainerView(AcbNativeAdContainerView containerView) {
        // The title view is non-null here only because fillNativeAd checked hasMissingViews first.
        // A subclass that relaxes that check must also change this line.
        containerView.getAdTitleView().setText(getTitle());
        // The content view is both the view that is registered and the only view in the clickable
        // list.
        registerViewForInteraction(containerView.getContentView(), Collections.singletonList(containerView.getContentView()));
    }

    protected final void notifyImpression() {
        // A null listener is allowed, and events raised before setNativeAdListener are dropped.
        if (listener != null) {
            listener.onAdImpression(this);
        }
    }

    protected final void notifyClicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }
}
