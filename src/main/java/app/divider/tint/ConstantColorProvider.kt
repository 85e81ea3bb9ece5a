/*
 * Supplies one fixed color for every divider regardless of grid or position. A null color is
 * returned unchanged on every call.
 */
package app.divider.tint

import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting

import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid as DividerGrid

internal class ConstantColorProvider(@ColorInt @VisibleForTesting internal val color: Int?) : DividerColorProvider {
    @ColorInt
    override fun getColor(grid: DividerGrid, divider: Divider): Int? = color
}
