// Stand-in for the meeting SDK's missing QuickSearchListItemDefaults (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class QuickSearchListItemDefaults {
    public static boolean areContentsTheSame(Object p0, Object p1) { return false; }
    public static boolean areItemsTheSame(Object p0, Object p1) { return false; }
    public static java.lang.String getSectionName(Object p0) { return null; }
    public static us.zoom.uicommon.widget.recyclerview.SortMode getSectionSortMode(Object p0) { return null; }
    public static java.lang.String getSortKey(Object p0) { return null; }
    public static us.zoom.uicommon.widget.recyclerview.SortMode getSortMode(Object p0) { return null; }
    public static long itemId(Object p0) { return 0L; }
    public static boolean showSectionHeader(Object p0) { return false; }
}
