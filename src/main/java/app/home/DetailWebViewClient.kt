package app.home

import android.app.AlertDialog
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.valviria.ekg.ui.home.DetailFragment

internal class DetailWebViewClient(private val fragment: DetailFragment) : WebViewClient() {
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (fragment.context != null) {
            handler!!
            val builder = AlertDialog.Builder(fragment.context!!)
            builder.setMessage(fragment.context?.getString(2131755129))
            builder.setPositiveButton(fragment.context?.getString(2131755127), SslProceedListener(handler))
            builder.setNegativeButton(fragment.context?.getString(2131755039), SslCancelListener(handler))
            builder.setOnKeyListener(SslKeyListener(handler))
            builder.create().show()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        view?.loadUrl(request?.url.toString())
        return true
    }
}
