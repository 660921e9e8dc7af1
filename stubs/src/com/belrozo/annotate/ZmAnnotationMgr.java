// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// One annotation instance for the meeting.
package com.belrozo.annotate;

public class ZmAnnotationMgr {
    private static final ZmAnnotationInstance instance = new ZmAnnotationInstance();

    public static com.belrozo.annotate.ZmAnnotationInstance getInstance() { return instance; }
}
