// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

public class ZMRequestPermissionWrapper {
    public java.lang.Object getPermission() { return null; }
    public java.lang.Object getRequestCode() { return null; }
}
