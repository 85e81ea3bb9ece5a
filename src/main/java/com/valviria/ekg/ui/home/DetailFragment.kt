/*
 * Shows in a WebView each address posted on the "url" event channel. The observer, the page client
 * and the back button each hold this fragment and reach the WebView through the lateinit field.
 */
package com.valviria.ekg.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.home.DetailBackClickListener
import app.home.DetailWebViewClient
import app.home.WebUrlObserver
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valviria.ekg.R

/**
 * Page 1 of the main pager: the item that Home posts on "url", in a WebView.
 */
class DetailFragment : Fragment() {

    /**
     * Set in onViewCreated before any listener is wired; reading it earlier throws.
     */
    lateinit var webView: WebView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = DetailWebViewClient(this)
        view.findViewById<View>(R.id.bt_back).setOnClickListener(DetailBackClickListener(this))
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and is
        // added again with each new view.
        LiveEventBus.get("url", String::class.java).observe(viewLifecycleOwner, WebUrlObserver(this))
    }
}
