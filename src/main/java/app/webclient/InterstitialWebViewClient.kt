/*
 * WebView client that shows an interstitial ad on a page-requested navigation, but only while the
 * activity's backPressCount is still zero and ads are enabled; the load itself is always left to
 * the default WebView handling.
 */
package app.webclient

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ads.AdManager
import com.valviria.ekg.WebViewActivity

internal class InterstitialWebViewClient(private val activity: WebViewActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (activity.backPressCount == 0) {
            // The count is raised before the ad check, so later navigations skip this block even
            // when ads were disabled.
            activity.backPressCount = activity.backPressCount + 1

            if(AdManager.getInstance(activity).isAdsEnabled()){
                AdManager.getInstance(activity)
                    .showInterstitial(
                        activity,
                        "events_two_screen",
                        "InterstitialAd"
                    )
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
