/*
 * Decides for each divider whether it is drawn. First, last and side dividers each follow their
 * own constructor flag, and every other divider is always drawn.
 */
package app.divider.rule

import androidx.annotation.VisibleForTesting

import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid as DividerGrid

internal class ConditionalDividerRule(
        @VisibleForTesting internal val firstDividerValue: Boolean,
        @VisibleForTesting internal val lastDividerValue: Boolean,
        @VisibleForTesting internal val sideDividerValue: Boolean
) : DividerRule {

    /**
     * The checks run in order, so a divider that is both first and last takes firstDividerValue.
     * The grid argument is never consulted.
     */
    override fun shouldDivide(grid: DividerGrid, divider: Divider) = when {
        divider.isFirstDivider -> firstDividerValue
        divider.isLastDivider -> lastDividerValue
        divider.isSideDivider -> sideDividerValue
        else -> true
    }
}
