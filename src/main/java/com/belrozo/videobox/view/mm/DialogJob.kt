/*
 * Suspends while collecting the view model's unavailable-count flow into a DialogCollector.
 */
package com.belrozo.videobox.view.mm

class DialogJob(private val fragment: MMRemindersFragment) {

    suspend fun run() {
        MMRemindersFragment.getViewModel(fragment).unavailableCountFlow().collect(DialogCollector(fragment))
    }
}
