/*
 * Handles the view model's event stream, checking each reaction's flags in a fixed order: dismiss
 * dialogs, finish, restart, stop recording, then exit process. Several flags can act on one
 * reaction. The function suspends until the flow ends or its coroutine is cancelled.
 */
package us.zoom.zclips.ui

import us.zoom.module.api.videobox.IZmVideoBoxService
import us.zoom.proguard.PackageNames
import us.zoom.proguard.ZmServiceManager

suspend fun registerEvents(activity: ZClipsRecordingActivity): Unit {
    activity.mViewModel.events.collect { reaction ->
        if (reaction.shouldDismissDialogs()) {
            activity.dismissAllDialogs()
        }
        if (reaction.shouldFinish()) {
            activity.finish()
        }
        if (reaction.shouldRestartApp()) {
            PackageNames.launchMain(activity, true)
        }
        if (reaction.shouldStopRecording()) {
            // If the video box service is absent, doAction is skipped, but the exit request below
            // still runs.
            ZmServiceManager.getInstance().getService(IZmVideoBoxService::class.java)?.doAction(3, activity)
            activity.mViewModel.onRequestExitAndKillProcess(false)
        }
        if (reaction.shouldExitProcess()) {
            activity.exitProcess()
        }
        return@collect
    }
}
