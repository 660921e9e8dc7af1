// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.common.user;

public class PTUserProfile {
    public java.lang.String getEmail() { return null; }
    public java.lang.String getJid() { return null; }
}
