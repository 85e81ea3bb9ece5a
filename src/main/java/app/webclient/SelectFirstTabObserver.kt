/*
 * Observer that, on any emission, selects the first tab of the fragment's tabLayout when that tab
 * exists; the emitted value is unused.
 */
package app.webclient

import android.util.Log
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.valviria.ekg.MainFragment
import com.valviria.ekg.R

internal class SelectFirstTabObserver(private val fragment: MainFragment) : Observer<Any> {
    override fun onChanged(o: Any?) {
        val tab: TabLayout.Tab? = fragment.view!!
            .findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)
        if (tab != null) {
            tab.select()
        }
        Log.e("ddddddd", " observeForever ")
    }
}
