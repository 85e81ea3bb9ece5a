/*
 * Runs on the worker thread that AdIdManager.fetchAdId starts. It fetches the advertising id,
 * stores it in the manager's companion, passes it to AdIdReporter and then signals the manager's
 * callback.
 */
package app.adid

import android.content.Context
import prefs.AdIdReporter

/**
 * Fetches the advertising id off the main thread, reports it and notifies the manager's callback.
 */
class AdIdFetchTask : Runnable {

    private var context: Context
    private var manager: AdIdManager

    constructor(_manager: AdIdManager, _context: Context) {
        this.manager = _manager
        this.context = _context
    }

    override fun run() {
        try {
            val adInfo = GoogleAdIdClient.fetchAdInfo(context)
            AdIdManager.setAdId(adInfo.getAdvertisingId())
            val reporter = AdIdReporter.getInstance(context)
            reporter!!.report( AdIdManager.getAdId())
            manager.callback?.onAdIdReady()
        } catch (e: Exception) {
            manager.callback?.onAdIdError()
        }
    }
}
