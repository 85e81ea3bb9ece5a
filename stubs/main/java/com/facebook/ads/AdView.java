// Plain stand-in of the Audience Network SDK for running under Robolectric: only the members the
// app calls. Ads fill only for placement ids a run registers through AudienceNetworkAds.fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The result arrives later on the main looper; nothing arrives once destroyed.
     */
    public void loadAd() {
        final boolean filled = AudienceNetworkAds.isFilled(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("No fill"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
