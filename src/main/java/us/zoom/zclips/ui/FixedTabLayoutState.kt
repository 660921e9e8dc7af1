/*
 * Keeps the selected tab index in Compose state, so composition that reads selectedIndex updates
 * when it is assigned. The Saver stores the index as a one-item list and restores it as a new
 * state's initial index.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState

class FixedTabLayoutState(val initialIndex: Int = DEFAULT_INDEX) {
    /**
     * After a restore, initialIndex holds the saved index.
     */
    private val selectedIndexState: MutableState<Int> = mutableStateOf(initialIndex)

    var selectedIndex: Int
        get() = selectedIndexState.value
        set(value) {
            selectedIndexState.value = value
        }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * The default [Saver] implementation for [FixedTabLayoutState].
         */
        val Saver: Saver<FixedTabLayoutState, *> = listSaver(
            save = {
                listOf(it.selectedIndex)
            },
            restore = {
                FixedTabLayoutState(it[0])
            }
        )
    }
}
