package divider

import android.content.Context
import androidx.annotation.Px
import com.fondesa.recyclerviewdivider.R
import dividercore.DpConverter

/**
 * The default size comes from DpConverter.toPx(resources, 1, 1).
 */
@Px
fun Context.getDefaultSize(): Int = DpConverter.toPx(resources, 1, 1)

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
