// Stand-in for the WebRTC calling layer of the audio rooms (an SFU client SDK that cannot be had here): joining
// a room gives a session with the local member as the only participant; no audio flows.
package participants

/** Whether the participant may speak in the room. */
class ParticipantStatus(val isSpeaker: Boolean)

open class Participant(
    val id: String,
    /** The participant's metadata JSON, e.g. {"userInfo": {...member...}}. */
    val rawJson: String = "{}",
    var isMuted: Boolean = true,
    var isVideoOn: Boolean = false,
    var status: ParticipantStatus? = ParticipantStatus(false),
)

class RemoteParticipant(id: String, rawJson: String = "{}") : Participant(id, rawJson)

class LocalParticipant(id: String, rawJson: String, speaker: Boolean) :
    Participant(id, rawJson, status = ParticipantStatus(speaker)) {
    var speakerOutput: Boolean = false
        private set

    suspend fun setMicMuted(muted: Boolean) {
        isMuted = muted
    }

    fun setSpeakerOutput(enabled: Boolean) {
        speakerOutput = enabled
    }
}
