// Stand-in for the meeting SDK's missing ZmVideoMultiInstHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.multiinst.video;

public class ZmVideoMultiInstHelper {
    public static boolean isMyVideoStarted() { return false; }
}
