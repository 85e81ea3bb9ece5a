/*
 * Dialog click handler for any button: stores agreement with setAgreed(true), then calls
 * toMainActivity on the splash activity and dismisses the dialog.
 */
package app.webclient

import android.content.DialogInterface
import com.valviria.ekg.SplashActivity
import prefs.AdIdReporter

internal class AgreeDialogListener(private val activity: SplashActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AdIdReporter.getInstance(activity)!!.setAgreed(true)
        activity.toMainActivity()
        dialog.dismiss()
    }
}
