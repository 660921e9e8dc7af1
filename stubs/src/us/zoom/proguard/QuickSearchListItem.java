// Stand-in for the meeting SDK's missing QuickSearchListItem (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public interface QuickSearchListItem {
    default boolean areContentsTheSame(us.zoom.proguard.QuickSearchListItem p0) { return false; }
    default boolean areItemsTheSame(us.zoom.proguard.QuickSearchListItem p0) { return false; }
    default java.lang.String getSectionName() { return null; }
    default us.zoom.uicommon.widget.recyclerview.SortMode getSectionSortMode() { return null; }
    default java.lang.String getSortKey() { return null; }
    default us.zoom.uicommon.widget.recyclerview.SortMode getSortMode() { return null; }
    default long itemId() { return 0L; }
    default boolean showSectionHeader() { return false; }
}
