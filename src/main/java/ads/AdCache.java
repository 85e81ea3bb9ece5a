/*
 * Keeps app-wide static lists of the ad views, interstitials and containers that FacebookAdLoader
 * creates, so they outlive the loader that made them. Only the interstitial list is emptied here,
 * by destroyInterstitials, which AdLoader's interstitial constructor and AdManager.destroyAds
 * call.
 */
package ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AdCache {

    public static List<InterstitialAd> interstitialAds = new ArrayList<>();
    public static List<AdView> bannerAds = new ArrayList<>();
    public static List<LinearLayout> bannerContainers = new ArrayList<>();
    public static List<RelativeLayout> relativeContainers = new ArrayList<>();
    public static List<View> views = new ArrayList<>();


    public static void destroyInterstitials() {
        if (interstitialAds != null) {

            for (int i = 0; i < interstitialAds.size(); i++) {
                InterstitialAd interstitialAd = interstitialAds.get(i);
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                // Removing an entry shifts the later ones down, so i-- makes the loop read index i
                // again. Every entry, null ones included, is removed and the list ends empty.
                interstitialAds.remove(i);
                i--;
            }
        }
    }

}
