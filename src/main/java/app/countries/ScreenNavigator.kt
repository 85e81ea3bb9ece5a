package app.countries

import androidx.viewpager2.widget.ViewPager2
import com.valviria.ekg.MainActivity
import com.valviria.ekg.R

/**
 * Opens the main screen, page 0 of the rebuilt pager.
 */
internal object ScreenNavigator {
    fun open(activity: MainActivity) {
        activity.findViewById<ViewPager2>(R.id.vp_main).setCurrentItem(0, false)
    }
}
