/*
 * Contract that decides, for a divider in a grid, whether it is drawn.
 */
package app.divider.rule

import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid as DividerGrid

interface DividerRule {
    fun shouldDivide(grid: DividerGrid, divider: Divider): Boolean
}
