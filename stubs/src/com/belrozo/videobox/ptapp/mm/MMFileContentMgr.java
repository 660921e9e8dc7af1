// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class MMFileContentMgr {
    public MMFileContentMgr() {
    }
    public MMFileContentMgr(Object p0) {
    }
    public void destroyFileObject(Object p0) {}
    public com.belrozo.videobox.ptapp.mm.ZoomFile getFileWithMsgIDAndFileIndex(Object p0, Object p1, long p2) { return null; }
    public com.belrozo.videobox.ptapp.mm.ZoomFile getFileWithWebFileID(Object p0) { return null; }
}
