/*
 * SizeProvider that picks a divider's thickness in pixels: fixedSize when it is given, otherwise
 * the drawable's intrinsic height for horizontal dividers or its width for vertical ones, falling
 * back to 1 dp.
 */
package divider

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Px
import androidx.annotation.VisibleForTesting
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid as DividerGrid

class DefaultSizeProvider(
    context: Context,
    @VisibleForTesting
    @Px val fixedSize: Int?
) : SizeProvider {

    @Px
    val defaultSize = context.getDefaultSize()

    @Px
    override fun getSize(grid: DividerGrid, divider: Divider, dividerDrawable: Drawable): Int {
        fixedSize?.run { return fixedSize }
        val realSize = if (divider.orientation.isHorizontal) {
            dividerDrawable.intrinsicHeight
        } else {
            dividerDrawable.intrinsicWidth
        }
        // A ColorDrawable reports -1, so it gets defaultSize, for example 3 px at density 3.
        return if (realSize == -1) {
            return defaultSize
        } else {
            realSize
        }
    }
}
