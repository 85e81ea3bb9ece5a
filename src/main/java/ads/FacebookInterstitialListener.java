/*
 * Relays Facebook interstitial events for one FacebookAdLoader. A loaded ad is shown at once and
 * reported as success, an error is reported as failure, and a dismissed ad is destroyed; other
 * events are only logged.
 */
package ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

// 插页广告监听器（外部类）
public class FacebookInterstitialListener implements InterstitialAdListener {
    public  final FacebookAdLoader owner;
    public  final FacebookAdLoader.LoadCallback callback;

    public FacebookInterstitialListener(FacebookAdLoader owner,FacebookAdLoader.LoadCallback callback ) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--interstitial--onAdClicked:" + ad.getPlacementId());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--interstitial----onAdLoaded:" + ad.getPlacementId());
        // When the owner holds no interstitial, nothing is shown and no result is reported, so
        // AdLoader takes no further step.
        if (FacebookAdLoader.getInterstitial(owner) != null) {
            FacebookAdLoader.getInterstitial(owner).show();
            callback.onResult(true);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--interstitial----onError" + adError.getErrorMessage());
        // Failure lets AdLoader go on to its next ad id.
        callback.onResult(false);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--interstitial--onInterstitialDismissed:" + ad.getPlacementId());
        if (FacebookAdLoader.getInterstitial(owner) != null) {
            // The destroyed ad stays in AdCache.interstitialAds until destroyInterstitials empties
            // that list.
            FacebookAdLoader.getInterstitial(owner).destroy();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--interstitial--Interstitial ad displayed.:" + ad.getPlacementId());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--interstitial----onLoggingImpression:" + ad.getPlacementId());
    }
}
