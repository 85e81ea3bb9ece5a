// Plain stand-in of the Audience Network SDK for running under Robolectric: only the members the
// app calls. Ads fill only for placement ids a run registers through AudienceNetworkAds.fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded, shown, destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The result arrives later on the main looper; nothing arrives once destroyed.
     */
    public void loadAd() {
        final boolean filled = AudienceNetworkAds.isFilled(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            loaded = filled;
            if (listener == null) return;
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("No fill"));
            }
        });
    }

    /**
     * Shows only a loaded, live ad, once.
     */
    public boolean show() {
        if (!loaded || shown || destroyed) return false;
        shown = true;
        if (listener != null) listener.onInterstitialDisplayed(this);
        return true;
    }

    public boolean isShown() {
        return shown;
    }

    public void destroy() {
        destroyed = true;
    }
}
