package com.valviria.ekg

import android.content.Intent
import android.provider.Settings
import androidx.viewpager2.widget.ViewPager2
import ads.AdStrategyManager
import ads.FileStorageUtils
import app.adid.AppConfig
import com.google.android.material.tabs.TabLayout
import com.valviria.ekg.util.LiveDataBusUtils
import host.play.PlayServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AdIdReporter
import java.io.File

/** Jobs 3, 4 and 5: the start-up chain, the install referrer report and the base config. */
@RunWith(RobolectricTestRunner::class)
class StartupChainTest : AppTestBase() {

    /**
     * A getter, so each use reads the current AdIdReporter instance rather than one captured
     * before AppTestBase cleared the singletons.
     */
    private val prefs get() = AdIdReporter.getInstance(app)
    private val calls get() = AppConfig.getHttpClient().dispatcher

    /** Waits until every request made so far has been answered and its callback has run. */
    private fun settled() = check(idleUntil { calls.runningCallsCount() + calls.queuedCallsCount() == 0 })

    /**
     * Starts MainActivity directly, skipping the splash and the consent step.
     */
    private fun reopenMain() = launch(MainActivity::class.java, Intent(app, MainActivity::class.java))

    @Test
    fun startUpChainCachesStrategyStoresAdIdAndRegistersOnce() {
        agreed()
        startToMain()
        // Waits for one registration under the "null" key and a stored base config.
        assertTrue(idleUntil { backend.registrations("null") == 1 && prefs.hasConfig() })
        settled()
        // The strategy answer is written as a cache file in the app's files directory.
        assertTrue(File(app.filesDir, FileStorageUtils.cacheFileName).exists())
        // The backend's black-list entry must arrive unchanged in the parsed strategy.
        assertEquals(listOf("fan\$_\$blocked_placement_9"), AdStrategyManager.strategy.ad_id_black_list)
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d",
            app.getSharedPreferences("ad_id_reporter", 0).getString("ad_id", null))

        // A second start: the splash goes on to MainActivity and registers nothing.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // nextStartedActivity consumes each intent it returns, so the wait goes on until
        // MainActivity turns up.
        assertTrue(idleUntil { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name })
        settled()
        // The count is still one after the second start, so the device is registered only once.
        assertEquals(1, backend.registrations("null"))
    }

    @Test
    fun campaignReferrerIsReportedOnceAndMarked() {
        agreed()
        startToMain()
        assertTrue(idleUntil { prefs.isReferrer })
        // The referrer is sent verbatim, for example
        // "utm_source=google-play&utm_medium=cpc&utm_campaign=spring".
        assertEquals(listOf(referrer), backend.referrers().map { it.rf })
        reopenMain()
        settled()
        // Reopening MainActivity after isReferrer is set sends no second report.
        assertEquals(1, backend.referrers().size)
    }

    @Test
    fun referrerWithoutCampaignIsNotReported() {
        // Has no utm_campaign key, the case checkCampaignParam treats as having no campaign.
        val organic = "utm_source=google-play&utm_medium=organic"
        // Registers again, replacing AppTestBase's referrer before the app starts and reads it.
        PlayServices.register(app, organic, "38400000-8cf0-11bd-b23e-10b96e40000d")
        agreed()
        startToMain()
        settled()
        // The referrer is still stored, even though it is not reported.
        assertEquals(organic, prefs.getReferrer())
        assertEquals(0, backend.referrers().size)
        assertFalse(prefs.isReferrer)
    }

    @Test
    fun configBuildsPagerAndOpensTheReferrerPage() {
        agreed()
        val main = startToMain()
        val pager = main.findViewById<ViewPager2>(R.id.vp_main)
        // Waits for both the adapter type and the tab layout, since the config answer arrives on
        // another thread.
        assertTrue(idleUntil { pager.adapter is MainVPPageAdapter && main.findViewById<TabLayout>(R.id.tabLayout) != null })
        assertTrue(main.findViewById<TabLayout>(R.id.tabLayout).tabCount >= 3)
        // The config URL is the backend's address followed by "/page/events".
        assertEquals(backend.url() + "/page/events", prefs.configUrl)

        // Once the referrer is accepted, openStatus turns 1; a login reloads the config and opens the page.
        assertTrue(idleUntil { prefs.isReferrer })
        settled()
        // Drains every started intent, so the wait below sees only what the login starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Posting on the "LoginSuccess" bus key acts as a login.
        LiveDataBusUtils.getInstance().with("LoginSuccess", String::class.java).postValue("1001")
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        // The "LuckyNew" extra carries the type given to openWebView, here "1".
        assertEquals("1", page.getStringExtra("LuckyNew"))
    }

    @Test
    fun non200ConfigSavesNothing() {
        // A device without android_id: the backend answers 401.
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "")
        val main = reopenMain()
        settled()
        // The config URL stays an empty string after the rejected request.
        assertEquals("", prefs.configUrl)
        // The pager gets no adapter, because no config was saved.
        assertNull(main.findViewById<ViewPager2>(R.id.vp_main).adapter)
    }
}
