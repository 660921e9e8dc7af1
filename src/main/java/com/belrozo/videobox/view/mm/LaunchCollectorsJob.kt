/*
 * Starts the fragment's scroll, toast and dialog collectors in the given scope.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchCollectorsJob(private val fragment: MMRemindersFragment) {

    fun launchCollectors(scope: CoroutineScope) {
        // Each collect suspends while its flow runs, so each needs its own coroutine or the later
        // ones would wait for the earlier flow to end.
        scope.launch {
            ScrollToPositionJob(fragment).run()
        }
        scope.launch {
            ToastJob(fragment).run()
        }
        scope.launch {
            DialogJob(fragment).run()
        }
    }
}
