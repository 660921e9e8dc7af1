// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.annotate;

public class ZmAnnotationInstance {
    public com.belrozo.annotate.ZmAnnotationInstance.AnnoDataMgr getAnnoDataMgr() { return null; }
    public static class AnnoDataMgr {
        public int getCurToolColor() { return 0; }
        public com.belrozo.annotate.AnnoToolType getCurToolType() { return null; }
    }
}
