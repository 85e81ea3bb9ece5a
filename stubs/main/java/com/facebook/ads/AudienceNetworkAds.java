// Plain stand-in of the Audience Network SDK for running under Robolectric: only the members the
// app calls. Ads fill only for placement ids a run registers through AudienceNetworkAds.fill.
package com.facebook.ads;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AudienceNetworkAds {

    private static boolean initialized;
    // The run's registry: placement ids that load; every other id fails with "No fill".
    private static final Set<String> fills = new HashSet<>();

    public static synchronized void fill(String placementId) {
        fills.add(placementId);
    }

    /**
     * Forgets the fills and the initialized state.
     */
    public static synchronized void reset() {
        fills.clear();
        initialized = false;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    static synchronized boolean isFilled(String placementId) {
        return fills.contains(placementId);
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final String message;

        InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            if (listener != null) {
                listener.onInitialized(new InitResult("Initialized"));
            }
        }
    }
}
