// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker.
package com.belrozo.videobox.view.mm.select;

import com.belrozo.videobox.view.mm.MMSelectContactsListItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Search results kept per JID for the filter they were found with (currentKey). */
public class ListItemCache {
    public String currentKey;
    private final Map<String, MMSelectContactsListItem> items = new LinkedHashMap<>();

    public void clear() { items.clear(); }
    public MMSelectContactsListItem getItem(String jid) { return items.get(jid); }
    public Set<String> getKeys() { return items.keySet(); }
    public void putItem(String jid, MMSelectContactsListItem item) { items.put(jid, item); }
}
