/*
 * Keeps the detail WebView's link navigation inside the WebView and turns SSL errors into a user
 * choice. On an SSL error it shows a dialog whose proceed button, cancel button and back key each
 * resolve the same SslErrorHandler. These go through SslProceedListener, SslCancelListener and
 * SslKeyListener.
 */
package app.home

import android.app.AlertDialog
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.valviria.ekg.R
import com.valviria.ekg.ui.home.DetailFragment

internal class DetailWebViewClient(private val fragment: DetailFragment) : WebViewClient() {
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (fragment.context != null) {
            handler!!
            val builder = AlertDialog.Builder(fragment.context!!)
            builder.setMessage(fragment.context?.getString(R.string.ssl_error_message))
            builder.setPositiveButton(fragment.context?.getString(R.string.ssl_proceed), SslProceedListener(handler))
            builder.setNegativeButton(fragment.context?.getString(R.string.ssl_cancel), SslCancelListener(handler))
            builder.setOnKeyListener(SslKeyListener(handler))
            builder.create().show()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Every link is loaded in this same WebView, and returning true stops the system from
        // handling the URL itself.
        view?.loadUrl(request?.url.toString())
        return true
    }
}
