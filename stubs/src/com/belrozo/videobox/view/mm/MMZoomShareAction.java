// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.mm;

public class MMZoomShareAction {
    public static java.lang.Object createWithPBXFile(Object p0, Object p1, Object p2, Object p3, Object p4) { return null; }
    public boolean isPBX() { return false; }
}
