// Plain stand-in of the Audience Network SDK for running under Robolectric: only the members the
// app calls. Ads fill only for placement ids a run registers through AudienceNetworkAds.fill.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
