// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class UnSupportMessageMgr {
    public UnSupportMessageMgr() {
    }
    public UnSupportMessageMgr(Object p0) {
    }
}
