// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.uicommon.widget.recyclerview;

public class ZMRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public ZMRecyclerView(android.content.Context context) {
        super(context);
    }
    public ZMRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public ZMRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
