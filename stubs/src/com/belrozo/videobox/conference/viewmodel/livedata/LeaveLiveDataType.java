// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.viewmodel.livedata;

public class LeaveLiveDataType {
    public static LeaveLiveDataType FOREVER_LEAVE_WITH_NORMAL = new LeaveLiveDataType();
}
