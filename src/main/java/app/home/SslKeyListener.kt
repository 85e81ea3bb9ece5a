/*
 * Treats releasing the Back key in the SSL dialog as a cancel: it cancels the handler, dismisses
 * the dialog and consumes the event. Other keys and key-down events return false and pass through.
 */
package app.home

import android.content.DialogInterface
import android.view.KeyEvent
import android.webkit.SslErrorHandler

internal class SslKeyListener(private val handler: SslErrorHandler) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (event!!.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            handler.cancel()
            dialog!!.dismiss()
            true
        } else false
    }
}
