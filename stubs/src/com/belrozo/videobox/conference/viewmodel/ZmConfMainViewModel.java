// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.viewmodel;

public class ZmConfMainViewModel extends com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel {
    public java.lang.Object setLoadingConfUI(boolean p0) { return null; }
    public java.lang.Object setWaitingConfReady(boolean p0) { return null; }
}
