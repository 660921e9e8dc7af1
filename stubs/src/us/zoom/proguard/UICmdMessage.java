// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// A UI command of the meeting: its target and its data.
package us.zoom.proguard;

public class UICmdMessage {
    private final UICmdTarget target;
    private final Object data;

    public UICmdMessage() {
        this(null, null);
    }
    public UICmdMessage(Object p0, Object p1) {
        target = p0 instanceof UICmdTarget ? (UICmdTarget) p0 : null;
        data = p1;
    }
    public UICmdTarget getTarget() { return target; }
    public Object getData() { return data; }
}
