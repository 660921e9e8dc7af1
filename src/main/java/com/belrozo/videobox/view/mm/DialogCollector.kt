/*
 * Turns each unavailable-reminder count emitted by the view model into an alert on the reminders
 * fragment.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZmAlertDialogHelper
import us.zoom.videomeetings.R

class DialogCollector(private val fragment: MMRemindersFragment) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val unAvailableCount = value
        // Zero or negative counts show nothing; a null context means the fragment is detached,
        // where requireContext and requireActivity would throw.
        if (unAvailableCount > 0 && fragment.context != null) {
            val message = fragment.requireContext().resources.getQuantityString(R.plurals.zm_mm_reminders_messages_no_longer_available_285622, unAvailableCount, unAvailableCount)
            // The old menu dialog is dismissed before its slot is overwritten, so it is not left
            // showing untracked.
            MMRemindersFragment.getMenuDialog(fragment)?.dismiss()
            MMRemindersFragment.setMenuDialog(fragment, ZmAlertDialogHelper.showAlertDialog(fragment.requireActivity(), message))
        }
    }
}
