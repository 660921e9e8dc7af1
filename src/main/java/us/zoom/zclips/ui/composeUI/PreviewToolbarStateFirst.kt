/*
 * Factory that returns a fresh MenuState on each call, with the resume button hidden, the guide
 * tool icon shown and recordingTimer set to an empty string.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import us.zoom.proguard.MenuState

internal class PreviewToolbarStateFirst : Lambda<MenuState>(0), Function0<MenuState> {
    override fun invoke(): MenuState {
        // Named arguments leave every other MenuState field at its default.
        return MenuState(isShowResumeButton = false, isShowGuideToolIcon = true, recordingTimer = "")
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewToolbarStateFirst()
    }
}
