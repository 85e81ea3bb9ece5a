// Plain stand-in of the Audience Network SDK for running under Robolectric: only the members the
// app calls. Ads fill only for placement ids a run registers through AudienceNetworkAds.fill.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    public final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
