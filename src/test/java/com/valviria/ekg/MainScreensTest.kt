/*
 * Starts the app from the splash to MainActivity against the backend AppTestBase runs, then checks
 * the main pager and its screens. These are home paging, the ads in home's slots, the detail web
 * page and its SSL dialog, the image viewer, category selection, error toasts, the event page and
 * the settings page. start() agrees to the policy and waits for the tab bar. startWithEvents also
 * waits for the referrer report, after which the backend turns events on, then posts a login so
 * the config reloads and a new four-tab bar is built. Answers come on OkHttp threads and reach
 * views through the main looper, hence the idleUntil waits. MainScreensNoCampaignTest swaps in an
 * organic referrer and checks that the event tab, page and icon are absent.
 */
package com.valviria.ekg

import android.app.AlertDialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.AdCache
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.fondesa.recyclerviewdivider.DividerItemDecoration
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valviria.ekg.model.CategoryModel
import com.valviria.ekg.ui.ImageActivity
import com.valviria.ekg.ui.countries.CountriesFragment
import com.valviria.ekg.ui.events.EventsFragment
import com.valviria.ekg.ui.home.DetailFragment
import com.valviria.ekg.ui.home.HomeFragment
import com.valviria.ekg.util.LiveDataBusUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import prefs.AdIdReporter

