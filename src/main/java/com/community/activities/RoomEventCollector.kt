/*
 * Turns each call event from the session flow into activity updates. Connection events show or
 * hide the reconnecting banner, a disconnect leaves through the leave button, participant events
 * add, remove or refresh list rows and the count, and speaker changes fire the per-row callbacks
 * the activity holds.
 */
package com.community.activities

import android.util.Log
import utils.CallManager
import app.community3.CommunityUtils
import kotlinx.coroutines.flow.FlowCollector
import events.CallEvent

class RoomEventCollector(private val activity: AudioRoomsActivity) : FlowCollector<CallEvent> {
    override suspend fun emit(value: CallEvent) {

        if (value !is CallEvent.Idle)
            Log.d(activity.TAG, "onRoomJoined: $value")


        // Reconnecting sets connected false before the banner appears, so removals are ignored
        // until a Joined or Rejoined event hides it.
        if (value is CallEvent.Joined || value is CallEvent.Rejoined) {
            activity.hideReconnecting()
        } else if (value is CallEvent.Reconnecting) {
            activity.connected = false
            activity.showReconnecting()
        } else if (value is CallEvent.Disconnected) {
            CommunityUtils.showLongToast(activity, "Disconnected")
            // The leave button's handler leaves the session and finishes the activity.
            activity.binding.leaveButton.performClick()
        } else if (value !is CallEvent.Idle && value !is CallEvent.Ignored)
            when (value) {
                is CallEvent.ParticipantLeft -> {
                    activity.removeParticipant(value.participant)
                    activity.updateParticipantCount()

                }

                is CallEvent.ParticipantJoined -> {
                    activity.addParticipant(value.participant)
                    activity.updateParticipantCount()

                }

                is CallEvent.ParticipantUpdated -> {
                    activity.updateParticipant(value.participant)
                }

                is CallEvent.ParticipantMuted -> {
                    activity.updateParticipant(value.participant)
                }

                is CallEvent.ParticipantSpoke -> {
                    activity.updateParticipant(value.participant)
                }

                is CallEvent.ActiveSpeakersChanged -> {
                    // Callbacks are keyed by row index, so each participant's position in the
                    // speakers list is looked up first; anyone not on stage gets index -1 and is
                    // skipped. The local participant is checked separately because
                    // remoteParticipants does not hold it.
                    Log.d(activity.TAG, "ActiveSpeakersChanged: ${value.speakers.size}")
                    try {
                        val local = CallManager.currentSession()?.localParticipant()

                        if (local != null) {
                            val speakers = activity.speakersAdapter?.getParticipants()
                            val index =
                                speakers?.indexOfFirst { it.id == local.id } ?: -1
                            if (index >= 0) activity.speakerCallbacks[index]?.invoke(local)
                        }

                        CallManager.currentSession()?.remoteParticipants()
                            ?.forEach {
                                val speakers = activity.speakersAdapter?.getParticipants()

                                val index =
                                    speakers?.indexOfFirst { speaker -> speaker.id == it.value.id }
                                        ?: -1

                                if (index >= 0) activity.speakerCallbacks[index]?.invoke(
                                    it.value
                                )
                            }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                else -> Unit
            }
    }
}
