// Stand-in for the meeting SDK's missing MMPrivateStickerMgr (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class MMPrivateStickerMgr {
    public MMPrivateStickerMgr() {
    }
    public MMPrivateStickerMgr(Object p0) {
    }
}
