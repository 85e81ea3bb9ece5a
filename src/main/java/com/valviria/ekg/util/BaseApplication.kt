/*
 * At process start, stores the application statically, schedules the install-referrer lookup and
 * starts Mintegral with the id and key from resources.
 */
package com.valviria.ekg.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import ads.AdManager
import app.referrer.InstallReferrerConnection
import com.valviria.ekg.R

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Both statics are set first, so code run later in startup finds them.
        _context = this
        currentApp = this
        // The referrer service is bound once the main thread has finished starting the app.
        Handler(Looper.getMainLooper()).post(InstallReferrerConnection(this))
        AdManager.getInstance(this).initMintegral(
            getString(R.string.mintegral_app_id),
            getString(R.string.mintegral_app_key)
        )
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        var _context: Context? = null

        /**
         * lateinit: getCurrentApp throws if called before onCreate.
         */
        private lateinit var currentApp: BaseApplication

        @JvmStatic
        fun getCurrentApp(): BaseApplication = currentApp
    }
}
