package app.divider.tint

import android.content.Context

import androidx.annotation.ColorInt

import com.fondesa.recyclerviewdivider.R

@ColorInt
fun Context.getThemeTintColor(): Int? {
    val attrs = obtainStyledAttributes(intArrayOf(R.attr.recyclerViewDividerTint))
    // A missing tint attribute gives null; every colour, opaque white too, is kept
    return (if (attrs.hasValue(0)) attrs.getColor(0, -1) else null).also { attrs.recycle() }
}
