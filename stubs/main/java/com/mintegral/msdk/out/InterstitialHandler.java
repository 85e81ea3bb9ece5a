// Plain stand-in of the Mintegral SDK for running under Robolectric: only the members the app
// calls. Interstitials fill only for unit ids a run registers through InterstitialHandler.fill.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class InterstitialHandler {
    // The run's registry: unit ids that load; every other id fails with "No fill".
    private static final Set<String> fills = new HashSet<>();

    private final String unitId;
    private Listener listener;
    private boolean loaded, shown;

    public static synchronized void fill(String unitId) {
        fills.add(unitId);
    }

    public static synchronized void reset() {
        fills.clear();
    }

    public InterstitialHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The result arrives later on the main looper.
     */
    public void preload() {
        final boolean filled;
        synchronized (InterstitialHandler.class) {
            filled = fills.contains(unitId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            if (listener == null) return;
            if (filled) {
                listener.onInterstitialLoadSuccess();
            } else {
                listener.onInterstitialLoadFail("No fill");
            }
        });
    }

    /**
     * Shows only a loaded ad, once.
     */
    public void show() {
        if (!loaded || shown) return;
        shown = true;
        if (listener != null) listener.onInterstitialShowSuccess();
    }

    public boolean isShown() {
        return shown;
    }

    public interface Listener {
        void onInterstitialLoadSuccess();

        void onInterstitialLoadFail(String message);

        void onInterstitialShowSuccess();
    }
}
