// Stand-in for the meeting SDK's missing SelectContactsHelper (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class SelectContactsHelper {
    public static com.belrozo.videobox.view.mm.MMSelectContactsListItem toListItem(Object p0) { return null; }
}
