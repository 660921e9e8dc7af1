// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class ZoomGroup {
    public boolean amIGroupSubAdmin() { return false; }
    public com.belrozo.videobox.ptapp.mm.ZoomBuddy getBuddyAt(int p0) { return null; }
    public int getBuddyCount() { return 0; }
    public java.util.List getGroupAdmins() { return null; }
    public java.lang.String getGroupOwner() { return null; }
    public boolean isRoom() { return false; }
    public boolean isPublicRoom() { return false; }
    public java.lang.String getGroupName() { return null; }
}
