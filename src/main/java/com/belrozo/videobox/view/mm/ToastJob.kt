/*
 * Suspends while collecting the view model's toast-message flow into a ToastCollector.
 */
package com.belrozo.videobox.view.mm

class ToastJob(private val fragment: MMRemindersFragment) {

    suspend fun run() {
        MMRemindersFragment.getViewModel(fragment).toastMessageFlow().collect(ToastCollector(fragment))
    }
}
