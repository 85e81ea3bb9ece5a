/*
 * Starts the Facebook Audience Network SDK at most once while it is uninitialized, and logs the
 * result message the SDK reports.
 */
package app.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookInit implements  AudienceNetworkAds.InitListener {


    /**
     * 初始化
     */
    public static void initializeIfNeeded(Context mContext) {
        // When the SDK already reports itself initialized, this does nothing, so repeated calls
        // from AdManager.initMintegral start no second initialization.
        if (!AudienceNetworkAds.isInitialized(mContext)) {
            AudienceNetworkAds.buildInitSettings(mContext)
                    .withInitListener(new FacebookInit())
                    .initialize();
        }
    }


    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
    }


}
