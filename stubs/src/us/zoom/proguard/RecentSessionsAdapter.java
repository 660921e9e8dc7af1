// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class RecentSessionsAdapter {
    public void onScrollIdle() {}
    public void refreshVisibleItems() {}
    public void reloadAll() {}
    public void restoreState(Object p0) {}
    public void saveState(Object p0) {}
}
