// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// The annotation core keeps the current tool and colour (none until one is chosen).
package com.belrozo.annotate;

public class ZmAnnotationInstance {
    private final AnnoDataMgr annoDataMgr = new AnnoDataMgr();

    public com.belrozo.annotate.ZmAnnotationInstance.AnnoDataMgr getAnnoDataMgr() { return annoDataMgr; }
    public static class AnnoDataMgr {
        private AnnoToolType curToolType = AnnoToolType.ANNO_TOOL_TYPE_NONE;

        public int getCurToolColor() { return 0; }
        public com.belrozo.annotate.AnnoToolType getCurToolType() { return curToolType; }
        public void setCurToolType(AnnoToolType type) { curToolType = type; }
    }
}
