// Plain stand-in of the Mintegral SDK for running under Robolectric: only the members the app
// calls. Interstitials fill only for unit ids a run registers through InterstitialHandler.fill.
package com.mintegral.msdk;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    public static final String APP_ID = "appId";
    public static final String APP_KEY = "appKey";

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    /**
     * Succeeds when both the app id and the app key are non-empty.
     */
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        boolean ok = config != null && !TextUtils.isEmpty(config.get(APP_ID))
                && !TextUtils.isEmpty(config.get(APP_KEY));
        if (listener == null) return;
        if (ok) {
            listener.onInitSuccess();
        } else {
            listener.onInitFail();
        }
    }
}
