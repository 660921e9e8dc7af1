package rtc.util

import livekit.LivekitRtc.SessionDescription as LivekitSessionDescription
import org.webrtc.SessionDescription

internal fun SessionDescription.toLivekitSessionDescription() = LivekitSessionDescription.newBuilder().also {
    // copy the SDP text and its type into the protobuf builder
    it.setSdp(description)
    // canonicalForm gives the lowercase SDP type name, such as "offer" or "answer".
    it.setType(type.canonicalForm())
}.build()
