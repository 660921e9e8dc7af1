/*
 * Placement block for a layout: it puts its one measured Placeable at offset (0, 0) within the
 * parent's placement scope.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.layout.Placeable
import kotlin.Unit

internal class TabsLayoutMeasure(
    private val tabs: Placeable
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(layoutScope: Placeable.PlacementScope): Unit {
        // place is called through the PlacementScope receiver, because placement is only available
        // inside that scope.
        with(layoutScope) { tabs.place(0, 0) }
        return Unit
    }
}
