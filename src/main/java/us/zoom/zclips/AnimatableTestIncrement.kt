/*
 * Wraps a counter as a no-argument callback that adds one each time it runs.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState

internal class AnimatableTestIncrement(private val count: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        count.value = count.value + 1
    }
}
