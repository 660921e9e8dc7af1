// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp;

public class SimpleZoomMessengerUIListener {
    public void Indicate_BlockedUsersAdded(java.util.List<java.lang.String> p0, us.zoom.proguard.MessengerInst p1) {}
    public void Indicate_RevokeMessageResult(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, long p4, long p5, boolean p6, java.util.List<java.lang.String> p7, android.os.Bundle p8, us.zoom.proguard.MessengerInst p9) {}
}
