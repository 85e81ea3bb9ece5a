/*
 * Checks request signing, the advertising id, the install referrer, the exit popup and a few
 * divider and image helpers. It runs against the Play services AppTestBase registers before each
 * test. The signer test shows that headers are rebuilt on each call from device fields and the
 * stored token. The ad id arrives through a callback off the test thread, so results go into a
 * blocking queue that idleUntil polls. The referrer tests re-register the service before idling
 * the main looper, and what is stored then follows that registration.
 */
package app.adid

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Looper
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import app.divider.rule.ConditionalDividerRule
import app.divider.tint.ConstantColorProvider
import com.fondesa.recyclerviewdivider.Cell
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.LayoutDirection
import com.fondesa.recyclerviewdivider.Line
import com.fondesa.recyclerviewdivider.Orientation
import com.valviria.ekg.AppTestBase
import com.valviria.ekg.R
import com.valviria.ekg.SplashActivity
import divider.DefaultSizeProvider
import host.play.PlayServices
import image.IdentityTransformation
import image.SimpleResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AdIdReporter
import java.util.concurrent.LinkedBlockingQueue

/** Job 19 (signing), the advertising id and install referrer, job 20 (exit popup), job 21 (library pieces). */
@RunWith(RobolectricTestRunner::class)
class IdentityTest : AppTestBase() {

    /**
     * The same id AppTestBase registers; the fetch is expected to store it unchanged.
     */
    private val adId = "38400000-8cf0-11bd-b23e-10b96e40000d"
    /**
     * A getter, since the singleton is cleared before each test.
     */
    private val prefs get() = AdIdReporter.getInstance(app)

    @Test
    fun signerSendsDeviceHeadersAndASignedString() {
        // The argument comes back unchanged as the timestamp header.
        val signer = ApiRequestSigner.create(app, "1700000000000")!!
        var headers = signer.buildHeaders()
        assertEquals("all-app-news", headers["channel"])
        assertEquals(Build.VERSION.RELEASE, headers["android_version"])
        assertEquals(Build.MODEL, headers["phone_model"])
        assertEquals("1700000000000", headers["timestamp"])
        // No token header until one is stored. The next buildHeaders call picks up the new token,
        // so headers are not kept between calls.
        assertNull(headers["token"])
        prefs.setToken("tok-1")
        headers = signer.buildHeaders()
        assertEquals("tok-1", headers["token"])
        // DES works in 8-byte blocks, so decoded cipher text must be a nonzero multiple of 8; that
        // is all the test checks of it.
        val signed = Base64.decode(ApiRequestSigner.getSignedUrl(), Base64.DEFAULT)
        assertTrue(signed.isNotEmpty() && signed.size % 8 == 0)

        // Keys DES can't take: an empty one throws, a short one yields no cipher text.
        assertThrows(IllegalArgumentException::class.java) { with(signer) { "x".encryptDesBase64("") } }
        assertNull(signer.desEncrypt("x".toByteArray(), ByteArray(3)))
    }

    @Test
    fun adIdIsStoredWhenTheServiceAnswersAndAnErrorWhenItIsAbsent() {
        // A thread-safe queue, because the callback may run on a background thread while the test
        // thread polls.
        val results = LinkedBlockingQueue<String>()
        val manager = AdIdManager.getInstance()!!
        manager.setCallback(object : AdIdManager.AdIdCallback {
            override fun onAdIdReady() { results.add("ready") }
            override fun onAdIdError() { results.add("error") }
        })
        manager.fetchAdId(app)
        assertTrue(idleUntil { results.isNotEmpty() })
        assertEquals("ready", results.poll())
        // AdIdReporter keeps the id under ad_id in the ad_id_reporter preferences file.
        assertEquals(adId, app.getSharedPreferences("ad_id_reporter", 0).getString("ad_id", null))

        // Registering with a null id makes the service return none, so the second fetch reports an
        // error.
        PlayServices.register(app, referrer, null)
        manager.fetchAdId(app)
        assertTrue(idleUntil { results.isNotEmpty() })
        assertEquals("error", results.poll())
    }

    @Test
    fun startStoresTheInstallReferrer() {
        // Idling lets the start's posted referrer work run and store its answer.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(referrer, prefs.getReferrer())
    }

    @Test
    fun startWithoutReferrerServiceStoresNone() {
        // The service is left out before idling, so no referrer reaches the preferences.
        PlayServices.register(app, null, adId)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(prefs.getReferrer())
    }

