/*
 * Keeps a lazily created shared manager and the last advertising id in its companion object.
 * fetchAdId starts a new thread running AdIdFetchTask, which writes the id and then calls whatever
 * callback was set before the fetch finished.
 */
package app.adid

import android.content.Context

/**
 * Fetches the Google advertising id in the background and keeps the last fetched value.
 */
class AdIdManager {

    internal var callback: AdIdCallback? = null

    interface AdIdCallback {
        fun onAdIdReady()
        fun onAdIdError()
    }

    companion object Instance {
        private var instance : AdIdManager?= null
        fun setInstance(_instance: AdIdManager?) {
            this.instance = _instance
        }
        private var adId: String? = ""
        /**
         * Creates the manager lazily and checks again inside the lock, so concurrent first calls
         * build a single instance. setInstance can replace or clear it, and a cleared instance is
         * rebuilt on the next call.
         */
        fun getInstance() : AdIdManager? {
            if (this.instance == null) {
                synchronized (AdIdManager::class.java) {
                    if (this.instance == null) {
                        setInstance(
                            AdIdManager()
                        )
                    }
                }
            }
            return this.instance
        }

        fun setAdId(adId: String?) {
            this.adId = adId
        }
        fun getAdId(): String? {
            return this.adId
        }
    }

    fun setCallback( cb: AdIdCallback ) {
        this.callback = cb
    }

    fun fetchAdId( ctx: Context ) {
        val task = AdIdFetchTask(this, ctx)
        val thread = Thread(task)
        thread.start()
    }
}
