// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.mm;

public class MMSelectContactsListItem extends us.zoom.zmsg.view.mm.MMBuddyItem implements us.zoom.proguard.QuickSearchListItem {
    public MMSelectContactsListItem() {
    }
    public MMSelectContactsListItem(Object p0) {
    }
    public java.lang.Object bindView(Object p0, boolean p1, boolean p2, Object p3, boolean p4, boolean p5, boolean p6, boolean p7, boolean p8) { return null; }
    public com.belrozo.videobox.model.ZmBuddyMetaInfo getAddrBookItem() { return null; }
    public java.lang.String getBuddyJid() { return null; }
    public java.lang.String getEmail() { return null; }
    public java.lang.String getItemId() { return null; }
    public java.lang.String getScreenName() { return null; }
    public boolean isAlmostThere() { return false; }
    public boolean isAlternativeHost() { return false; }
    public boolean isBlockedByIB(Object p0) { return false; }
    public boolean isChecked() { return false; }
    public boolean isDisabled() { return false; }
    public boolean isIncludeExternal() { return false; }
    public boolean isNeedToShowAddExternalUserLayout() { return false; }
    public boolean isNoMatches() { return false; }
    public void setAlmostThere(boolean p0) {}
    public void setAlternativeHost(boolean p0) {}
    public void setClickedOnAddExternalContactShareLink(boolean p0) {}
    public void setIncludeExternal(boolean p0) {}
    public void setIsChecked(boolean p0) {}
    public void setIsDisabled(boolean p0) {}
    public void setNeedToShowAddExternalUserLayout(boolean p0) {}
    public void setNoMatches(boolean p0) {}
    public void setNote(Object p0) {}
    public void setShowNotes(boolean p0) {}
}
