/*
 * Factory for a MenuState that hides the close and switch-camera buttons and shows the pause and
 * stop buttons.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import us.zoom.proguard.MenuState

internal class PreviewToolbarStateThird : Lambda<MenuState>(0), Function0<MenuState> {
    override fun invoke(): MenuState {
        // recordingTimer is not passed here, so it keeps the MenuState default, as do all fields
        // not named.
        return MenuState(
            isShowCloseButton = false,
            isShowSwitchCameraButton = false,
            isShowPauseButton = true,
            isShowStopButton = true
        )
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewToolbarStateThird()
    }
}
