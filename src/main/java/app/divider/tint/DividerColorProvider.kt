package app.divider.tint

import androidx.annotation.ColorInt

import app.divider.Divider
import app.divider.DividerGrid

interface DividerColorProvider {
    @ColorInt
    fun getColor(grid: DividerGrid, divider: Divider): Int?
}
