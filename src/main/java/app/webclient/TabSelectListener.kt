/*
 * Keeps the fragment's viewPager2 in step with its TabLayout: selecting a tab jumps the pager to
 * the same position without animation, while unselect and reselect do nothing.
 */
package app.webclient

import android.util.Log
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valviria.ekg.MainFragment
import com.valviria.ekg.R

internal class TabSelectListener(private val fragment: MainFragment) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        Log.e("ddddddd", "onTabSelected  tab.position : " + tab.position)
        // Passing false makes tab 3 jump straight from page 0 to page 3 with no smooth scroll.
        fragment.view!!.findViewById<ViewPager2>(R.id.viewPager2)
            .setCurrentItem(tab.position, false)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
