// Stand-in for the meeting SDK's missing SelectAlterHostItem (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.confapp.meeting;

public class SelectAlterHostItem {
    public java.lang.String getEmail() { return null; }
}
