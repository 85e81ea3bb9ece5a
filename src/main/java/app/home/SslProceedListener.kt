/*
 * Dialog button handler that tells the WebView to continue loading despite the reported SSL error.
 */
package app.home

import android.content.DialogInterface
import android.webkit.SslErrorHandler

internal class SslProceedListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.proceed()
    }
}
