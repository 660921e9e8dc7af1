/*
 * Suspends while collecting the view model's scroll-position flow into a
 * ScrollToPositionCollector.
 */
package com.belrozo.videobox.view.mm

internal class ScrollToPositionJob(private val fragment: MMRemindersFragment) {

    suspend fun run() {
        MMRemindersFragment.getViewModel(fragment).scrollPositionFlow().collect(ScrollToPositionCollector(fragment))
    }
}
