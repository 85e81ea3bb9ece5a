/*
 * Contract for computing a divider's size in pixels from the grid, the divider and its drawable.
 */
package divider

import android.graphics.drawable.Drawable
import androidx.annotation.Px
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid as DividerGrid

interface SizeProvider {

    @Px
    fun getSize(grid: DividerGrid, divider: Divider, dividerDrawable: Drawable): Int
}
