/*
 * Drives the MopubNativeAdapter directly through AcbAdAdapter.create, outside any placement. Each
 * finish callback adds its ads and non-null errors to the test's lists, so one test can check
 * several loads in order. It covers the error codes for bad configs and for an SDK answer that is
 * not a StaticNativeAd. It also covers binding an ad into a container view: the required views,
 * impression and click reports, the AdChoice icon, unbinding, and releasing twice.
 */
package net.vallara.ads.adadapter.MopubNativeAdapter;

import static net.vallara.ads.AdsTestSupport.idle;
import static net.vallara.ads.AdsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.AcbAd;
import net.vallara.ads.base.AcbAdAdapter;
import net.vallara.ads.base.AcbNativeAd;
import net.vallara.ads.base.AdError;
import net.vallara.ads.base.ContainerView.AcbNativeAdContainerView;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.VendorConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MopubNativeAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<AcbAd> ads = new ArrayList<>();
    private final List<AdError> errors = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Starts the library with an empty config so adapters run with default settings.
        start("{}");
    }

    private AcbAdAdapter begin(String adapterJson) {
        AcbAdAdapter adapter = AcbAdAdapter.create(app, new VendorConfig(new Gson().fromJson(adapterJson, Map.class)));
        adapter.start(new AcbAdAdapter.Listener() {
            @Override
            public void onAdapterFinished(AcbAdAdapter finished, List<AcbAd> loaded, AdError error) {
                // loaded is added even on error, so an empty error path must still pass a list.
                ads.addAll(loaded);
                if (error != null) {
                    errors.add(error);
                }
            }
        });
        return adapter;
    }

    private void load(String adapterJson) {
        begin(adapterJson);
        // Running the looper lets the posted load and its callback finish before the next load,
        // which keeps errors in load order.
        idle();
    }

    @Test
    public void loadErrorsReachTheListener() throws Exception {
        load("{'vendor': 'MopubNative', 'placementIds': []}");
        load("{'vendor': 'MopubNative', 'placementIds': ['']}");
        // The SDK answers a live request with an ad that is not a StaticNativeAd.
        AcbAdAdapter adapter = begin("{'vendor': 'MopubNative', 'placementIds': ['unit-a']}");
        // Only one task runs, so the request is made but the SDK's own answer is not yet
        // delivered; the test answers in its place.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Reflection reaches the adapter's MoPubNative and its network listener so a crafted
        // NativeAd can be delivered.
        Field mopubNative = MopubNativeAdapter.class.getDeclaredField("mopubNative");
        mopubNative.setAccessible(true);
        Field listener = MoPubNative.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((MoPubNative.MoPubNativeNetworkListener) listener.get(mopubNative.get(adapter))).onNativeLoad(new NativeAd(new BaseNativeAd() {
            public void prepare(View view) {
            }

            public void clear(View view) {
            }

            public void destroy() {
            }
        }));
        idle();
        // The three errors are, in order, those of no ids, an empty id and the non-static answer.
        assertEquals(15, errors.get(0).code);
        assertEquals(AdError.VENDOR_ERROR, errors.get(1).code);
        assertEquals("MopubNative: EMPTY_AD_UNIT_ID", errors.get(1).message);
        assertEquals(0, errors.get(2).code);
        // None of the three loads produced an ad.
        assertTrue(ads.isEmpty());
    }

    private AcbNativeAdContainerView container(boolean title, boolean icon, boolean primary) {
        // Title, icon and primary views are set only when asked for; the other slots always get
        // plain views.
        AcbNativeAdContainerView container = new AcbNativeAdContainerView(app);
        container.setViews(new FrameLayout(app), title ? new TextView(app) : null, icon ? new AcbNativeAdIconView(app) : null,
                primary ? new AcbNativeAdPrimaryView(app) : null, new FrameLayout(app), new View(app));
        return container;
    }

    @Test
    public void aBoundAdShowsItsTitleAndReportsImpressionsAndClicks() throws Exception {
        load("{'vendor': 'MopubNative', 'placementIds': ['unit-a']}");
        MopubNativeAd ad = (MopubNativeAd) ads.get(0);
        ad.setNativeAdListener(new AcbNativeAd.NativeAdListener() {
            @Override
            public void onAdImpression(AcbNativeAd impressed) {
                events.add("impression");
            }

            @Override
            public void onAdClicked(AcbNativeAd clicked) {
                events.add("click");
            }
        });
        // Filling fails without a title view, and also with a title but no primary view.
        assertFalse(container(false, true, true).fillNativeAd(ad));
        assertFalse(container(true, false, false).fillNativeAd(ad));
        AcbNativeAdContainerView container = container(true, false, true);
        // A title and a primary view are enough; the icon view is optional.
        assertTrue(container.fillNativeAd(ad));
        assertEquals("Ad unit-a", container.getAdTitleView().getText().toString());
        container.getContentView().performClick();
        // By the time the content view is clicked, one impression has been reported, followed by
        // the click.
        assertEquals(List.of("impression", "click"), events);

        ImageView icon = (ImageView) container.getAdChoiceView().getChildAt(0);
        // The AdChoice icon is 15 dp on each side, converted to pixels by the screen density.
        int side = Math.round(15 * app.getResources().getDisplayMetrics().density);
        assertEquals(side, icon.getLayoutParams().width);
        assertTrue(icon.getDrawable().getIntrinsicWidth() > 0);
        icon.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Clicking the icon opens a view intent for the unit's privacy page.
        assertEquals("https://ads.example.com/unit-a/privacy", opened.getDataString());

        ad.unbindView();
        // Unbinding removes the click listener the fill put on the content view.
        assertFalse(container.getContentView().hasOnClickListeners());
        ad.release();
        // A second release must not throw.
        ad.release();
        assertTrue(container.fillNativeAd(ad));
        // A released ad can still be filled again, and the AdChoice view ends with one icon, not
        // two.
        assertEquals(1, container.getAdChoiceView().getChildCount());
        // Filling again reports no second impression.
        assertEquals(2, events.size());
    }
}
