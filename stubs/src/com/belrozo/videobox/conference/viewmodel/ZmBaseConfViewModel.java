// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.viewmodel;

public class ZmBaseConfViewModel extends androidx.lifecycle.ViewModel implements androidx.lifecycle.DefaultLifecycleObserver {
    public com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel.LiveDataMgr getLiveDataMgr() { return null; }
    public java.lang.Object getScene(Object p0) { return null; }
    public static class LiveDataMgr {
        public us.zoom.proguard.ZmConfLiveData getCmdLiveData(Object p0) { return null; }
        public us.zoom.proguard.ZmConfLiveData getConfLiveData(Object p0) { return null; }
        public us.zoom.proguard.ZmConfLiveData getUserCmdLiveData(int p0) { return null; }
    }
}
