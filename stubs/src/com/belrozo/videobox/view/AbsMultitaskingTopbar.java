// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.view;

public class AbsMultitaskingTopbar extends android.widget.FrameLayout {
    public android.view.View moreButtonView;
    public android.view.View titleView;
    public AbsMultitaskingTopbar(android.content.Context context, android.util.AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
    public AbsMultitaskingTopbar(android.content.Context context) {
        super(context);
    }
    public AbsMultitaskingTopbar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public AbsMultitaskingTopbar(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    protected java.util.List getMenuItems() { return null; }
    public java.lang.String getString(int p0) { return null; }
    protected us.zoom.proguard.MultitaskingTitleInfo getTitleInfo() { return null; }
    protected void onMenuItemClick(us.zoom.proguard.MultitaskingMenuItem p0) {}
    protected void onViewUpdated() {}
    public void refreshMenuItems(Object p0) {}
    public java.lang.Object setPositiveButton(Object p0, Object p1, Object p2) { return null; }
}
