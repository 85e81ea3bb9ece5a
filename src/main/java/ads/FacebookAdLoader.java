/*
 * Starts one Facebook Audience Network banner or interstitial request and passes its outcome to a
 * LoadCallback through BannerAdListener or FacebookInterstitialListener. Each new ad object is
 * also recorded in AdCache. The listeners read this loader's logTag, container and current
 * interstitial through the static accessors, and AdLoader makes a new instance for each attempt.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class FacebookAdLoader {


    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public String logTag, placementId;
    public LinearLayout bannerContainer;

    public FacebookAdLoader() {
        logTag = "ADtestLOG:::";
        placementId = "YOUR_PLACEMENT_ID";
    }

    /**
     * 初始化横幅广告
     */
    public void loadBanner(Context context, String strBannerAdId, LinearLayout layBannerAd, LoadCallback callback) {
        try {
            AdLogger.log(logTag, "facebookBannerAd:" + strBannerAdId);
            // An empty id reports failure at once, which makes AdLoader try its next entry before
            // this call returns.
            if (TextUtils.isEmpty(strBannerAdId)) {
                callback.onResult(false);
                return;
            }

            // Any banner this loader already holds is destroyed before a new one replaces it.
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
            releaseInterstitial();
            bannerAd = new AdView(context, strBannerAdId, AdSize.BANNER_HEIGHT_50);
            AdCache.bannerAds.add(bannerAd);
            releaseBanner();
            // showFacebookAd
            AdLogger.log(logTag, "facebook--banner--showFacebookAd:" + strBannerAdId);
            bannerContainer = layBannerAd;
            bannerContainer.addView(bannerAd);
            // The container stays hidden until BannerAdListener.onAdLoaded shows it.
            bannerContainer.setVisibility(View.GONE);
            AdCache.bannerContainers.add(bannerContainer);
            BannerAdListener adListener = new BannerAdListener(this, callback);
            bannerAd.setAdListener(adListener);
            bannerAd.loadAd();
        } catch (Exception e) {
            // An exception here is only printed and the callback is not called, so the caller gets
            // no result for this attempt.
            e.printStackTrace();
        }

    }

    /**
     * 初始化插页广告
     */
    public void loadInterstitial(Context context, String strInterstitialAdId, LoadCallback callback) {
        try {
            AdLogger.log(logTag, "facebookInterstitialAd:" + strInterstitialAdId);
            if (TextUtils.isEmpty(strInterstitialAdId)) {
                callback.onResult(false);
                return;
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            releaseInterstitial();


            interstitialAd = new InterstitialAd(context, strInterstitialAdId);
            // Recorded so that AdCache.destroyInterstitials can destroy it when the next
            // interstitial loader is created.
            AdCache.interstitialAds.add(interstitialAd);
            // showFacebookAd
            AdLogger.log(logTag, "facebook--interstitial--showFacebookAd:" + strInterstitialAdId);
            FacebookInterstitialListener listener = new FacebookInterstitialListener(this, callback);
            interstitialAd.setAdListener(listener);
            // The listener shows the ad as soon as it loads, then reports success.
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getLogTag(FacebookAdLoader loader) {
        return loader.logTag;
    }

    /**
     * The listener reads the field when an event arrives, so it gets whatever interstitial this
     * loader holds then, or null.
     */
    public static InterstitialAd getInterstitial(FacebookAdLoader loader) {
        return loader.interstitialAd;
    }



    /**
     * Called with true for a loaded ad, and with false for an error or an empty id; AdLoader uses
     * it to decide whether to try its next entry.
     */
    public interface LoadCallback {
        void onResult(boolean success);
    }

    public final void releaseBanner() {

    }

    public final void releaseInterstitial() {
    }

}
