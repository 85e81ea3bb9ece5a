package app.divider.tint

import android.content.Context

import androidx.annotation.ColorInt

import com.fondesa.recyclerviewdivider.R

@ColorInt
fun Context.getThemeTintColor(): Int? {
    val attrs = obtainStyledAttributes(intArrayOf(R.attr.recyclerViewDividerTint))
    // -1 marks a missing tint attribute
    return attrs.getColor(0, -1).takeUnless { it == -1 }.also { attrs.recycle() }
}
