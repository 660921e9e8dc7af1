// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker.
package us.zoom.proguard;

import com.belrozo.videobox.view.mm.MMSelectContactsListItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** Orders picked contacts by screen name in the given locale. */
public class SelectContactsItemComparator implements Comparator<MMSelectContactsListItem> {
    private final Collator collator;

    public SelectContactsItemComparator() { this(Locale.getDefault()); }
    public SelectContactsItemComparator(Locale locale) { collator = Collator.getInstance(locale == null ? Locale.getDefault() : locale); }

    @Override
    public int compare(MMSelectContactsListItem a, MMSelectContactsListItem b) {
        String x = a.getScreenName() == null ? "" : a.getScreenName();
        String y = b.getScreenName() == null ? "" : b.getScreenName();
        return collator.compare(x, y);
    }
}
