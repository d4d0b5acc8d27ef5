/*
 * Wraps a loaded MoPub native ad as an AcbNativeAd. It reads the text and image URLs from the ad's
 * StaticNativeAd form and forwards the SDK's impression and click events to the base class
 * notifiers. bindContainerView prepares the container's content view for SDK tracking and adds a
 * privacy icon to the ad-choice slot. unbindView clears that tracking, and destroy releases both
 * SDK objects. The five asset getters return null when the wrapped ad is not a StaticNativeAd.
 */
package net.vallara.ads.adadapter.MopubNativeAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.common.util.Drawables;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;

import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.base.ContainerView.AcbNativeAdContainerView;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.common.utils.LogUtils;

public final class MopubNativeAd extends AcbNativeAd {
    /**
     * Content view last passed to prepare. It is set in bindContainerView and reset to null in
     * unbindView, and unbindView checks it to decide whether there is anything to clear.
     */
    private View contentView;
    private Context context;
    private NativeAd nativeAd;
    /**
     * StaticNativeAd form of nativeAd, or null when the SDK returned another BaseNativeAd type.
     * The adapter in this package constructs this class only after checking for StaticNativeAd.
     */
    private StaticNativeAd staticNativeAd;

    public MopubNativeAd(VendorConfig vendorConfig, Context context, NativeAd nativeAd) {
        super(vendorConfig);
        this.context = context;
        this.nativeAd = nativeAd;
        if (nativeAd != null) {
            BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
            // Downcasts only when the base ad is static, so the getters below return null instead
            // of throwing ClassCastException.
            this.staticNativeAd = baseNativeAd instanceof StaticNativeAd ? (StaticNativeAd) baseNativeAd : null;
        } else {
            this.staticNativeAd = null;
        }
        // The listener is registered on the NativeAd wrapper, and its callbacks are routed to the
        // base class's notifyImpression and notifyClicked.
        this.nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public final void onImpression(View view) {
                MopubNativeAd.this.notifyImpression();
            }

            @Override
            public final void onClick(View view) {
                LogUtils.info("AcbMopubNativeAd", "onAdClick");
                MopubNativeAd.this.notifyClicked();
            }
        });
    }

    @Override
    public final String getTitle() {
        return this.staticNativeAd == null ? null : this.staticNativeAd.getTitle();
    }

    @Override
    public final String getText() {
        return this.staticNativeAd == null ? null : this.staticNativeAd.getText();
    }

    @Override
    public final String getIconUrl() {
        return this.staticNativeAd == null ? null : this.staticNativeAd.getIconImageUrl();
    }

    @Override
    public final String getMainImageUrl() {
        return this.staticNativeAd == null ? null : this.staticNativeAd.getMainImageUrl();
    }

    @Override
    public final String getCallToActionText() {
        return this.staticNativeAd == null ? null : this.staticNativeAd.getCallToAction();
    }

    @Override
    public final String getSocialContext() {
        return "";
    }

    @Override
    public final String getAdvertiserName() {
        return null;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean hasMissingViews(AcbNativeAdContainerView containerView) {
        AcbNativeAdIconView adIconView = containerView.getAdIconView();
        AcbNativeAdPrimaryView adPrimaryView = containerView.getAdPrimaryView();
        ViewGroup adChoiceView = containerView.getAdChoiceView();
        View adCornerView = containerView.getAdCornerView();
        View adTitleView = containerView.getAdTitleView();
        return adChoiceView == null || adCornerView == null || adTitleView == null
                || adIconView == null && adPrimaryView == null;
    }

    @Override
    public final void unbindView() {
        // With no bound view, unbinding twice or before any bind does nothing.
        if (this.contentView != null) {
            this.staticNativeAd.clear(this.contentView);
            this.staticNativeAd.setNativeEventListener(null);
            this.contentView = null;
        }
    }

    @Override
    protected final void destroy() {
        // Base cleanup runs first, then both the wrapper and the inner static ad are destroyed.
        super.destroy();
        this.nativeAd.destroy();
        this.staticNativeAd.destroy();
    }

    @Override
    protected final void registerViewForInteraction(View view, List<View> list) {
    }

    @Override
    protected final void bindContainerView(final AcbNativeAdContainerView containerView) {
        super.bindContainerView(containerView);
        // Once the base class has marked this ad released, the SDK binding is skipped, so a
        // destroyed ad is not prepared again.
        if (!this.released) {
            this.staticNativeAd.prepare(containerView.getContentView());
            this.contentView = containerView.getContentView();
            if (containerView.getAdChoiceView() != null) {
                final ImageView imageView = new ImageView(containerView.getContext());
                String privacyInformationIconImageUrl = this.staticNativeAd.getPrivacyInformationIconImageUrl();
                final String privacyInformationIconClickThroughUrl = this.staticNativeAd.getPrivacyInformationIconClickThroughUrl();
                // With no icon URL from the ad, the SDK's bundled privacy drawable is used;
                // otherwise the image is loaded from the URL into the view.
                if (TextUtils.isEmpty(privacyInformationIconImageUrl)) {
                    imageView.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(containerView.getContext()));
                } else {
                    NativeImageHelper.loadImageView(privacyInformationIconImageUrl, imageView);
                }
                // The icon gets a click handler only when the ad supplies a click-through URL. The
                // handler lets the SDK open that URL in a browser or follow it as a deep link, as
                // the listed actions allow.
                if (privacyInformationIconClickThroughUrl != null) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            new UrlHandler.Builder().withSupportedUrlActions(UrlAction.IGNORE_ABOUT_SCHEME, UrlAction.OPEN_NATIVE_BROWSER, UrlAction.OPEN_IN_APP_BROWSER, UrlAction.HANDLE_SHARE_TWEET, UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK, UrlAction.FOLLOW_DEEP_LINK).build().handleUrl(containerView.getContext(), privacyInformationIconClickThroughUrl);
                        }
                    });
                }
                // The ad-choice container is shown before the icon is added to it.
                containerView.getAdChoiceView().setVisibility(View.VISIBLE);
                // The icon is a 15dp square. At density 2.0 that is 30 x 30 px.
                int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, containerView.getContext().getResources().getDisplayMetrics());
                containerView.getAdChoiceView().addView(imageView, iconSize, iconSize);
            }
        }
    }
}
