// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// A participant's request to start the live transcript, as the conference core reports it.
package us.zoom.proguard;

public class LiveTranscriptRequest {
    private final String requesterId;
    private final boolean anonymous;

    public LiveTranscriptRequest() { this(null, false); }
    public LiveTranscriptRequest(String requesterId, boolean anonymous) {
        this.requesterId = requesterId;
        this.anonymous = anonymous;
    }
    public java.lang.String getRequesterId() { return requesterId; }
    public boolean isAnonymous() { return anonymous; }
}
