/*
 * Tab-click callback with the same Function2<Int, ZClipsTab, Unit> shape that TabRowContent takes
 * as onClickTab, but it ignores both arguments.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlin.Unit
import us.zoom.zclips.ui.ZClipsTab

internal class PreviewScrollableTabOnTabClick : Lambda<Unit>(2), Function2<Int, ZClipsTab, Unit> {
    /**
     * Neither index nor tab is checked or used.
     */
    override fun invoke(index: Int, tab: ZClipsTab): Unit {
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewScrollableTabOnTabClick()
    }
}
