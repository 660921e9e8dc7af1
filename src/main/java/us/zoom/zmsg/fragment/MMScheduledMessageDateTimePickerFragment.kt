/*
 * A DialogFragment whose dialog is a 24-hour TimePickerDialog. Choosing a time asks the schedule
 * repository to move the draft given by setDraftId. When that succeeds, it posts an
 * updated-schedule draft event on the default EventBus.
 */
package us.zoom.zmsg.fragment

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.eventbus.ZMDraftEvent
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import us.zoom.proguard.DraftsRepositoryProvider
import us.zoom.proguard.ZmMessengerInst

/** Picks a scheduled message's send time (later today or, if the time has passed, tomorrow) and reschedules it. */
class MMScheduledMessageDateTimePickerFragment : DialogFragment() {
    enum class ScheduleType { NEW, EDIT_TIME }

    private var scheduleType = ScheduleType.NEW
    private var draftId: String? = null

    fun setScheduleType(type: ScheduleType) {
        scheduleType = type
    }

    fun setDraftId(id: String?) {
        draftId = id
    }

    fun showDialog(inst: ZmMessengerInst?, fm: FragmentManager?, tag: String, allowStateLoss: Boolean) {
        // With no manager, nothing is shown.
        fm ?: return
        if (allowStateLoss) {
            // The state-loss path commits the add directly, so showing still works after the host
            // has saved its state.
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } else {
            show(fm, tag)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Captured when the dialog is built, so the chosen time is compared with this moment, not
        // with the time of the click.
        val now = Calendar.getInstance()
        return TimePickerDialog(requireContext(), { _, hour, minute ->
            val time = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                // For example, with the dialog opened at 14:30, picking 09:00 is before now and
                // becomes 09:00 tomorrow, while picking 16:00 stays today.
                if (before(now)) add(Calendar.DAY_OF_MONTH, 1)
            }
            if (DraftsRepositoryProvider.getInstance().scheduleRepository.reschedule(draftId, time.timeInMillis)) {
                EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.UPDATED_SCHEDULE, draftId))
            }
        }, now.get(Calendar.HOUR_OF_DAY) + 1, now.get(Calendar.MINUTE), true)
    }
}
