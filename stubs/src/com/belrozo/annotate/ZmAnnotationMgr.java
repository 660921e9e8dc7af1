// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.annotate;

public class ZmAnnotationMgr {
    public static com.belrozo.annotate.ZmAnnotationInstance getInstance() { return new com.belrozo.annotate.ZmAnnotationInstance(); }
}
