// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.common.meeting.render.views;

public abstract class ZmSingleCameraSubscribingView extends us.zoom.common.meeting.render.views.ZmSingleRenderView {
    public ZmSingleCameraSubscribingView(android.content.Context context) {
        super(context);
    }
    public ZmSingleCameraSubscribingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public ZmSingleCameraSubscribingView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public boolean canTurnDown() { return false; }
    public boolean canTurnLeft() { return false; }
    public boolean canTurnRight() { return false; }
    public boolean canTurnUp() { return false; }
    public boolean canZoomIn() { return false; }
    public boolean canZoomOut() { return false; }
    public us.zoom.proguard.MeetingRenderUnit createRenderUnit(int p0, int p1, int p2) { return null; }
    public us.zoom.proguard.RenderUnitArea createRenderUnitArea(us.zoom.proguard.RenderUnitArea p0) { return p0; }
    public void onZooming(float p0, float p1, float p2, float p3, float p4) {}
    public void setOnGestureListener(Object p0) {}
    public void turnDown() {}
    public void turnLeft() {}
    public void turnRight() {}
    public void turnUp() {}
    public void zoomIn() {}
    public void zoomOut() {}
}
