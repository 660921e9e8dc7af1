/*
 * Zero-argument factory that produces a PipState with isExiting set to true and all other fields
 * at their defaults.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import us.zoom.proguard.PipState

internal class PreviewExitingLayerStateFactory : Lambda<PipState>(0), Function0<PipState> {
    override fun invoke(): PipState {
        // Each call returns a fresh PipState rather than a shared one.
        return PipState(isExiting = true)
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewExitingLayerStateFactory()
    }
}
