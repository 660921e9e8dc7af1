/*
 * A click callback that selects a fixed tab index by writing it into the shared selection state.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState

internal class TabTestSelectAction(
    private val index: Int,
    private val stateDelegate: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        stateDelegate.value = index
    }
}
