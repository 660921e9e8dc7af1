// Stand-in for the WebRTC calling layer of the audio rooms (an SFU client SDK that cannot be had here): joining
// a room gives a session with the local member as the only participant; no audio flows.
package call

import android.content.Context
import events.CallEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import media.MediaOptions
import participants.LocalParticipant
import participants.RemoteParticipant

class CallOptions(val autoSubscribe: Boolean = true)

class CallSettings(val mediaOptions: MediaOptions = MediaOptions())

/** The session's event stream. */
class CallEvents(val flow: StateFlow<CallEvent>)

class CallSession internal constructor(val url: String, val roomId: String, private val local: LocalParticipant) {
    private val state = MutableStateFlow<CallEvent>(CallEvent.Joined)
    private val remotes = LinkedHashMap<String, RemoteParticipant>()

    fun events(): CallEvents = CallEvents(state)

    fun localParticipant(): LocalParticipant = local

    fun remoteParticipants(): Map<String, RemoteParticipant> = remotes

    fun leave() {
        state.value = CallEvent.Disconnected
    }
}

object CallFactory {
    /** Joins the room (roomId) on the server at url; the local participant speaks. */
    suspend fun createSession(context: Context, url: String, roomId: String, options: CallOptions, settings: CallSettings): CallSession =
        CallSession(url, roomId, LocalParticipant("local-" + roomId, "{}", true))
}
