// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package com.belrozo.videobox.conference.ui.view.share;

public class ZmNewShareView extends android.widget.FrameLayout {
    public ZmNewShareView(android.content.Context context) {
        super(context);
    }
    public ZmNewShareView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public ZmNewShareView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public android.graphics.Bitmap getCacheDrawingView() { return null; }
}
