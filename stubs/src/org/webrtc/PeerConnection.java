// Stand-in for the WebRTC Java API (org.webrtc, shipped inside the WebRTC SDK AAR, not served): the plain data types
// the RTC helpers (rtc/util, app/video) read; no native peer connection.
package org.webrtc;

public class PeerConnection {
    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }
}
