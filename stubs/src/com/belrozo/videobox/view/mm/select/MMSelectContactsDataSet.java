// Stand-in for the meeting SDK's missing MMSelectContactsDataSet (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.mm.select;

public class MMSelectContactsDataSet {
    public void add(Object p0) {}
    public void addItem(Object p0) {}
    public void clear() {}
    public com.belrozo.videobox.view.mm.MMSelectContactsListItem findItem(Object p0, int p1) { return null; }
    public us.zoom.zmsg.view.mm.MMBuddyItem get(int p0) { return null; }
    public int getCount() { return 0; }
    public com.belrozo.videobox.view.mm.MMSelectContactsListItem getItem(int p0) { return null; }
    public java.util.List getItems() { return null; }
    public void insert(Object p0) {}
    public void refresh() {}
    public void remove(Object p0) {}
    public void removeByEmail(Object p0) {}
    public void removeById(Object p0) {}
    public com.belrozo.videobox.view.mm.MMSelectContactsListItem removeItemByEmail(Object p0) { return null; }
    public com.belrozo.videobox.view.mm.MMSelectContactsListItem removeItemByJid(Object p0) { return null; }
    public java.lang.Object size() { return null; }
    public com.belrozo.videobox.view.mm.select.MMSelectContactsDataSet.UpdateType updateItem(Object p0) { return null; }
    public static class UpdateType {
    }
}
