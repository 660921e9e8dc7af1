// Stand-in for the WebRTC calling layer of the audio rooms (an SFU client SDK that cannot be had here): joining
// a room gives a session with the local member as the only participant; no audio flows.
package events

import participants.Participant
import participants.RemoteParticipant

sealed class CallEvent {
    object Idle : CallEvent()
    object Ignored : CallEvent()
    object Joined : CallEvent()
    object Rejoined : CallEvent()
    object Reconnecting : CallEvent()
    object Disconnected : CallEvent()
    data class ParticipantJoined(val participant: Participant) : CallEvent()
    data class ParticipantLeft(val participant: RemoteParticipant) : CallEvent()
    data class ParticipantUpdated(val participant: Participant) : CallEvent()
    data class ParticipantMuted(val participant: Participant) : CallEvent()
    data class ParticipantSpoke(val participant: Participant) : CallEvent()
    data class ActiveSpeakersChanged(val speakers: List<Participant>) : CallEvent()
}
