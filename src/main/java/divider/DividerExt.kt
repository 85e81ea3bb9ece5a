package divider

import android.content.Context
import androidx.annotation.Px
import com.fondesa.recyclerviewdivider.R
import android.util.TypedValue

/**
 * The default size is 1 dp in pixels, as the library computes it.
 */
@Px
fun Context.getDefaultSize(): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics))

/**
 * Returns null when the theme leaves the size unset, since -1 marks absence; the array is recycled
 * after reading.
 */
@Px
fun Context.getThemeSize(): Int? = obtainStyledAttributes(intArrayOf(R.attr.recyclerViewDividerSize))
    .run {
        getDimensionPixelSize(0, -1)
            .takeIf { it != -1 }
            .also { recycle() }
    }
