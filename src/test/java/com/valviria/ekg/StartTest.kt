/*
 * Launches the app the way the system would and checks the first-run privacy consent. launch()
 * finds the launcher activity from the manifest instead of naming SplashActivity, then runs the
 * main looper's pending work so the dialog is already showing when a test reads it. The tests then
 * agree, disagree or relaunch, and check what AdIdReporter stored.
 */
package com.valviria.ekg

import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import app.adid.AppConfig
import com.valviria.ekg.util.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AdIdReporter

/** Jobs 1 and 2: the app starts through its manifest and asks for privacy consent once. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestBase() {

    private fun launch(): SplashActivity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test if the manifest declares no launcher activity in this package,
        // or more than one.
        val name = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<SplashActivity>, launcher).setup().get()
        // Runs the work the splash posted during setup, so the privacy dialog is up before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun firstLaunchShowsSplashAndPrivacyDialog() {
        // The manifest's Application must be BaseApplication or a subclass of it.
        assertTrue(app is BaseApplication)
        val splash = launch()
        // Checks that the FLAG_FULLSCREEN bit is set on the splash window's flags.
        assertTrue(splash.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        // Only the opening sentence is checked, so the rest of the policy text can change freely.
        assertTrue(message.startsWith("EKG News respects your privacy."))
    }

    @Test
    fun agreeIsStoredAndTheSecondLaunchAsksNoMore() {
        launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button is the agree choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AdIdReporter.getInstance(app).isPrivacyAgreed)
        // the start-up requests it began end before the next launch
        idleUntil { AppConfig.getHttpClient().dispatcher.runningCallsCount() == 0 && AdIdReporter.getInstance(app).hasConfig() }
        // Forgets the first launch's dialog, so the null check below sees only dialogs from the
        // second launch.
        ShadowDialog.reset()
        launch()
        // Null means the second launch showed no dialog at all, because the stored agreement skips
        // the question.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun disagreeFinishesTheSplash() {
        val splash = launch()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Lets the click's handling run before checking that the splash is finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        // The refusal must not be stored as agreement.
        assertEquals(false, AdIdReporter.getInstance(app).isPrivacyAgreed)
    }
}
