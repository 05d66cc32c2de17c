/*
 * Caches the talisman groups built from the local order store and hands each rebuild to registered
 * listeners. getData builds lazily. requestData always rebuilds on the calling thread and posts
 * the result to the main looper, where every listener receives it. reload is clearCache followed
 * by requestData. One instance is kept per application context.
 */
package oms.mmc.fu.core.data.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.core.lingfu.LingFuDataUtils;
import oms.mmc.fu.core.ui.creator.DadeFuyunItemsCreator;

/**
 * Holds the nine talisman groups with their box states from the local order store, and tells the
 * listeners on the main thread when they have been built again.
 */
public class FuDataManager {
    private static FuDataManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FuDataListener> listeners = new ArrayList<>();
    private List<List<DadeFuyunItemsCreator.LingFuWrapper>> data;

    private FuDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FuDataManager getInstance(Context context) {
        // A different application context replaces the instance, and the old listeners and cache
        // go with it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FuDataManager(context);
        }
        return instance;
    }

    /** The groups last built; built now when the cache is empty. */
    public List<List<DadeFuyunItemsCreator.LingFuWrapper>> getData() {
        if (data == null) {
            data = LingFuDataUtils.buildLingFuWrappers(context);
        }
        return data;
    }

    public void requestData() {
        data = LingFuDataUtils.buildLingFuWrappers(context);
        // The build is captured so listeners get this exact list even if data is cleared or
        // rebuilt before the post runs.
        final List<List<DadeFuyunItemsCreator.LingFuWrapper>> loaded = data;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating over a copy lets a listener add or remove listeners during its
                // callback without ConcurrentModificationException.
                for (FuDataListener l : new ArrayList<>(listeners)) {
                    l.onDataLoaded(loaded);
                }
            }
        });
    }

    public void reload() {
        clearCache();
        requestData();
    }

    public void clearCache() {
        data = null;
    }

    public void addListener(FuDataListener listener) {
        // Adding the same listener twice keeps one entry, so it is told once per build.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FuDataListener listener) {
        listeners.remove(listener);
    }
}
