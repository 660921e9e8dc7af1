// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.uicommon.widget.view;

public class ZMKeyboardDetector extends android.widget.FrameLayout {
    public ZMKeyboardDetector(android.content.Context context) {
        super(context);
    }
    public ZMKeyboardDetector(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public ZMKeyboardDetector(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setKeyboardListener(Object p0) {}
    public static interface KeyboardListener {
    }
}
