/*
 * Renders a shared camera feed and serves as its CameraControlView. Every direction query
 * (canTurnUp, canTurnDown, canTurnLeft, canTurnRight) returns false and every turn method has an
 * empty body, so pan and tilt are unavailable. Zoom queries and actions are forwarded to
 * VideoCapturer.getInstance(), the same accessor ZmPreviewVideoView's pinch handler uses.
 * createRenderUnit reuses the held unit or builds a ShareCameraRenderUnit.
 */
package us.zoom.feature.video.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.nydus.VideoCapturer;

import us.zoom.common.meeting.render.views.ZmSingleCameraSubscribingView;
import us.zoom.proguard.MeetingRenderUnit;
import us.zoom.proguard.ShareCameraRenderUnit;
import us.zoom.proguard.CameraControlView;

public class ZmShareCameraView extends ZmSingleCameraSubscribingView implements CameraControlView {

    public ZmShareCameraView(Context context) {
        super(context);
    }

    public ZmShareCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmShareCameraView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public MeetingRenderUnit createRenderUnit(int type, int width, int height) {
        // Reuses the held unit so a repeated call does not build a second ShareCameraRenderUnit.
        if (mRenderingUnit != null) {
            return mRenderingUnit;
        }
        ShareCameraRenderUnit renderingUnit = new ShareCameraRenderUnit(type, width, height);
        renderingUnit.setId("ZmShareCameraView");
        return renderingUnit;
    }

    @Override
    public boolean canTurnUp() {
        // Returns false, which matches the empty turnUp, so callers asking first never get a move
        // that does nothing.
        return false;
    }

    @Override
    public boolean canTurnRight() {
        return false;
    }

    @Override
    public void turnRight() {
    }

    @Override
    public void turnUp() {
    }

    @Override
    public void turnLeft() {
    }

    @Override
    public void turnDown() {
    }

    @Override
    public boolean canZoomOut() {
        // Zoom availability is taken from the capturer, so it changes with the capture state
        // rather than with this view.
        return VideoCapturer.getInstance().canZoomOut();
    }

    @Override
    public boolean canZoomIn() {
        return VideoCapturer.getInstance().canZoomIn();
    }

    @Override
    public void zoomIn() {
        // The zoom step is left to the capturer; this view keeps no zoom level of its own.
        VideoCapturer.getInstance().zoomIn();
    }

    @Override
    public void zoomOut() {
        VideoCapturer.getInstance().zoomOut();
    }

    @Override
    public boolean canTurnDown() {
        // Returns false, consistent with the empty turnDown.
        return false;
    }

    @Override
    public boolean canTurnLeft() {
        return false;
    }
}
