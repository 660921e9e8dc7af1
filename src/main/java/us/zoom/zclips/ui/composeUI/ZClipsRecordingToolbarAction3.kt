/*
 * Declares a private, file-local callback object whose invoke does nothing.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0

@Suppress("ClassName")
private object ZClipsRecordingToolbarAction3 : Function0<Unit> {
    override fun invoke() {
    }
}
