/*
 * Factory for a MenuState with the count-down hidden, the guide tool icon hidden and
 * recordingTimer set to "3".
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import us.zoom.proguard.MenuState

internal class PreviewToolbarStateSecond : Lambda<MenuState>(0), Function0<MenuState> {
    override fun invoke(): MenuState {
        // A new MenuState is built on each call, and unnamed fields keep their defaults.
        return MenuState(isShowCountDown = false, isShowGuideToolIcon = false, recordingTimer = "3")
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewToolbarStateSecond()
    }
}
