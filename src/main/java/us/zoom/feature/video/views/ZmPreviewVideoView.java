/*
 * Shows the camera preview through a camera-subscribing render view and turns pinch gestures into
 * capture zoom. Each of the three constructors calls the superclass first and then installs a
 * PinchZoomListener, so every construction path has the gesture handler. createRenderUnit returns
 * the held unit if present, otherwise a new PreviewVideoRenderUnit. The listener forwards only the
 * pointer distances to the VideoCapturer singleton.
 */
package us.zoom.feature.video.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.nydus.VideoCapturer;

import us.zoom.common.meeting.render.views.ZmSingleCameraSubscribingView;
import us.zoom.libtools.helper.ZmGestureDetector;
import us.zoom.proguard.PreviewVideoRenderUnit;
import us.zoom.proguard.MeetingRenderUnit;

public class ZmPreviewVideoView extends ZmSingleCameraSubscribingView {

    public ZmPreviewVideoView(Context context) {
        super(context);
        initGestureListener();
    }

    public ZmPreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureListener();
    }

    public ZmPreviewVideoView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureListener();
    }

    /**
     * A new listener is created for each view, and setOnGestureListener replaces whatever listener
     * was set before.
     */
    private void initGestureListener() {
        PinchZoomListener pinchListener = new PinchZoomListener();
        setOnGestureListener(pinchListener);
    }

    @Override
    public MeetingRenderUnit createRenderUnit(int type, int width, int height) {
        // A held unit is returned as is; only when none exists is a PreviewVideoRenderUnit built
        // and given its id.
        if (mRenderingUnit != null) {
            return mRenderingUnit;
        }
        PreviewVideoRenderUnit renderingUnit = new PreviewVideoRenderUnit(type, width, height);
        renderingUnit.setId("ZmPreviewVideoView");
        return renderingUnit;
    }

    /**
     * Overrides only onZooming, so other gestures keep the DefaultGestureListener behaviour.
     */
    private class PinchZoomListener extends ZmGestureDetector.DefaultGestureListener {
        @Override
        public void onZooming(float scaleFactor, float focusX, float focusY, float distanceX,
                float distanceY) {
            // scaleFactor and the focus point are ignored; zoom is driven only by distanceX and
            // distanceY.
            VideoCapturer.getInstance().handleZoomWithPointerDistance(distanceX, distanceY);
        }
    }
}
