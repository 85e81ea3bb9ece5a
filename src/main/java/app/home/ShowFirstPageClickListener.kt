/*
 * On a click, jumps the home fragment's ViewPager2 back to its first page without a scroll
 * animation.
 */
package app.home

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.valviria.ekg.R
import com.valviria.ekg.ui.home.HomeFragment

internal class ShowFirstPageClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.view!!.findViewById<ViewPager2>(R.id.vp).setCurrentItem(0, false)
    }
}
