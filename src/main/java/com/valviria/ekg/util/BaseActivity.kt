/*
 * Makes back open an exit popup at the bottom of the window, and its exit action finishes the
 * activity; a second back while the popup shows only closes it.
 */
package com.valviria.ekg.util

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.adid.ExitPopup

/**
 * Base activity: back asks through the exit popup before leaving.
 */
open class BaseActivity : AppCompatActivity() {

    private var exitPopup: ExitPopup? = null

    override fun onBackPressed() {
        if (exitPopup?.isShowing == true) {
            exitPopup!!.dismiss()
            return
        }
        // Each new back press builds a fresh popup.
        val popup = ExitPopup(this, View.OnClickListener { finish() })
        exitPopup = popup
        popup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }
}
