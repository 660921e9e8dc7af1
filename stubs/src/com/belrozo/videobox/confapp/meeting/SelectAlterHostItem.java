// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.meeting;

public class SelectAlterHostItem {
    public java.lang.String getEmail() { return null; }
}
