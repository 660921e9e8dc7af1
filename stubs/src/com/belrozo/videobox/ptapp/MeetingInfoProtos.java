// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp;

public class MeetingInfoProtos {
    public static class arrTransferMeeting {
        public java.util.List getTransferMeetingInfoList() { return java.util.Collections.emptyList(); }
    }
}
