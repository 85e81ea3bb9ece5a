/*
 * Dialog click handler for any button: dismisses the dialog first, then finishes the splash
 * activity.
 */
package app.webclient

import android.content.DialogInterface
import com.valviria.ekg.SplashActivity

internal class ExitDialogListener(private val activity: SplashActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.finish()
    }
}
