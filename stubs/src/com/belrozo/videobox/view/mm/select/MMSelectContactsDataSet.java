// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers in the contact picker.
package com.belrozo.videobox.view.mm.select;

import android.text.TextUtils;

import com.belrozo.videobox.view.mm.MMSelectContactsListItem;

import java.util.ArrayList;
import java.util.List;

/** The rows of the contact picker, found by item id (JID) or email. */
public class MMSelectContactsDataSet {
    public enum UpdateType { ADD, REMOVE, UPDATE, NONE }

    private final List<MMSelectContactsListItem> items = new ArrayList<>();

    public void add(MMSelectContactsListItem item) { items.add(item); }
    public void addItem(MMSelectContactsListItem item) { items.add(item); }
    public void insert(MMSelectContactsListItem item) { items.add(0, item); }
    public void clear() { items.clear(); }
    public int size() { return items.size(); }
    public int getCount() { return items.size(); }
    public MMSelectContactsListItem get(int i) { return items.get(i); }
    public MMSelectContactsListItem getItem(int i) { return i >= 0 && i < items.size() ? items.get(i) : null; }
    public List<MMSelectContactsListItem> getItems() { return new ArrayList<>(items); }
    /** Nothing is derived from the rows, so there is nothing to rebuild. */
    public void refresh() {}

    public MMSelectContactsListItem findById(String id) {
        for (MMSelectContactsListItem item : items) if (TextUtils.equals(item.getItemId(), id)) return item;
        return null;
    }

    public MMSelectContactsListItem findByEmail(String email) {
        for (MMSelectContactsListItem item : items) if (TextUtils.equals(item.getEmail(), email)) return item;
        return null;
    }

    /** The row whose id or email is key, searched from position start. */
    public MMSelectContactsListItem findItem(String key, int start) {
        for (int i = Math.max(start, 0); i < items.size(); i++) {
            MMSelectContactsListItem item = items.get(i);
            if (TextUtils.equals(item.getItemId(), key) || TextUtils.equals(item.getEmail(), key)) return item;
        }
        return null;
    }

    public void remove(String jid) { removeItemByJid(jid); }
    public void removeById(String id) { removeItemByJid(id); }
    public void removeByEmail(String email) { removeItemByEmail(email); }

    public MMSelectContactsListItem removeItemByJid(String jid) {
        MMSelectContactsListItem item = findById(jid);
        if (item != null) items.remove(item);
        return item;
    }

    public MMSelectContactsListItem removeItemByEmail(String email) {
        MMSelectContactsListItem item = findByEmail(email);
        if (item != null) items.remove(item);
        return item;
    }

    /** Puts item in place of the row with its id: ADD when there was none, UPDATE otherwise. */
    public UpdateType updateItem(MMSelectContactsListItem item) {
        MMSelectContactsListItem old = findById(item.getItemId());
        if (old == null) {
            items.add(item);
            return UpdateType.ADD;
        }
        items.set(items.indexOf(old), item);
        return UpdateType.UPDATE;
    }
}
