// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker and ZMQuickSearchAdapter.
package us.zoom.proguard;

import us.zoom.uicommon.widget.recyclerview.SortMode;

/** The default behaviour of a QuickSearchListItem: no section name, sorted, identity by equals. */
public class QuickSearchListItemDefaults {
    public static boolean areContentsTheSame(Object p0, Object p1) { return p0 == null ? p1 == null : p0.equals(p1); }
    public static boolean areItemsTheSame(Object p0, Object p1) { return p0 == p1; }
    public static String getSectionName(Object p0) { return null; }
    public static SortMode getSectionSortMode(Object p0) { return SortMode.SORT_DEFAULT; }
    public static String getSortKey(Object p0) { return null; }
    public static SortMode getSortMode(Object p0) { return SortMode.SORT_DEFAULT; }
    public static long itemId(Object p0) { return p0 == null ? 0L : p0.hashCode(); }
    public static boolean showSectionHeader(Object p0) { return false; }
}