    @Test
    fun backOpensTheExitPopupWhichDimsAndCloses() {
        // Marks the policy as agreed, as on a later launch, before the splash starts.
        agreed()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Each open() checks that back shows an ExitPopup and dims the window to alpha 0.75.
        // closedBy checks that a closing path restores alpha 1.
        fun open(): ExitPopup {
            splash.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            val popup = shadowOf(app).latestPopupWindow as ExitPopup
            assertTrue(popup.isShowing)
            assertEquals(0.75f, splash.window.attributes.alpha)
            return popup
        }
        fun closedBy(popup: ExitPopup, action: () -> Unit) {
            action()
            assertFalse(popup.isShowing)
            assertEquals(1f, splash.window.attributes.alpha)
        }
        // Three ways to close it: the back row, the back-home button, and a second back press
        // while it shows.
        open().let { closedBy(it) { it.contentView.findViewById<View>(R.id.ll_back).performClick() } }
        open().let { closedBy(it) { it.contentView.findViewById<Button>(R.id.bt_back_home).performClick() } }
        open().let { closedBy(it) { splash.onBackPressed() } }

        // Touches: ACTION_OUTSIDE and a down inside keep it open, a down outside its bounds closes it.
        val popup = open()
        // Touches are sent to the popup's root view, which handles them.
        val decor = popup.contentView.rootView
        // y is fixed at 1. An x of 1 falls inside the popup's bounds and -5 falls left of them.
        fun touch(action: Int, x: Float) = decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1f, 0))
        assertTrue(touch(MotionEvent.ACTION_OUTSIDE, 1f))
        touch(MotionEvent.ACTION_DOWN, 1f)
        assertTrue(popup.isShowing)
        closedBy(popup) { touch(MotionEvent.ACTION_DOWN, -5f) }

        // The exit button finishes the splash itself, not just the popup.
        open().contentView.findViewById<Button>(R.id.bt_exit).performClick()
        assertTrue(splash.isFinishing)
        // Let the start-up chain the splash began finish before the backend stops.
        idleUntil { prefs.hasConfig() && AppConfig.getHttpClient().dispatcher.runningCallsCount() == 0 }
    }

    @Test
    fun libraryPiecesWorkWithTheRealLibraryTypes() {
        // A vertical grid of three one-cell lines. Horizontal dividers 0 and 3 are the outer
        // edges, 1 lies between lines, and the vertical one is at the side.
        val direction = LayoutDirection(LayoutDirection.Horizontal.LEFT_TO_RIGHT, LayoutDirection.Vertical.TOP_TO_BOTTOM)
        val grid = Grid(1, Orientation.VERTICAL, direction, List(3) { Line(listOf(Cell(1))) })
        val first = Divider(grid, 0, 0, Orientation.HORIZONTAL)
        val middle = Divider(grid, 0, 1, Orientation.HORIZONTAL)
        val last = Divider(grid, 0, 3, Orientation.HORIZONTAL)
        val side = Divider(grid, 0, 0, Orientation.VERTICAL)
        val rule = ConditionalDividerRule(false, false, true)
        // Built with (false, false, true), the rule refuses both outer horizontal dividers and
        // accepts the inner and side ones.
        assertEquals(listOf(false, true, false, true), listOf(first, middle, last, side).map { rule.shouldDivide(grid, it) })

        val sized = GradientDrawable().apply { setSize(3, 5) }
        // An explicit size of 7 wins over the drawable's own 3 by 5.
        assertEquals(7, DefaultSizeProvider(app, 7).getSize(grid, middle, sized))
        val provider = DefaultSizeProvider(app, null)
        // Without one, a horizontal divider takes the drawable's height of 5 and a vertical one
        // its width of 3.
        assertEquals(listOf(5, 3), listOf(middle, side).map { provider.getSize(grid, it, sized) })
        // A ColorDrawable has no intrinsic size, and the provider falls back to 1 here.
        assertEquals(1, provider.getSize(grid, middle, ColorDrawable(Color.RED)))
        assertEquals(Color.RED, ConstantColorProvider(Color.RED).getColor(grid, middle))

        val resource = SimpleResource("text")
        // The identity transformation returns the same resource object whatever width and height
        // are passed.
        assertSame(resource, IdentityTransformation.getInstance<String>().transform(app, resource, 10, 10))
    }
}
