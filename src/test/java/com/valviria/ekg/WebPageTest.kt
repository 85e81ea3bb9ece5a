/*
 * Exercises WebViewActivity, the events page: what it loads, its JS bridge, back handling, the
 * offline view, WhatsApp sharing and image download. openPage runs the full start into
 * MainActivity, waits for the base config and ad strategy, and opens the page through
 * LaunchUtils.openWebView as the app does. A hook runs before the activity is built, so a test can
 * change network or ad timing first. js() reaches the bridge object the page registered as
 * "android_js", and it checks that every called method carries @JavascriptInterface, the
 * annotation a page script needs to see the method.
 */
package com.valviria.ekg

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import ads.AdCache
import ads.AdStrategyManager
import app.adid.ActivityTracker
import app.adid.ImageDownloader
import app.adid.LaunchUtils
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.valviria.ekg.util.LiveDataBusUtils
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import prefs.AdIdReporter

/** Jobs 13-15: the events web page with its JS bridge, WhatsApp sharing and the image download. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest : AppTestBase() {

    // No install referrer: the app itself doesn't open the page, only the test does.
    override val referrer: String? = null

    /**
     * A getter, so each use sees the AdIdReporter instance of the current test.
     */
    private val reporter get() = AdIdReporter.getInstance(app)!!

    /** Starts the app to MainActivity with its base config and ad strategy, then opens the page as the app does. */
    private fun openPage(beforeLaunch: () -> Unit = {}): ActivityController<WebViewActivity> {
        agreed()
        val main = startToMain()
        // check() fails the test if, within the ten-second wait, the config URL, the strategy or
        // fnEnabled never appear.
        check(idleUntil { reporter.getConfigUrl().isNotEmpty() && AdStrategyManager.strategy != null && AdStrategyManager.fnEnabled })
        LaunchUtils.openWebView(main, "3")
        // Takes the intent openWebView started, so the test can build the activity itself.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // Runs after the intent is taken but before the activity exists, so its changes are in
        // place when onCreate runs.
        beforeLaunch()
        // setup() takes the page through create, start and resume, so its onCreate work is done on
        // return.
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
    }

    private val WebViewActivity.webView get() = findViewById<WebView>(R.id.webView)

    /** Calls a method of the object the page registered as android_js, as the page's script would. */
    private fun WebViewActivity.js(name: String, vararg args: Any?): Any? {
        val bridge = shadowOf(webView).getJavascriptInterface("android_js")
        // single() fails if the name is missing or overloaded on the bridge.
        val method = bridge.javaClass.methods.single { it.name == name }
        assertTrue(method.isAnnotationPresent(JavascriptInterface::class.java))
        // Arguments are passed in order, as a page script would pass them.
        return method.invoke(bridge, *args)
    }

    @Test
    fun pageLoadsConfigUrlWithBridgeStatisticsAndAds() {
        // The two placements whose banner and full-screen ad are checked below.
        AudienceNetworkAds.fill("events_top_banner_1")
        AudienceNetworkAds.fill("events_screen_1")
        val controller = openPage {
            // The home tab shows its full-screen ad; the page opens more than the shared 60 s later.
            idleUntil { AdStrategyManager.screenShowTime != 0L }
            // 61 000 ms back is one second past the gap, so the page's own full-screen ad may
            // show.
            AdStrategyManager.screenShowTime = System.currentTimeMillis() - 61_000
        }
        val page = controller.get()
        // The page loads the config URL that the base config stored.
        assertEquals(backend.url() + "/page/events", shadowOf(page.webView).lastLoadedUrl)
        // With a network, the empty view stays hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.emptyView).visibility)
        // The created page is registered with ActivityTracker.
        assertTrue(ActivityTracker.getInstance()!!.activities.contains(page))
        // One jump statistic each for type "3", the one passed to openWebView, and for "10".
        assertTrue(idleUntil { backend.jumps("3") == 1 && backend.jumps("10") == 1 })
        val top = page.findViewById<LinearLayout>(R.id.top_banner_layout)
        assertTrue(idleUntil { top.visibility == View.VISIBLE && (top.getChildAt(0) as? AdView)?.placementId == "events_top_banner_1" })
        // The page's full-screen ad must be in the cache and shown.
        assertTrue(AdCache.interstitialAds.single { it.placementId == "events_screen_1" }.isShown)

        val login = LiveDataBusUtils.getInstance().with("LoginSuccess", String::class.java)
        // Cleared, so the wait below sees only the value that the bridge call posts.
        login.value = null
        // LoginSuccess(userId, token) stores both values in AdIdReporter.
        page.js("LoginSuccess", "1001", "token-1001")
        assertEquals("1001", reporter.getUserId())
        assertEquals("token-1001", reporter.getToken())
        // The bridge also posts "LoginSuccess" on the bus key of the same name.
        assertTrue(idleUntil { login.value == "LoginSuccess" })
        // setHeaderJson returns the signed headers as JSON, and the token now comes from the
        // login.
        val headers = JSONObject(page.js("setHeaderJson") as String)
        assertEquals("all-app-news", headers.getString("channel"))
        assertEquals("token-1001", headers.getString("token"))
        page.js("logOut")
        // logOut sets both the token and the user id to null.
        assertNull(reporter.getToken())
        assertNull(reporter.getUserId())
        page.js("backToApp")
        // backToApp finishes the page.
        assertTrue(page.isFinishing)
        controller.destroy()
        // Destroying the page removes it from ActivityTracker.
        assertFalse(ActivityTracker.getInstance()!!.activities.contains(page))
    }

    @Test
    fun backGoesBackInThePageThenReturnsToSplashOnce() {
        val page = openPage().get()
        // With history in the WebView, back goes back inside the page.
        shadowOf(page.webView).setCanGoBack(true)
        page.onBackPressed()
        assertEquals(1, shadowOf(page.webView).goBackInvocations)
        // One goBack and no finish: the activity stays open.
        assertFalse(page.isFinishing)

        // Set just before the back key, so the key starts the splash.
        reporter.setReturnToSplash(true)
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(SplashActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // The flag is cleared once used, so only one back key returns to the splash.
        assertFalse(reporter.isReturnToSplash())
    }

    @Test
    fun noNetworkShowsEmptyViewAndLoadsNothing() {
        val page = openPage {
            // No active network makes isNetworkConnected false, because
            // activeNetworkInfo?.isConnected == true is false on null.
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }.get()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.emptyView).visibility)
        // Offline, the WebView loads no URL.
        assertNull(shadowOf(page.webView).lastLoadedUrl)
    }

    @Test
    fun shareSendsTextAndImageToWhatsAppOrAsksToInstallIt() {
        // picturePath is fixed on first use, possibly by an earlier test's storage: FileProvider must share its root.
        val pictures = File(ImageDownloader.picturePath)
        // Two levels up from picturePath, so that folder lies inside the storage root FileProvider
        // shares.
        ShadowEnvironment.setExternalStorageDirectory(pictures.parentFile!!.parentFile!!.toPath())
        val first = openPage()
        // WhatsApp is not installed yet: only a toast appears, and no activity starts.
        first.get().js("shareWhatsapp", "https://ekg.example/e", "Join the events", 1)
        assertEquals("Please download and install WhatsApp first.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(first.get()).nextStartedActivity)

        // The page is opened again after the first one closed; the picture folder holds a subfolder too.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, first.intent).setup().get()
        // The first page is torn down only after the second is built.
        first.pause().stop().destroy()
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.whatsapp" })
        // A directory sits beside the image, so the share must pick the file and not the folder.
        File(pictures, "thumbs").mkdirs()
        // Writes the image file that the share looks for.
        File(pictures, reporter.primaryShareImage()).writeBytes(byteArrayOf(1, 2, 3))
        page.js("shareWhatsapp", "https://ekg.example/e", "Join the events", 1)
        val sent = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("image/*", sent.type)
        assertEquals("com.whatsapp", sent.`package`)
        assertEquals("Join the events https://ekg.example/e", sent.getStringExtra(Intent.EXTRA_TEXT))
        val image = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image goes out as a content URI under the app's fileprovider authority, not as a
        // file path.
        assertEquals("content", image.scheme)
        assertEquals("com.valviria.ekg.fileprovider", image.authority)
    }

    @Test
    fun downloadSavesTheImageUnderPicturePathAndAFailedFetchNothing() {
        val saved = File(ImageDownloader.picturePath, "54001.png")
        val missing = File(ImageDownloader.picturePath, "missing.png")
        // One download thread: the failed fetch has ended once the good one is saved.
        ImageDownloader().downloadAndSave(app, backend.url() + "/img/99999.png", missing.name)
        ImageDownloader().downloadAndSave(app, backend.url() + "/img/54001.png", saved.name)
        assertTrue(idleUntil { saved.length() > 0 })
        // A PNG file starts with one signature byte and then "PNG", so bytes 1 to 3 show the
        // download is a real image.
        assertEquals("PNG", String(saved.readBytes(), 1, 3))
        // The failed fetch leaves no file behind.
        assertFalse(missing.exists())
    }
}
