// Plain stand-in of the Mintegral SDK for running under Robolectric: only the members the app
// calls. Interstitials fill only for unit ids a run registers through InterstitialHandler.fill.
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public class MIntegralSDKFactory {
    private static final MIntegralSDK sdk = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return sdk;
    }
}
