/*
 * Loads a Mintegral interstitial for a unit id and shows it as soon as it loads. The Callback gets
 * true right after show and false for an empty id or a failed load. The handler lives in a field,
 * so a new load replaces the one held before.
 */
package mintegral;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.out.InterstitialHandler;

import ads.AdLogger;

public class MintegralAdLoader {

    public InterstitialHandler interstitialAd;
    /**
     * Prefix for every log line this loader writes.
     */
    public String logTag = "ADtestLOG:::";

    /**
     * 初始化插页广告
     */
    public void loadInterstitial(Context context, String unitId, Callback callback) {
        try {
            AdLogger.log(logTag, "mintegralInterstitialAd:" + unitId);
            // An empty id reports failure right away.
            if (TextUtils.isEmpty(unitId)) {
                callback.onResult(false);
                return;
            }
            interstitialAd = new InterstitialHandler(context, unitId);
            interstitialAd.setInterstitialListener(new InterstitialHandler.Listener() {
                @Override
                public void onInterstitialLoadSuccess() {
                    AdLogger.log(logTag, "mintegral--interstitial--onLoadSuccess:" + unitId);
                    // Shown as soon as it loads, like the Facebook interstitial.
                    interstitialAd.show();
                    callback.onResult(true);
                }

                @Override
                public void onInterstitialLoadFail(String message) {
                    AdLogger.log(logTag, "mintegral--interstitial--onLoadFail:" + message);
                    callback.onResult(false);
                }

                @Override
                public void onInterstitialShowSuccess() {
                    AdLogger.log(logTag, "mintegral--interstitial--onShowSuccess:" + unitId);
                }
            });
            // preload starts the load, and the listener set above receives the outcome.
            interstitialAd.preload();
        } catch (Exception e) {
            // An exception here is only printed, and the callback is not called.
            e.printStackTrace();
        }
    }

    /**
     * Receives true once the loaded ad is shown, false when the id is empty or the load fails.
     */
    public interface Callback {
        void onResult(boolean success);
    }
}
