// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker and ZMQuickSearchAdapter.
package us.zoom.proguard;

import java.text.Collator;

/** Locale-aware ordering of sort keys and section names. */
public class StringOrder {
    public static int compare(String a, String b) {
        return Collator.getInstance().compare(a, b);
    }
}
