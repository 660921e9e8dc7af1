// Stand-in for the meeting SDK's missing MMSelectContactsListItemView (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.mm;

public class MMSelectContactsListItemView {
    public MMSelectContactsListItemView() {
    }
    public MMSelectContactsListItemView(Object p0) {
    }
    public com.belrozo.videobox.view.mm.MMSelectContactsListItemView.FindViewById findViewById(int p0) { return null; }
    public void setAvatar(int p0) {}
    public void setCheckVisible(boolean p0) {}
    public java.lang.Object setContactsDesc(Object p0) { return null; }
    public void setEmailInfo(Object p0, boolean p1) {}
    public void setHidePresencePanel(boolean p0) {}
    public void setLayoutParams(Object p0) {}
    public void setOnClickListener(Object p0) {}
    public void setScreenName(Object p0) {}
    public void showAddExternalUserLayout(boolean p0) {}
    public void showHint(int p0, int p1) {}
    public static class FindViewById {
        public java.lang.Object setOnClickListener(Object p0) { return null; }
    }
}
