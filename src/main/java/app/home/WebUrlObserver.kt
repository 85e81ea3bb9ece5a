/*
 * Loads every URL emitted to it into the detail fragment's WebView, replacing the current page.
 */
package app.home

import androidx.lifecycle.Observer

import com.valviria.ekg.ui.home.DetailFragment

class WebUrlObserver(private val fragment: DetailFragment) : Observer<String> {
    override fun onChanged(url: String) {
        fragment.webView.loadUrl(url)
    }
}
