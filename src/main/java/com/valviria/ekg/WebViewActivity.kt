/*
 * Hosts a WebView that loads a URL held by AdIdReporter, exposes a JavaScript bridge named
 * android_js for session, sharing and header calls, and sends signed statistics requests. onCreate
 * registers the activity with ActivityTracker, sets up the views, then checks connectivity before
 * loading the page. The LuckyNew extra decides whether statistics requests, the interstitial and
 * the banners run at all. Session state lives in the AdIdReporter singleton: the bridge writes it
 * and requestContent reads its token. Back handling walks WebView history first, and may start
 * SplashActivity when the reporter's return flag is set.
 */
package com.valviria.ekg

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import app.adid.ActivityTracker
import app.adid.ApiRequestSigner
import app.adid.AppConfig
import app.adid.LaunchUtils
import app.adid.WhatsAppSharer
import app.webclient.InterstitialWebViewClient
import webclient.StatisticsCallback
import ads.AdManager
import com.valviria.ekg.util.LiveDataBusUtils
import com.valviria.ekg.util.NetEmptyView
import okhttp3.Request
import prefs.AdIdReporter

class WebViewActivity : Activity() {
    private var webView: WebView? = null
    private var emptyView: NetEmptyView? = null
    private var topBannerLayout: LinearLayout? = null
    private var bottomBannerLayout: LinearLayout? = null
    internal var backPressCount = 0;
    private var pageType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val activityTracker = ActivityTracker.getInstance()
        // Registered here and removed in onDestroy, so the tracker holds this activity only while
        // it exists.
        activityTracker!!.addActivity(this)
        Log.e("InstallReferrer", "referrer2 ")
        // initViews must run before refreshNetworkState, which dereferences emptyView and webView
        // with !!.
        initViews()
        refreshNetworkState()
        // Keeps the empty default when the key is absent, but the extras bundle itself must exist
        // or !! throws.
        pageType = intent.extras!!.getString("LuckyNew",pageType)
        // With an empty type, no statistics request is sent and no ads are requested.
        if (!TextUtils.isEmpty(pageType)){
            requestContent(pageType)
            if (AdManager.getInstance(this).isAdsEnabled()) {
                //show interstitial ads
                AdManager.getInstance(this).showInterstitial(this, "events_screen", "InterstitialAd")
                // A second statistics request with type 10 goes out only when ads are enabled,
                // after the one for pageType.
                requestContent("10")
            }
            // Banners are requested whatever isAdsEnabled returned above.
            AdManager.getInstance(this).showBanner(this, "events_top_banner", "BannerAd", topBannerLayout)
            AdManager.getInstance(this).showBanner(this, "events_down_banner", "BannerAd", bottomBannerLayout)
        }
    }

    override fun onDestroy() {
        val activityTracker = ActivityTracker.getInstance()
        activityTracker!!.removeActivity(this)
        super.onDestroy()
    }

    /**
     * Called once from onCreate: when offline it only shows the empty view, and the page loads
     * only on the connected branch.
     */
    private fun refreshNetworkState() {
        if (!LaunchUtils.isNetworkConnected()) {
            emptyView!!.visibility = View.VISIBLE
        } else {
            emptyView!!.visibility = View.GONE
            loadPage()
        }
    }

    //loadUrl
    private fun loadPage() {
        val configUrl: String? = AdIdReporter.getInstance(this)!!.getConfigUrl()
        webView!!.addJavascriptInterface(JsBridge(), "android_js")
        // Replaces the default client, so page navigation callbacks go through
        // InterstitialWebViewClient.
        webView!!.webViewClient = InterstitialWebViewClient(this)
        webView!!.loadUrl(configUrl)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        webView = findViewById(R.id.webView)
        emptyView = findViewById(R.id.emptyView)
        topBannerLayout = findViewById(R.id.top_banner_layout)
        bottomBannerLayout = findViewById(R.id.bottom_banner_layout)
        // JavaScript must be enabled for the page to call the android_js bridge methods.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.blockNetworkImage = false
        webView?.settings?.builtInZoomControls = true
        webView?.settings?.displayZoomControls = false
        webView?.settings?.setSupportZoom(true)
        webView?.settings?.setGeolocationEnabled(true)
        // DOM storage and database access let the loaded page keep its own client-side state.
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.databaseEnabled = true
        webView?.settings?.loadWithOverviewMode = true
        // Wide viewport plus overview mode fits wider pages to the screen width on first load.
        webView?.settings?.useWideViewPort = true
        webView?.addJavascriptInterface(JsBridge(), "android_js")
        webView?.webChromeClient = WebChromeClient()

    }



      override fun onBackPressed() {
          backPressCount -= 1
          // Back first steps through WebView history; only when there is none does the default
          // handler finish the activity.
          webView?.let {
              if (it.canGoBack()) {
                  it.goBack()
                  return
              }
          }
          super.onBackPressed()
      }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            val reporter = AdIdReporter.getInstance(this)
            // The flag is cleared before SplashActivity starts, so each set of the flag causes one
            // redirect, and false is returned instead of calling super.
            if (reporter!!.isReturnToSplash()) {
                reporter.setReturnToSplash(false)
                val intent = Intent(this, SplashActivity::class.java)
                startActivity(intent)
                false
            } else super.onKeyDown(keyCode, event)
        } else super.onKeyDown(keyCode, event)
    }
    /**
     * Page JavaScript calls these through the android_js name, on a WebView background thread
     * rather than the main thread.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun backToApp() {
            AppConfig.instance.log("backToApp", "backToApp")
            val adIdReporter = AdIdReporter.getInstance(this@WebViewActivity)
            if (adIdReporter!!.isReturnToSplash()) {
                adIdReporter.setReturnToSplash(false)
                startActivity(
                    Intent(
                        this@WebViewActivity,
                        SplashActivity::class.java
                    )
                )
            }
            // The activity finishes in both cases; the splash is started first only when the flag
            // was set.
            finish()
        }

        @JavascriptInterface
        fun LoginSuccess(user_id: String, token: String) {
            AppConfig.instance.log("LoginSuccess", "user_id : $user_id token ： $token")
            // Empty values are skipped, so a login that sends only a token keeps the previously
            // stored user id.
            if (!TextUtils.isEmpty(user_id)) {
                val reporter = AdIdReporter.getInstance(this@WebViewActivity)
                reporter!!.setUserId(user_id)
            }
            if (!TextUtils.isEmpty(token)) {
                val reporter = AdIdReporter.getInstance(this@WebViewActivity)
                reporter!!.setToken(token)
            }
            // The event is posted even when both values were empty, so listeners cannot assume new
            // credentials were stored.
            LiveDataBusUtils.getInstance().with("LoginSuccess", String::class.java)
                .postValue("LoginSuccess")
        }

        @JavascriptInterface
        fun logOut() {
            AppConfig.instance.log("logOut", "logOut ")
            val reporter = AdIdReporter.getInstance(this@WebViewActivity)
            reporter!!.clearSession()
        }
        @JavascriptInterface
        fun shareWhatsapp(shareUrl: String, shareContent: String, shareType: Int) {
            AppConfig.instance.log(
                "shareWhatsapp",
                "shareContent : $shareContent shareUrl ： $shareUrl shareType ： $shareType"
            )
            //平台分享
            val whatsAppSharer = WhatsAppSharer.getInstance(this@WebViewActivity)
            // shareType is passed through unchanged; its meaning is left to WhatsAppSharer.
            whatsAppSharer!!.share(shareUrl, shareContent, shareType)
        }

        @JavascriptInterface
        fun setHeaderJson(): String {
            // Returns the string built by LaunchUtils.buildParams to the calling script.
            val headJson = LaunchUtils.buildParams(this@WebViewActivity)
            AppConfig.instance.log("setHeaderJson", "setHeaderJson : $headJson")
            return headJson
        }
    }

    private fun requestContent(type: String?) {
        Log.e("InstallReferrer", "mainActivity-- : initConfigData ")
        val adIdReporter = AdIdReporter.getInstance(this@WebViewActivity)
        // The token may be empty before LoginSuccess stores one; for example token abc with type
        // 10 gives ?token=abc&type=10 after the base URL.
        val jumpToken = adIdReporter!!.getToken()
        val timestamp = System.currentTimeMillis().toString()
        val url =
            AppConfig.instance.getStatisticsJumpTypeUrl() + "?token=" + jumpToken + "&type=" + type
        val request = Request.Builder()
            .headers(ApiRequestSigner.create(this@WebViewActivity, timestamp)!!.buildHeaders()).url(url)
            .build()
        // The call is asynchronous; its result goes only to StatisticsCallback and nothing here
        // waits for it.
        AppConfig.instance.getHttpClient().newCall(request).enqueue(StatisticsCallback())
    }
}
