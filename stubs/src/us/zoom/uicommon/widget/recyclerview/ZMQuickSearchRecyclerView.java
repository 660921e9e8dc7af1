// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.uicommon.widget.recyclerview;

public class ZMQuickSearchRecyclerView {
    public ZMQuickSearchRecyclerView() {
    }
    public ZMQuickSearchRecyclerView(Object p0) {
    }
    public ZMQuickSearchRecyclerView(Object p0, Object p1) {
    }
    public ZMQuickSearchRecyclerView(Object p0, Object p1, Object p2) {
    }
    public void initQuickSearch() {}
    public void onRestoreInstanceState(android.os.Parcelable p0) {}
    public android.os.Parcelable onSaveInstanceState() { return null; }
    public void setAdapter(Object p0) {}
    public java.lang.Object setOnScrollListener(Object p0) { return null; }
}
