// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddySearchData {
    public com.belrozo.videobox.ptapp.mm.ZoomBuddy getBuddyAt(int p0) { return null; }
    public int getBuddyCount() { return 0; }
    public java.lang.String getSearchKey() { return null; }
}
