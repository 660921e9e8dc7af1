/*
 * Lays out a scrollable tab strip. The leading children are measured only to find their combined
 * width. The last child, the viewport, is measured no wider than that total or the incoming
 * maximum, and it is the only child placed.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.min

internal object ScrollableTabLayoutMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        var contentWidth = 0
        val viewportRemainMaxWidth = constraints.maxWidth - 0
        // Measure every child but the last, then limit the last one to their total width.
        val mainMeasurables = measurables.subList(0, measurables.size - 1)
        val mainPlaceable = mainMeasurables
            .map { it.measure(constraints) }

        contentWidth = mainPlaceable.sumOf { it.width }
        // For example, tabs 120 and 200 wide under a 250 maximum give contentWidth 320 and a
        // viewport width of 250.
        val viewportCost = min(viewportRemainMaxWidth, contentWidth)
        val viewportPlaceable =
            measurables
                .last()
                .measure(constraints.copy(maxWidth = viewportCost))
        // The tab placeables are never placed; only the viewport's size and position count.
        return layout(viewportCost, viewportPlaceable.height) {
            viewportPlaceable.placeRelative(0, 0)
        }
    }
}
