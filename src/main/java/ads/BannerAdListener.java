/*
 * Receives Facebook banner events for one FacebookAdLoader and turns load success or failure into
 * a LoadCallback result; clicks and impressions are only logged.
 */
package ads;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

// Banner广告监听器（外部类）
public class BannerAdListener implements AdListener {
    public final FacebookAdLoader owner;
    public final FacebookAdLoader.LoadCallback callback;

    public BannerAdListener(FacebookAdLoader owner, FacebookAdLoader.LoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--banner--onAdClicked");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--banner--onAdLoaded");
        // The container was hidden when the view was added, so it becomes visible only once an ad
        // has actually loaded.
        owner.bannerContainer.setVisibility(View.VISIBLE);
        callback.onResult(true);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--banner--onError:" + adError.getErrorMessage());
        // A false result lets AdLoader move on to its next ad id.
        callback.onResult(false);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        AdLogger.log(FacebookAdLoader.getLogTag(owner), "facebook--banner--onLoggingImpression");
    }
}
