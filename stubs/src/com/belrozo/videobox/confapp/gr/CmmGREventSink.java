// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.gr;

public class CmmGREventSink {
    private static CmmGREventSink instance;
    public static synchronized CmmGREventSink getInstance() {
        if (instance == null) instance = new CmmGREventSink();
        return instance;
    }
    public us.zoom.proguard.IZmJoinOrLeaveStateInfo getJoinOrLeaveStateInfo() { return null; }
}
