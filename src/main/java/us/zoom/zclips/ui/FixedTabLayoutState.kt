package us.zoom.zclips.ui

import a0.a_2
import a0.f_2
import s.l1_2
import s.m0_2
import vk.s_2

class FixedTabLayoutState(val initialIndex: Int = DEFAULT_INDEX) {
    /**
     * Backed by observable state, so writes to selectedIndex trigger recomposition of readers.
     */
    private val selectedIndexState: m0_2<Int> = l1_2.d(initialIndex)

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
        val Saver: f_2<FixedTabLayoutState, *> = a_2.a(
            save = {
                s_2.b(it.selectedIndex)
            },
            restore = {
                FixedTabLayoutState(it[0])
            }
        )
    }
}
