// Plain stand-in of the Mintegral SDK for running under Robolectric: only the members the app
// calls. Interstitials fill only for unit ids a run registers through InterstitialHandler.fill.
package com.mintegral.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail();
}
