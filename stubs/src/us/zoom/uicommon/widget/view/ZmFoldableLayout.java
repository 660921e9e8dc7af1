// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.uicommon.widget.view;

public class ZmFoldableLayout extends android.widget.FrameLayout {
    public ZmFoldableLayout(android.content.Context context) {
        super(context);
    }
    public ZmFoldableLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public ZmFoldableLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void onWindowLayoutChanged(Object p0) {}
}
