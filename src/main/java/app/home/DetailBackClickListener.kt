/*
 * Handles a click by forwarding a back press to the hosting activity. The fragment must be
 * attached to a MainActivity, or the cast throws.
 */
package app.home

import android.view.View

import com.valviria.ekg.MainActivity
import com.valviria.ekg.ui.home.DetailFragment

internal class DetailBackClickListener(private val fragment: DetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.activity as MainActivity).onBackPressed()
    }
}
