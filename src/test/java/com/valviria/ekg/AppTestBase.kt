package com.valviria.ekg

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import ads.AdConfigClient
import ads.AdManager
import ads.AdStrategyManager
import app.adid.AdIdManager
import app.adid.ApiRequestSigner
import app.adid.AppConfig
import app.adid.WhatsAppSharer
import com.valviria.ekg.util.LiveDataBusUtils
import com.facebook.ads.AudienceNetworkAds
import com.mintegral.msdk.out.InterstitialHandler
import host.backend.BackendServer
import host.play.PlayServices
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AdIdReporter

/**
 * Starts the backend replacement and the Play services stand-ins around each test, and clears the
 * app's process-wide singletons, which outlive a Robolectric test.
 */
abstract class AppTestBase {

    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected lateinit var backend: BackendServer

    /** The install referrer the Play Store stand-in answers; null leaves the service out. */
    protected open val referrer: String? = "utm_source=google-play&utm_medium=cpc&utm_campaign=spring"

    @Before
    fun startHost() {
        for (type in listOf(AdIdReporter::class.java, AdManager::class.java, AdStrategyManager::class.java,
                AdConfigClient::class.java, ApiRequestSigner::class.java, WhatsAppSharer::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        AdIdManager.setInstance(null)
        // the bus keeps its last "logout"/"LoginSuccess", which would reload the next test's config
        (LiveDataBusUtils::class.java.getDeclaredField("channels").apply { isAccessible = true }
            .get(LiveDataBusUtils.getInstance()) as MutableMap<*, *>).clear()
        AdStrategyManager.strategy = null
        AdStrategyManager.screenShowTime = 0L
        AudienceNetworkAds.reset()
        InterstitialHandler.reset()
        backend = BackendServer(0)
        backend.start()
        AppConfig.server = backend.url()
        PlayServices.register(app, referrer, "38400000-8cf0-11bd-b23e-10b96e40000d")
    }

    @After
    fun stopHost() {
        backend.stop()
    }

    /** Runs the main looper, letting OkHttp and timer threads answer, until done() or 10 s. */
    protected fun idleUntil(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** Agrees to the privacy policy beforehand, as a launch after the first one. */
    protected fun agreed() {
        AdIdReporter.getInstance(app).setAgreed(true)
    }

    /** Starts the splash, answers the storage permission and returns the MainActivity it starts. */
    protected fun startToMain(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        splash.onRequestPermissionsResult(100, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        var next: Intent? = null
        check(idleUntil {
            next = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
            next != null
        })
        return launch(MainActivity::class.java, next!!)
    }

    protected fun <T : Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()
}
