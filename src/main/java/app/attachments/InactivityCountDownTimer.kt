/*
 * Counts down from the given total in one-second ticks and shows elapsed time in the fragment's
 * audio duration text. When it finishes, it asks MessageFragment to cancel the inactivity timer.
 */
package app.attachments

import android.os.CountDownTimer
import app.community3.CommunityUtils

class InactivityCountDownTimer(
    private val totalTimeInMillis: Long,
    private val fragment: MessageFragment,
) : CountDownTimer(totalTimeInMillis, 1000) {

    override fun onFinish() {
        MessageFragment.triggerCancelInactivityTimer(fragment)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Gives elapsed seconds, not remaining ones: with a total of 60000 and 45000 left, this is
        // 15.
        val remainingSeconds = ((totalTimeInMillis - millisUntilFinished) / 1000).toInt()
        fragment.binding.txtAudioDuration.text = CommunityUtils.formatDuration(remainingSeconds)
    }
}
