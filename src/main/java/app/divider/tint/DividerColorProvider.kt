/*
 * Contract returning the color for a given divider in a grid as a nullable color int.
 */
package app.divider.tint

import androidx.annotation.ColorInt

import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid as DividerGrid

interface DividerColorProvider {
    @ColorInt
    fun getColor(grid: DividerGrid, divider: Divider): Int?
}
