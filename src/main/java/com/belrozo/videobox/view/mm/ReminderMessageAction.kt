/*
 * An event action that carries a permission request result to the reminders fragment.
 */
package com.belrozo.videobox.view.mm

import us.zoom.core.event.EventAction
import us.zoom.core.event.IUIElement

class ReminderMessageAction(
        private val requestCode: Int,
        private val permissions: Array<String>,
        private val grantResults: IntArray
) : EventAction("SINK_REMINDER_MESSAGE") {

    override fun run(receiver: IUIElement) {
        // Receivers other than MMRemindersFragment are ignored, so the result is delivered only to
        // that fragment.
        if (receiver !is MMRemindersFragment) {
            return
        }
        MMRemindersFragment.forwardPermissionResult(receiver, requestCode, permissions, grantResults)
    }

}
