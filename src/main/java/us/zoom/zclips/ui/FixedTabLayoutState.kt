package us.zoom.zclips.ui

import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.Saver as f_2
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState as m0_2

class FixedTabLayoutState(val initialIndex: Int = DEFAULT_INDEX) {
    /**
     * Backed by observable state, so writes to selectedIndex trigger recomposition of readers.
     */
    private val selectedIndexState: m0_2<Int> = mutableStateOf(initialIndex)

    var selectedIndex: Int
        get() = selectedIndexState.value
        set(value) {
            selectedIndexState.value = value
        }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * The default [f_2] implementation for [FixedTabLayoutState].
         */
        val Saver: f_2<FixedTabLayoutState, *> = listSaver(
            save = {
                listOf(it.selectedIndex)
            },
            restore = {
                FixedTabLayoutState(it[0])
            }
        )
    }
}
