/*
 * Exercises the ad layer through its process-wide singletons: where the strategy comes from, each
 * slot's daily count and interval, rotation between groups, the shared full-screen interval, the
 * walk that picks a placement, and the SDKs' start. Each test calls useStrategy first to set its
 * rules. useStrategy writes a strategy bean to the cache file and has AdStrategyManager load it
 * again, so getAdList, showInterstitial and showBanner follow those rules. Some statics outlive a
 * test: the platform switches and blacklist text are restored by restoreSwitches after each test,
 * and AppTestBase clears the strategy and screenShowTime before each one.
 */
package ads

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import app.adid.AppConfig
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.mintegral.msdk.out.InterstitialHandler
import com.valviria.ekg.AppTestBase
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Jobs 16-18: the ad strategy's rules, the walk over a slot's entries and the SDKs' start. */
@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTestBase() {

    /**
     * Getters, not stored values: AppTestBase clears the instance fields before each test, so each
     * access gets the singleton of the current test.
     */
    private val ads get() = AdManager.getInstance(app)
    private val rules get() = AdStrategyManager.getInstance(app)
    /**
     * What getAdList returns when a slot may not show now.
     */
    private val none = emptyList<String>()

    /**
     * Strategies with FN or MTG at 0 switch these statics off, and loadStrategy rewrites
     * blackListText. Putting them back keeps one test's strategy out of the next.
     */
    @After
    fun restoreSwitches() {
        AdStrategyManager.fnEnabled = true
        AdStrategyManager.mtgEnabled = true
        AdStrategyManager.blackListText = "ad_id_black"
    }

    /**
     * Builds an open slot. As the daily-count test shows, number is the daily show limit and
     * interval the seconds between shows, and -1 turns either check off. Each vararg list becomes
     * one rotation group.
     */
    private fun slot(number: Int, interval: Int, vararg groups: List<String>) = SlotStrategyBean().apply {
        this.number = number; this.interval = interval; is_open = "1"; ad_list = groups.toList()
    }

    /** Caches a strategy as ConfigCallback does and loads it as a later start does. */
    private fun useStrategy(fn: Int = 1, mtg: Int = 1, blocked: List<String> = none, slots: AdStrategyBean.() -> Unit) {
        // The full-screen interval of 60 s, shared by all slots, is why the rotation test moves
        // screenShowTime back by 61_000 ms.
        val strategy = AdStrategyBean().apply {
            FN = fn; MTG = mtg; ad_id_black_list = blocked; sdk_ad_common_screen_inteval = "60"; slots()
        }
        FileStorageUtils.saveObject(app, strategy, FileStorageUtils.cacheFileName)
        // Clearing the static strategy makes loadStrategy read the file just written instead of
        // keeping the one already loaded.
        AdStrategyManager.strategy = null
        rules.loadStrategy()
    }

    /** Dates the slot's last show back by ms. */
    private fun lastShown(slot: String, ms: Long) {
        // The slot's preferences file is named after the slot and keeps the last show as a
        // formatted string under "time". Backdating it lets the day and interval checks pass
        // without waiting. commit writes it before the next getAdList reads it.
        val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - ms))
        app.getSharedPreferences(slot, Context.MODE_PRIVATE).edit().putString("time", stamp).commit()
    }

    /**
     * Runs the work posted to the main looper, such as ad load callbacks, before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun strategyComesFromTheCacheElseTheDefaults() {
        // With no cached file the built-in defaults apply: home_screen has a single default entry
        // and Mintegral is off.
        rules.loadStrategy()
        assertEquals(listOf("fan\$_\$YOUR_FAN_APP_ID_YOUR_HOME_SCREEN_PLACEMENT_ID"), rules.getAdList("home_screen"))
        assertFalse(AdStrategyManager.mtgEnabled)

        // The splash's request: the backend's strategy is cached, then used by the next start.
        ads.loadConfig("all-app-news", AppConfig.sdkAdConfigUrl)
        // mtgEnabled turning true shows that the backend's strategy arrived and was used. The
        // answer comes on an OkHttp thread, so the test waits with idleUntil.
        assertTrue(idleUntil { AdStrategyManager.mtgEnabled })
        AdStrategyManager.strategy = null
        rules.loadStrategy()
        assertEquals(listOf("fan\$_\$my_screen_1"), rules.getAdList("my_screen"))
        assertTrue(AdStrategyManager.blackListText.contains("blocked_placement_9"))
    }

    @Test
    fun eachSlotKeepsItsDailyCountAndIntervalUntilANewDay() {
        val a = listOf("fan\$_\$a")
        val b = listOf("fan\$_\$b")
        useStrategy {
            home_screen = slot(2, -1, a)
            my_screen = slot(-1, 30, b)
        }
        // With a daily number of 2, the third request on the same day gets none.
        assertEquals(a, rules.getAdList("home_screen"))
        assertEquals(a, rules.getAdList("home_screen"))
        assertEquals(none, rules.getAdList("home_screen"))
        // Moving the last show back 86_400_000 ms, one day, starts a new day's count.
        lastShown("home_screen", 86_400_000)
        assertEquals(a, rules.getAdList("home_screen"))

        // An interval of 30 s blocks the second request. Backdating by 31_000 ms lets the next one
        // through.
        assertEquals(b, rules.getAdList("my_screen"))
        assertEquals(none, rules.getAdList("my_screen"))
        lastShown("my_screen", 31_000)
        assertEquals(b, rules.getAdList("my_screen"))
    }

    @Test
    fun rotationGroupsTakeTurnsAndFullScreenAdsShareOneInterval() {
        // Two groups with no limits. Each call returns the next group and wraps back to the first
        // after the last.
        useStrategy { exit_app_screen = slot(-1, -1, listOf("fan\$_\$x"), listOf("mtg\$_\$y", "fan\$_\$z")) }
        assertEquals(listOf("fan\$_\$x"), rules.getAdList("exit_app_screen"))
        assertEquals(listOf("mtg\$_\$y", "fan\$_\$z"), rules.getAdList("exit_app_screen"))
        assertEquals(listOf("fan\$_\$x"), rules.getAdList("exit_app_screen"))

        // The first call passes and must record the time, because a second call within 60 s fails.
        // Moving the stamp back 61 s opens it again.
        assertTrue(ads.isAdsEnabled())
        assertFalse(ads.isAdsEnabled())
        AdStrategyManager.screenShowTime -= 61_000
        assertTrue(ads.isAdsEnabled())
    }

    @Test
    fun walkSkipsBlacklistedAndFailedEntriesAndStopsAtTheFirstLoad() {
        // banned is filled but blacklisted, the empty_ entries are never filled, and the spare_
        // entries come after the one that loads.
        listOf("banned", "filled_1", "spare_1", "filled_2", "spare_2").forEach(AudienceNetworkAds::fill)
        useStrategy(blocked = listOf("fan\$_\$banned")) {
            home_screen = slot(-1, -1, listOf("fan\$_\$banned", "fan\$_\$empty_1", "mtg\$_\$empty_2", "fan\$_\$filled_1", "fan\$_\$spare_1"))
            home_down_banner = slot(-1, -1, listOf("fan\$_\$empty_3", "fan\$_\$filled_2", "fan\$_\$spare_2"))
        }
        ads.showInterstitial(app, "home_screen", "InterstitialAd")
        val container = LinearLayout(app)
        ads.showBanner(app, "home_down_banner", "BannerAd", container)
        idle()
        // banned was skipped and empty_1 was created and failed. The mtg entry is not kept in this
        // cache. spare_1 was never tried, because the walk stopped at filled_1, which loaded and
        // showed.
        assertEquals(listOf("empty_1", "filled_1"), AdCache.interstitialAds.map { it.placementId })
        assertTrue(AdCache.interstitialAds.last().isShown)
        assertEquals(View.VISIBLE, container.visibility)
        // The banner container is made visible and holds only the placement that loaded.
        assertEquals(listOf("filled_2"), (0 until container.childCount).map { (container.getChildAt(it) as AdView).placementId })
    }

    @Test
    fun mintegralInterstitialsLoadUnlessTheirPlatformIsSwitchedOff() {
        InterstitialHandler.fill("unit_1")
        AudienceNetworkAds.fill("fan_1")
        useStrategy { my_screen = slot(-1, -1, listOf("mtg\$_\$unit_1", "fan\$_\$fan_1")) }
        // What AdManager.showInterstitial runs, kept to reach the Mintegral ad.
        val walk = AdLoader(app, "my_screen", "InterstitialAd").apply { loadNext() }
        idle()
        // The Mintegral interstitial is reachable only through the loader. fan_1 never enters the
        // cache, because the walk stopped at unit_1.
        assertTrue(walk.mintegralAd.interstitialAd.isShown)
        assertTrue(AdCache.interstitialAds.isEmpty())

        // FN and MTG at 0 switch both platforms off, so neither loader creates an ad object for
        // its entry.
        useStrategy(fn = 0, mtg = 0) {
            my_screen = slot(-1, -1, listOf("fan\$_\$fan_1"))
            channel_screen = slot(-1, -1, listOf("mtg\$_\$unit_1"))
        }
        val fanOff = AdLoader(app, "my_screen", "InterstitialAd").apply { loadNext() }
        val mtgOff = AdLoader(app, "channel_screen", "InterstitialAd").apply { loadNext() }
        idle()
        assertNull(fanOff.facebookAd)
        assertNull(mtgOff.mintegralAd)
    }

    @Test
    fun adSdksStartWithTheApp() {
        // AppTestBase resets the Audience Network stand-in after the app has started, so the
        // listeners' logs from BaseApplication.onCreate show both SDKs' start.
        assertTrue(ShadowLog.getLogsForTag("FBAudienceNetwork").any { it.msg == "Initialized" })
        assertTrue(ShadowLog.getLogsForTag("SDKInitStatus").any { it.msg == "onInitSuccess" })
    }
}