/** Jobs 6-12: the main pager, its tabs and pages, from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest : AppTestBase() {

    private lateinit var main: MainActivity
    private val reporter get() = AdIdReporter.getInstance(app)
    /**
     * Getters: a config reload can replace these views, so each access looks up the current one.
     */
    private val vpMain get() = main.findViewById<ViewPager2>(R.id.vp_main)
    private val tabs get() = main.findViewById<TabLayout>(R.id.tabLayout)
    private val pages get() = main.findViewById<ViewPager2>(R.id.viewPager2)
    private val homeVp get() = main.findViewById<ViewPager2>(R.id.vp)
    private val home get() = fragmentOf<HomeFragment>(R.id.vp)

    /**
     * FragmentManager.findFragment returns the fragment whose view holds the given view, and
     * throws if there is none.
     */
    private fun <F : Fragment> fragmentOf(id: Int): F = FragmentManager.findFragment(main.findViewById(id))

    private fun start() {
        agreed()
        main = startToMain()
        // A nonzero tab count means the main page has been built from the config answer.
        check(idleUntil { (main.findViewById<TabLayout>(R.id.tabLayout)?.tabCount ?: 0) > 0 })
    }

    /** Once the referrer is reported the backend answers open_status 1; a login reloads the config. */
    private fun startWithEvents() {
        start()
        // configUrl is filled once the backend's config answer has been stored.
        check(idleUntil { reporter.isReferrer && reporter.configUrl.isNotEmpty() })
        // Kept so the wait below can see that the reload built a new TabLayout.
        val first = tabs
        // Setting LoginSuccess on the bus is what reloads the config.
        LiveDataBusUtils.getInstance().with("LoginSuccess", String::class.java).value = "1"
        check(idleUntil { tabs !== first && tabs.tabCount == 4 })
    }

    private fun homeItem(position: Int): View {
        // View holders exist only after layout, so this waits for one. A ViewPager2's first child
        // is its inner RecyclerView.
        check(idleUntil { (homeVp.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position) != null })
        return (homeVp.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Tabs use a custom view, so the title is read from its tabText view.
     */
    private fun tabTexts() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tabText).text.toString() }

    @Test
    fun tabsWithEventShowTheirPagesAndTheEventIconOpensTheWebPage() {
        startWithEvents()
        // The campaign referrer adds the event tab at index 2 and shows the event icon.
        assertEquals(listOf("Home", "Categories", "event", "Set"), tabTexts())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_event).visibility)
        tabs.getTabAt(3)!!.select()
        assertEquals(3, pages.currentItem)
        // A post on tab0 returns to the first page and reselects the first tab.
        LiveEventBus.get<Any>("tab0").post(null)
        assertEquals(0, pages.currentItem)
        assertEquals(0, tabs.selectedTabPosition)
        // the MainFragment that the reload replaced no longer answers, so its gone view isn't read
        assertTrue(ShadowLog.getLogsForTag("[LiveEventBus]").none { it.throwable is NullPointerException })
        // From the second main page, back returns to the first instead of leaving the activity.
        vpMain.setCurrentItem(1, false)
        main.onBackPressed()
        assertEquals(0, vpMain.currentItem)
        // Clears earlier starts so nextStartedActivity is the one the event icon starts.
        shadowOf(app).clearNextStartedActivities()
        main.findViewById<View>(R.id.iv_event).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("3", intent.getStringExtra("LuckyNew"))
    }

    @Test
    fun homeListsTheChannelPageByPageAndReturnsToTop() {
        start()
        // The first page of the channel gives 5 items.
        assertTrue(idleUntil { homeVp.adapter!!.itemCount == 5 })
        assertEquals("Caracas opens a new riverside cycling lane", homeItem(0).findViewById<TextView>(R.id.tv_title).text)
        assertEquals("The 6 km lane along the Guaire links three parks and is lit at night.",
            homeItem(0).findViewById<TextView>(R.id.tv_content).text)
        assertTrue(idleUntil { homeItem(0).findViewById<ImageView>(R.id.iv_header).drawable != null })
        // Reaching the last item loads the next page: 5 to 10, then 2 more to 12.
        homeVp.setCurrentItem(4, false)
        assertTrue(idleUntil { homeVp.adapter!!.itemCount == 10 })
        homeVp.setCurrentItem(9, false)
        assertTrue(idleUntil { homeVp.adapter!!.itemCount == 12 })
        homeVp.setCurrentItem(11, false)
        // The fourth answer has an empty content_list, which leaves page at 3 and the count at 12.
        assertTrue(idleUntil { home.homeViewModel.model.value!!.data.content_list.isEmpty() })
        assertEquals(3, home.page)
        assertEquals(12, homeVp.adapter!!.itemCount)
        // totop jumps the pager back to item 0.
        main.findViewById<View>(R.id.totop).performClick()
        assertEquals(0, homeVp.currentItem)
    }

    @Test
    fun homeShowsFilledBannersAndInterstitial() {
        // Filled placements load, so both banner slots turn visible with an AdView, and the home
        // interstitial shows.
        AudienceNetworkAds.fill("channel_down_banner_1")
        AudienceNetworkAds.fill("home_down_banner_1")
        AudienceNetworkAds.fill("home_screen_1")
        start()
        for (id in listOf(R.id.channel_down_banner_layout, R.id.home_down_layout)) {
            val slot = main.findViewById<LinearLayout>(id)
            assertTrue(idleUntil { slot.visibility == View.VISIBLE })
            assertTrue(slot.getChildAt(0) is AdView)
        }
        assertTrue(idleUntil { AdCache.interstitialAds.any { it.placementId == "home_screen_1" && it.isShown } })
    }

    @Test
    fun detailLoadsTheSelectedItemAndGoesBack() {
        start()
        assertTrue(idleUntil { home.models.size == 5 })
        // Paging to item 2 makes the detail page load that item's contentUrl in its WebView.
        homeVp.setCurrentItem(2, false)
        // Found through bt_back, which belongs to the detail fragment's view.
        val detail = fragmentOf<DetailFragment>(R.id.bt_back)
        assertTrue(idleUntil { shadowOf(detail.webView).lastLoadedUrl == home.models[2].contentUrl })
        // bt_back returns the main pager to page 0.
        vpMain.setCurrentItem(1, false)
        detail.requireView().findViewById<View>(R.id.bt_back).performClick()
        assertEquals(0, vpMain.currentItem)
    }

    @Test
    fun sslErrorAsksAndFollowsTheAnswer() {
        start()
        val detail = fragmentOf<DetailFragment>(R.id.bt_back)
        fun ask(): Pair<SslErrorHandler, AlertDialog> {
            // A fresh handler for each dialog, so each answer is checked on its own handler.
            val handler = SslErrorHandler()
            detail.webView.webViewClient.onReceivedSslError(detail.webView, handler, null)
            return handler to ShadowAlertDialog.getLatestAlertDialog()
        }
        val (proceed, dialog) = ask()
        assertEquals("The certificate of this site is not trusted. Continue anyway?", shadowOf(dialog).message)
        assertEquals("Continue", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the work the click posts before the handler is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(proceed).wasProceedCalled())
        assertFalse(shadowOf(proceed).wasCancelCalled())
        val (cancel, second) = ask()
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(cancel).wasCancelCalled())
        assertFalse(shadowOf(cancel).wasProceedCalled())
        val (back, third) = ask()
        // Back on the dialog counts as cancel and also closes it.
        assertTrue(third.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        assertTrue(shadowOf(back).wasCancelCalled())
        assertFalse(third.isShowing)
    }

    @Test
    fun itemImageOpensTheViewerWhichCloses() {
        start()
        assertTrue(idleUntil { home.models.size == 5 })
        shadowOf(app).clearNextStartedActivities()
        // Tapping the header image starts ImageActivity with the item's thumbnail in the image
        // extra.
        homeItem(0).findViewById<View>(R.id.iv_header).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ImageActivity::class.java.name, intent.component!!.className)
        assertEquals(home.models[0].thumbnail, intent.getStringExtra("image"))
        val viewer = launch(ImageActivity::class.java, intent)
        // The toolbar's only ImageButton is the navigation icon; clicking it finishes the viewer.
        val toolbar = viewer.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun categoryTapReloadsHomeWithThatChannel() {
        start()
        assertTrue(idleUntil { home.models.size == 5 })
        // A second page is loaded first, so the tap has to replace the list rather than add to it.
        homeVp.setCurrentItem(4, false)
        assertTrue(idleUntil { home.models.size == 10 })
        tabs.getTabAt(1)!!.select()
        val grid = main.findViewById<RecyclerView>(R.id.categories)
        assertTrue(idleUntil { grid.findViewHolderForAdapterPosition(1) != null })
        // 8 categories in a 4-span grid with a divider decoration.
        assertEquals(8, grid.adapter!!.itemCount)
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        assertTrue(grid.getItemDecorationAt(0) is DividerItemDecoration)
        val cell = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Colombia", (cell as TextView).text)
        // Keeps this HomeFragment so it can be checked again after the recreate.
        val shown = home
        cell.performClick()
        // The tap returns to the first page and reloads home with channel 12 and code Colombia,
        // which gives three items.
        assertEquals(0, pages.currentItem)
        assertEquals("12", shown.channelId)
        assertEquals("Colombia", shown.code)
        assertTrue(idleUntil { shown.models.map { it.id } == listOf("12001", "12002", "12003") })
        // a rotation destroys this Home page, which then follows no further category
        main.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The post uses the id|name form; the kept fragment still holds 12 afterwards.
        LiveEventBus.get("country", String::class.java).post("54|Venuzuela")
        assertEquals("12", shown.channelId)
    }

    @Test
    fun nonOkAnswersToast() {
        start()
        val countries = fragmentOf<CountriesFragment>(R.id.categories)
        // A code 404 answer posted straight into the view model is enough to show the error toast.
        countries.countriesViewModel.model.postValue(Gson().fromJson("{\"code\":404}", CategoryModel::class.java))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "error" })
        // An id the backend has no channel for gets the "unknown channel" toast.
        LiveEventBus.get("country", String::class.java).post("999|Nowhere")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "unknown channel" })
    }

    @Test
    fun eventTabShowsTheConfigPage() {
        startWithEvents()
        tabs.getTabAt(2)!!.select()
        // Fragments from before the reload may still be listed, so the test picks the one whose
        // view is attached.
        val web = main.supportFragmentManager.fragments.filterIsInstance<EventsFragment>()
            .single { it.view?.isAttachedToWindow == true }.requireView() as WebView
        assertEquals(reporter.configUrl, shadowOf(web).lastLoadedUrl)
        // The event page's address is the backend's /page/events.
        assertEquals(backend.url() + "/page/events", reporter.configUrl)
    }

    @Test
    fun setShowsPrivacyClearsCacheAndLogsOut() {
        start()
        // Set is always the last tab, whether or not the event tab is present.
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        check(idleUntil { main.findViewById<View>(R.id.tv_privacy) != null })
        main.findViewById<View>(R.id.tv_privacy).performClick()
        val privacy = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The privacy dialog shows the whole text of the bundled allnews.txt asset.
        assertEquals(app.assets.open("allnews.txt").bufferedReader().readText(),
            privacy.findViewById<TextView>(android.R.id.message)!!.text.toString())
        main.findViewById<View>(R.id.tv_clear_cache).performClick()
        assertEquals("cache clear!", ShadowToast.getTextOfLatestToast())
        // A token is stored and the saved config emptied, so the test can see logout clear the
        // token and the reload fill configUrl again.
        reporter.setToken("token-1")
        reporter.saveBaseConfig("")
        main.findViewById<View>(R.id.bt_logout).performClick()
        assertEquals("Logout Success ! ", ShadowToast.getTextOfLatestToast())
        assertNull(reporter.token)
        assertTrue(idleUntil { reporter.configUrl.isNotEmpty() })
    }
}

/** Job 6 without a campaign: no event tab, page or icon. */
@RunWith(RobolectricTestRunner::class)
class MainScreensNoCampaignTest : AppTestBase() {
    /**
     * An organic referrer with no campaign, which leaves the event tab out.
     */
    override val referrer: String? = "utm_source=google-play&utm_medium=organic"

    @Test
    fun tabsWithoutEvent() {
        agreed()
        val main = startToMain()
        // A lambda, so each call reads the current TabLayout.
        val tabs = { main.findViewById<TabLayout>(R.id.tabLayout)?.tabCount ?: 0 }
        assertTrue(idleUntil { tabs() > 0 })
        assertEquals(listOf("Home", "Categories", "Set"), (0 until tabs()).map {
            main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tabText).text.toString() })
        // Three pages to match the three tabs.
        assertEquals(3, main.findViewById<ViewPager2>(R.id.viewPager2).adapter!!.itemCount)
        assertEquals(View.GONE, main.findViewById<View>(R.id.iv_event).visibility)
    }
}
