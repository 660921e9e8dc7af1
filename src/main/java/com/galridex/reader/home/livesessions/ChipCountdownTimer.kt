/*
 * Runs a one-second countdown that rewrites a Chip's text on every tick. The text is the time left
 * as HH:MM:SS inside a localized "starting in" string. When the count reaches zero, the text
 * becomes the "will begin soon" string.
 */
package com.galridex.reader.home.livesessions

import android.os.CountDownTimer
import com.civilstaphimachal.courses.R
import com.google.android.material.chip.Chip
import com.galridex.applicationlevel.ApplicationLevel

class ChipCountdownTimer(
    private val chip: Chip,
    private val mApp: ApplicationLevel,
    minutesInMillis: Long
) : CountDownTimer(minutesInMillis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Hours wrap at 24, so the shown time only fits spans under a day. For example, 5,400,000
        // ms left gives 0 seconds, 30 minutes and 1 hour, which reads "01:30:00".
        var seconds = ((millisUntilFinished / 1000).toInt() % 60)
        var minutes = ((millisUntilFinished / (1000 * 60)) % 60).toInt()
        var hours = ((millisUntilFinished / (1000 * 60 * 60)) % 24).toInt()
        var secondsStr = seconds.toString()
        var minutesStr = minutes.toString()
        var hoursStr: String = hours.toString()

        if (seconds < 10)
            secondsStr = "0$seconds"
        if (minutes < 10)
            minutesStr = "0$minutes"
        if (hours == 0)
            hoursStr = "00"
        else if (hours < 10)
            hoursStr = "0$hours"

        val text = "$hoursStr:$minutesStr:$secondsStr"
        chip.text = mApp.getLocalizedFormat(R.string.starting_in_time, "starting_in_time", text)

    }

    override fun onFinish() {
        chip.text = mApp.getSpString(R.string.webinar_will_begin_soon,"webinar_will_begin_soon")
    }

}
