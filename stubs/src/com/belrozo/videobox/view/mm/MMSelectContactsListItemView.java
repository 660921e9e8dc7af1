// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view.mm;

public class MMSelectContactsListItemView extends android.widget.LinearLayout {
    public MMSelectContactsListItemView(android.content.Context context) {
        super(context);
    }
    public MMSelectContactsListItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public MMSelectContactsListItemView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setAvatar(int p0) {}
    public void setCheckVisible(boolean p0) {}
    public java.lang.Object setContactsDesc(Object p0) { return null; }
    public void setEmailInfo(Object p0, boolean p1) {}
    public void setHidePresencePanel(boolean p0) {}
    public void setScreenName(Object p0) {}
    public void showAddExternalUserLayout(boolean p0) {}
    public void showHint(int p0, int p1) {}
}
