/*
 * Entry point for the ad code. One lazily made instance fetches the remote ad configuration,
 * starts the Facebook and Mintegral SDKs, and begins banner or interstitial loads by creating an
 * AdLoader per request. Loaders and the config callback work through the static state of
 * AdStrategyManager and AdCache rather than through fields of this object.
 */
package ads;

import android.content.Context;
import android.widget.LinearLayout;

import app.facebook.FacebookInit;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

public class AdManager {

    public static AdManager instance;
    public Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    public void loadConfig(String channelId, String host) {
        AdConfigClient.getInstance(context).fetchConfig(channelId, host);
        // The listener is set after the request is queued; both calls go to the same
        // AdConfigClient instance.
        AdConfigClient.getInstance(context).setListener(new ConfigCallback(this));
    }


    /**
     * Static accessor that ConfigCallback uses to reach this manager's context.
     */
    public static Context getContext(AdManager manager) {
        return manager.context;
    }


    /**
     * Whether ads are enabled
     */
    public boolean isAdsEnabled() {
        return AdStrategyManager.getInstance(context).isShowScreenAd();
    }



    /**
     * Initialize Mintegral related configuration
     *
     * @param appId  App ID
     * @param appKey App Key
     */
    public void initMintegral(String appId, String appKey) {
        // Facebook's Audience Network is started first, and only if it is not yet initialized.
        // Mintegral's init then runs with a configuration map built from the given id and key, and
        // SdkInitListener only logs its outcome.
        FacebookInit.initializeIfNeeded(context);
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        //call the init method to complete the SDK initialization operation
        sdk.init(sdk.getMTGConfigurationMap(appId, appKey), context, new SdkInitListener(this));
    }

    /**
     * Ad loading entry
     */
    public void showBanner(Context mContext, String tabAds, String adType, LinearLayout layContainer) {
        // Each call makes a fresh loader with its own progress state; nothing here keeps a
        // reference to it after loadNext starts the chain.
        new AdLoader(mContext, tabAds, adType, layContainer).loadNext();
    }


    public void showInterstitial(Context mContext, String tabAds, String adType) {
        // The interstitial constructor also destroys the interstitials kept in AdCache before
        // loading.
        new AdLoader(mContext, tabAds, adType).loadNext();
    }


    /**
     * Destroy ads
     */
    public void destroyAds() {
        AdCache.destroyInterstitials();
    }

    /**
     * The Context from the first call is kept for the life of the process.
     */
    public static AdManager getInstance(Context mContext) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(mContext);
                }
            }
        }
        return instance;
    }


}
