package app.divider.rule

import app.divider.Divider
import app.divider.DividerGrid

interface DividerRule {
    fun shouldDivide(grid: DividerGrid, divider: Divider): Boolean
}
