// Stand-in for the meeting SDK's missing IBuddyExtendInfo (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.business.buddy;

public class IBuddyExtendInfo {
    public java.lang.String getBuddyPhoneNumber() { return null; }
}
