// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker and ZMQuickSearchAdapter.
package us.zoom.proguard;

public interface QuickSearchListItem extends SectionItem {
    default boolean areContentsTheSame(QuickSearchListItem p0) { return QuickSearchListItemDefaults.areContentsTheSame(this, p0); }
    default boolean areItemsTheSame(QuickSearchListItem p0) { return QuickSearchListItemDefaults.areItemsTheSame(this, p0); }
    default boolean areContentsTheSame(SectionItem p0) { return p0 instanceof QuickSearchListItem && areContentsTheSame((QuickSearchListItem) p0); }
    default boolean areItemsTheSame(SectionItem p0) { return p0 instanceof QuickSearchListItem && areItemsTheSame((QuickSearchListItem) p0); }
    default String getSectionName() { return QuickSearchListItemDefaults.getSectionName(this); }
    default us.zoom.uicommon.widget.recyclerview.SortMode getSectionSortMode() { return QuickSearchListItemDefaults.getSectionSortMode(this); }
    default String getSortKey() { return QuickSearchListItemDefaults.getSortKey(this); }
    default us.zoom.uicommon.widget.recyclerview.SortMode getSortMode() { return QuickSearchListItemDefaults.getSortMode(this); }
    default long itemId() { return QuickSearchListItemDefaults.itemId(this); }
    default boolean showSectionHeader() { return QuickSearchListItemDefaults.showSectionHeader(this); }
}
