/*
 * Runnable that resets the main ViewPager2: it sets offscreenPageLimit to 1, replaces the adapter
 * with a new MainVPPageAdapter, then calls ScreenNavigator.open. vp_main is looked up by id at
 * each step instead of being cached.
 */
package app.webclient

import android.util.Log
import androidx.viewpager2.widget.ViewPager2
import app.countries.ScreenNavigator
import com.valviria.ekg.MainActivity
import com.valviria.ekg.MainVPPageAdapter
import com.valviria.ekg.R

internal class PagerInitTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.findViewById<ViewPager2>(R.id.vp_main)
            .offscreenPageLimit = 1
        Log.e("ddddddd", "offscreenPageLimit :")
        // Drop the old adapter before attaching a fresh one
        activity.findViewById<ViewPager2>(R.id.vp_main)
            .adapter = null
        activity.findViewById<ViewPager2>(R.id.vp_main)
            .adapter = MainVPPageAdapter(activity)
        Log.e("ddddddd", "offscreenPageLimit :adapter ")
        // Navigation runs only after the new adapter is attached.
        ScreenNavigator.open(activity)
    }

}
