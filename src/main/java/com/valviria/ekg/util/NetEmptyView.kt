package com.valviria.ekg.util

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.valviria.ekg.R

/**
 * Shown in place of the web page when there is no network.
 */
class NetEmptyView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        setText(R.string.net_empty)
    }
}
