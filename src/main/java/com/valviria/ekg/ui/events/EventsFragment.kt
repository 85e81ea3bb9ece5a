/*
 * Shows the events page in a WebView with JavaScript on. The page address is the config_url of the
 * stored base config, and it loads once the view exists. The layout is inflated without attaching
 * it, because the fragment system adds the view to the container itself.
 */
package com.valviria.ekg.ui.events

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.valviria.ekg.R
import prefs.AdIdReporter

/**
 * The event tab's page: the events page of the base config.
 */
class EventsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_events, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // getConfigUrl returns an empty string when no base config is stored or it has no
        // config_url.
        webView.loadUrl(AdIdReporter.getInstance(requireContext())!!.getConfigUrl())
    }
}
