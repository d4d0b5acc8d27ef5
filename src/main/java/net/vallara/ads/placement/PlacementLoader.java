/*
 * Caches one placement's ads and refills the cache by a waterfall. preload starts at the first
 * adapter config, and loadNext creates and starts one adapter at a time. Each adapter's
 * onAdapterFinished adds its ads and calls loadNext again, until the cache holds target ads or the
 * configs run out. The field next is both the cursor and the running flag, so a preload during a
 * run only changes context and target and queues its callback. fetch and putBack move ads out of
 * and back into the same list.
 */
package net.vallara.ads.placement;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.vallara.ads.base.AcbAd;
import net.vallara.ads.base.AcbAdAdapter;
import net.vallara.ads.base.AdError;

/**
 * The cache of one placement's loaded ads. preload runs the placement's adapters in list order (a
 * waterfall) until enough ads are cached. Used on the main thread.
 */
public class PlacementLoader implements AcbAdAdapter.Listener {
    public final PlacementConfig config;
    private final List<AcbAd> ads = new ArrayList<>();
    private final List<Runnable> waiting = new ArrayList<>();
    private Context context;
    private int target;
    // Index of the next adapter to try, or -1 while no waterfall runs.
    private int next = -1;

    PlacementLoader(PlacementConfig config) {
        this.config = config;
    }

    /**
     * Takes up to count unexpired ads out of the cache; expired ones are released. extras is not
     * used by this loader.
     */
    public List<AcbAd> fetch(int count, Object extras, String placementName) {
        dropExpired();
        // count must not be negative, because subList rejects a negative end; zero gives an empty
        // list. The copy is taken before removeAll, since changing ads would invalidate a subList
        // view.
        List<AcbAd> result = new ArrayList<>(ads.subList(0, Math.min(count, ads.size())));
        ads.removeAll(result);
        return result;
    }

    public void putBack(List<AcbAd> list) {
        // Returned ads go after the cached ones, and their expiry is checked only at the next
        // fetch or preload.
        ads.addAll(list);
    }

    public void preload(Context context, int count) {
        preload(context, count, null);
    }

    /**
     * As preload(context, count); onDone runs once the waterfall has ended.
     */
    public void preload(Context context, int count, Runnable onDone) {
        if (onDone != null) {
            waiting.add(onDone);
        }
        // The newest context and target apply even while a waterfall runs, because loadNext reads
        // them at its next step.
        this.context = context;
        this.target = count;
        dropExpired();
        if (next < 0) {
            next = 0;
            loadNext();
        }
    }

    private void loadNext() {
        if (ads.size() >= target || next >= config.wrappers.size()) {
            next = -1;
            // The callbacks are copied and the list cleared before any of them runs. A callback
            // that calls preload again starts a new run, and its own callback lands in the emptied
            // list rather than in the one being iterated.
            List<Runnable> done = new ArrayList<>(waiting);
            waiting.clear();
            for (Runnable runnable : done) {
                runnable.run();
            }
            return;
        }
        // next is advanced before start, so the finish callback moves to the following config. For
        // configs [A, B] and target 1: if A gives no ad, B starts; B's one ad then ends the run.
        AcbAdAdapter adapter = AcbAdAdapter.create(context, config.wrappers.get(next++).vendorConfig);
        if (adapter == null) {
            loadNext();
        } else {
            adapter.start(this);
        }
    }

    @Override
    public void onAdapterFinished(AcbAdAdapter adapter, List<AcbAd> loaded, AdError error) {
        adapter.destroy();
        // loaded must not be null, since addAll would throw.
        ads.addAll(loaded);
        loadNext();
    }

    private void dropExpired() {
        for (Iterator<AcbAd> it = ads.iterator(); it.hasNext(); ) {
            AcbAd ad = it.next();
            if (ad.isExpired()) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                it.remove();
                ad.release();
            }
        }
    }

    /**
     * Releases every cached ad.
     */
    void release() {
        for (AcbAd ad : ads) {
            ad.release();
        }
        ads.clear();
    }
}
