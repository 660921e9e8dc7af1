// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker and ZMQuickSearchAdapter.
package us.zoom.uicommon.widget.recyclerview;

/** Decides which first characters get an index section of their own (default: letters). */
public class SectionIndexer {
    private static final SectionIndexer DEFAULT = new SectionIndexer();

    public static SectionIndexer getDefault() { return DEFAULT; }

    public boolean isIndexable(char c) { return Character.isLetter(c); }

    public String getSectionName(char c) { return String.valueOf(Character.toUpperCase(c)); }
}
