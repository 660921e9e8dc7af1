// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.mm.select;

public class MMSelectContactsRecyclerView {
    public int getFirstVisiblePosition() { return 0; }
    public int getLastVisiblePosition() { return 0; }
    public void postDelayed(Object p0, int p1) {}
    public static class ItemsHolder {
        public com.belrozo.videobox.view.mm.select.ListItemCache getListItemCache() { return null; }
        public java.util.List getSelectedItems() { return null; }
        public void setListItemCache(Object p0) {}
        public void setSelectedItems(Object p0) {}
    }
}
