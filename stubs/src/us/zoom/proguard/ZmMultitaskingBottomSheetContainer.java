// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class ZmMultitaskingBottomSheetContainer {
    public void attach(Object p0) {}
    public void dismiss() {}
    public void hideToolbar() {}
    public void init() {}
    public boolean isShowing() { return false; }
    public void onConfigurationChanged(Object p0) {}
    public void onKeyboardClosed() {}
    public void onKeyboardOpen() {}
    public void release() {}
}
