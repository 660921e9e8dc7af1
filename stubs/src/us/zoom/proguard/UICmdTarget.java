// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// The conference session and command type a UI command is meant for.
package us.zoom.proguard;

public class UICmdTarget {
    private final Object sessionId;
    private final Object type;

    public UICmdTarget() {
        this(null, null);
    }
    public UICmdTarget(Object p0, Object p1) {
        sessionId = p0;
        type = p1;
    }
    public Object getSessionId() { return sessionId; }
    public Object getType() { return type; }
}
