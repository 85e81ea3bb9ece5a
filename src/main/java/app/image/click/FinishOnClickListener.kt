/*
 * Closes the image screen on a click by finishing its ImageActivity.
 */
package app.image.click

import android.view.View

import com.valviria.ekg.ui.ImageActivity

internal class FinishOnClickListener(private val activity: ImageActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
