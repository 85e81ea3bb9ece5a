/*
 * Timer task that starts MainActivity from the splash screen and then finishes the splash
 * activity.
 */
package app.webclient

import android.content.Intent
import com.valviria.ekg.MainActivity
import com.valviria.ekg.SplashActivity
import java.util.TimerTask

internal class SplashTimerTask(private val activity: SplashActivity) : TimerTask() {
    override fun run() {
        val intent = Intent(activity, MainActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }
}
