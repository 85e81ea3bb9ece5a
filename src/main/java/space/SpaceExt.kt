/*
 * Reads the theme's recyclerViewDividerAsSpace attribute, defaulting to false, and recycles the
 * typed array afterwards.
 */
package space

import android.content.Context
import com.fondesa.recyclerviewdivider.R

fun Context.getThemeAsSpaceOrDefault(): Boolean = with(
    obtainStyledAttributes(
        intArrayOf(
            R.attr.recyclerViewDividerAsSpace
        )
    )
) {
    getBoolean(0, false)
        .also { recycle() }
}
