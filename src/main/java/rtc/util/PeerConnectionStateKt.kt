/*
 * Predicates on WebRTC peer connection states: only CONNECTED counts as connected, and only FAILED
 * and CLOSED count as closed-or-failed, so other states match neither.
 */
package rtc.util

import org.webrtc.PeerConnection

internal fun PeerConnection.PeerConnectionState.isConnected(): Boolean = this == PeerConnection.PeerConnectionState.CONNECTED

internal fun PeerConnection.PeerConnectionState.isClosedOrFailed(): Boolean = when (this) {
    PeerConnection.PeerConnectionState.FAILED, PeerConnection.PeerConnectionState.CLOSED -> true
    else -> false
}
