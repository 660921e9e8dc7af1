// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.multiinst.video;

public class ZmVideoMultiInstHelper {
    public static boolean isMyVideoStarted() { return false; }
}
