// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class SelectContactsHelper {
    public static boolean isSameItem(boolean p0, Object p1, Object p2) { return false; }
    public static com.belrozo.videobox.view.mm.MMSelectContactsListItem toListItem(Object p0) { return null; }
}
