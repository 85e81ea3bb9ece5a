package divider

import android.graphics.drawable.Drawable
import androidx.annotation.Px
import dividercore.Divider
import dividercore.DividerGrid

/**
 * Gives each divider's thickness in pixels, from its grid, divider and drawable.
 */
interface SizeProvider {

    @Px
    fun getSize(grid: DividerGrid, divider: Divider, dividerDrawable: Drawable): Int
}
