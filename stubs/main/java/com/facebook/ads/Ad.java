// Plain stand-in of the Audience Network SDK for running under Robolectric: only the members the
// app calls. Ads fill only for placement ids a run registers through AudienceNetworkAds.fill.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
