// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.ui.view;

public class ZmMainContentLayout extends android.widget.FrameLayout {
    public ZmMainContentLayout(android.content.Context context) {
        super(context);
    }
    public ZmMainContentLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public ZmMainContentLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public boolean handleActivityResult(int p0, int p1, Object p2) { return false; }
    public java.lang.Object handleRequestPermissionResult(int p0, Object p1, int p2) { return null; }
    public void onActivityResume() {}
    public boolean onKeyDown(int p0, Object p1) { return false; }
    public void onPrincipleSceneSwitched(Object p0) {}
    public void onSceneUIEvent(Object p0) {}
    public void setSceneActive(boolean p0) {}
}
