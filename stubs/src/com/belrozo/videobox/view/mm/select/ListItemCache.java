// Stand-in for the meeting SDK's missing ListItemCache (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.mm.select;

public class ListItemCache {
    public Object currentKey;
    public void clear() {}
    public com.belrozo.videobox.view.mm.MMSelectContactsListItem getItem(Object p0) { return null; }
    public java.lang.Object getKeys() { return null; }
    public void putItem(Object p0, Object p1) {}
}
