/*
 * Click handler that calls LaunchUtils.openWebView with source "3", using the fragment's context
 * cast to FragmentActivity.
 */
package app.webclient

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.adid.LaunchUtils
import com.valviria.ekg.MainFragment

internal class OpenPageClickListener(private val fragment: MainFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        LaunchUtils
            .openWebView(fragment.context as FragmentActivity, "3")
    }
}
