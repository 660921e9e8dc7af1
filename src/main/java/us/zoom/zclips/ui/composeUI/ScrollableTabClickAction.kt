/*
 * Zero-argument click handler that forwards its captured index and ZClipsTab to a two-argument
 * callback; TabRowContent remembers one per tab so that Tab receives a plain no-argument onClick.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlin.Unit
import us.zoom.zclips.ui.ZClipsTab

internal class ScrollableTabClickAction(
    private val onClickTab: Function2<Int, ZClipsTab, Unit>,
    private val index: Int,
    private val tab: ZClipsTab
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {
        // The index given to the callback is the one captured at construction.
        onClickTab.invoke(index, tab)
        return Unit
    }
}
