/*
 * Smooth-scrolls the reminders list to each position the view model emits.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector

internal class ScrollToPositionCollector(private val fragment: MMRemindersFragment) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val position = value
        // Negative positions cause no scroll.
        if (position >= 0) {
            MMRemindersFragment.getBinding(fragment).recyclerView.smoothScrollToPosition(position)
        }
    }
}
