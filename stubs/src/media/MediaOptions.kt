// Stand-in for the WebRTC calling layer of the audio rooms (an SFU client SDK that cannot be had here): joining
// a room gives a session with the local member as the only participant; no audio flows.
package media

class MediaOptions(val audio: Boolean = true, val video: Boolean = false)
