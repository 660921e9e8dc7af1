/*
 * Text provider that joins the current time value, one space and finishText on each call; for
 * example "01:05" and "X" give "01:05 X".
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.State

class ZClipsRecordingActivityMainScreen1_1_11_3_1(private val finishText: String, private val timeDelegate: State<String>) : Function0<String> {
    override fun invoke(): String {
        return timeDelegate.value + " " + finishText
    }
}
