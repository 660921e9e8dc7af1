// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker and ZMQuickSearchAdapter.
package us.zoom.proguard;

import us.zoom.uicommon.widget.recyclerview.SortMode;

/** A row of a sectioned quick-search list: its section, sort key and identity. */
public interface SectionItem {
    String getSectionName();
    String getSortKey();
    SortMode getSectionSortMode();
    SortMode getSortMode();
    boolean showSectionHeader();
    long itemId();
    boolean areItemsTheSame(SectionItem other);
    boolean areContentsTheSame(SectionItem other);
}
