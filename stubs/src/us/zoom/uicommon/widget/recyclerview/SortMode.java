// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker and ZMQuickSearchAdapter.
package us.zoom.uicommon.widget.recyclerview;

/** How items of a section (or sections of an area) are ordered: as added, or by sort key. */
public enum SortMode {
    SORT_NONE,
    SORT_DEFAULT
}
