// Stand-in for the meeting SDK's render core (us.*), outside code that can't be had: the native GL renderer is absent, the surface is the view's own size.
package us.zoom.common.render.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.ArrayList;
import java.util.List;

import us.zoom.common.render.RenderStatus;
import us.zoom.proguard.IVideoRenderer;
import us.zoom.proguard.RenderUnitArea;

/**
 * Base of the video render views. It owns the view area its render units draw in, runs through the render
 * status (Initialized, Running, Stopped, Released) and tells the listeners; subclasses create the renderer and
 * react to the surface (first available, size changed), stop and release. The GL renderer is the native core's,
 * which is absent: the surface is this view's own size.
 */
public abstract class ZmAbsRenderView extends FrameLayout {
    /** Hears render status changes (old, new). */
    public interface OnRenderStatusChangedListener {
        void onRenderStatusChanged(RenderStatus oldStatus, RenderStatus newStatus);
    }

    protected RenderUnitArea mGLViewArea = new RenderUnitArea();
    protected int mGroupIndex;
    protected IVideoRenderer mVideoRenderer;
    private RenderStatus status = RenderStatus.Uninitialized;
    private final List<OnRenderStatusChangedListener> statusListeners = new ArrayList<>();
    private final List<Runnable> pendingUntilReady = new ArrayList<>();
    private boolean surfaceAvailable;

    public ZmAbsRenderView(Context context) {
        super(context);
    }

    public ZmAbsRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmAbsRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract IVideoRenderer createVideoRenderer(ZmAbsRenderView renderView, RenderViewContainer container,
            VideoRenderer.Type type, int renderId);

    public void onGLSurfaceFirstAvaliable(int width, int height) {
    }

    public void onGLSurfaceSizeChanged(int width, int height) {
    }

    public void onGLViewSizeChanged(int width, int height) {
        onGLSurfaceSizeChanged(width, height);
    }

    public void onStopRunning(boolean flag) {
    }

    public void onRelease() {
    }

    public void init(Context context, VideoRenderer.Type type, boolean transparent, boolean onTop) {
        mVideoRenderer = createVideoRenderer(this, new RenderViewContainer(), type, mGroupIndex);
        setStatus(RenderStatus.Initialized);
    }

    public void startRunning(Object params) {
        setStatus(RenderStatus.Running);
        if (!surfaceAvailable && getWidth() > 0 && getHeight() > 0) {
            surfaceAvailable = true;
            onGLSurfaceFirstAvaliable(getWidth(), getHeight());
            for (Runnable r : new ArrayList<>(pendingUntilReady)) {
                r.run();
            }
            pendingUntilReady.clear();
        }
    }

    public void stopRunning() {
        stopRunning(false);
    }

    public void stopRunning(boolean flag) {
        onStopRunning(flag);
        setStatus(RenderStatus.Stopped);
    }

    public void release() {
        onRelease();
        surfaceAvailable = false;
        setStatus(RenderStatus.Released);
    }

    /** Runs the action once the surface is there (at once when it already is). */
    public void runWhenRendererReady(Runnable action) {
        if (surfaceAvailable) {
            action.run();
        } else {
            pendingUntilReady.add(action);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mGLViewArea = new RenderUnitArea(0, 0, w, h);
        if (surfaceAvailable) {
            onGLSurfaceSizeChanged(w, h);
        }
    }

    public void setRoundRadius(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }

    public void addOnRenderStatusChangedListener(OnRenderStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    public void removeAllOnRenderStatusChangedListener() {
        statusListeners.clear();
    }

    public RenderStatus getRenderStatus() {
        return status;
    }

    public int getGroupIndex() {
        return mGroupIndex;
    }

    public RenderUnitArea getGlViewArea() {
        return mGLViewArea;
    }

    private void setStatus(RenderStatus newStatus) {
        RenderStatus old = status;
        status = newStatus;
        for (OnRenderStatusChangedListener l : new ArrayList<>(statusListeners)) {
            l.onRenderStatusChanged(old, newStatus);
        }
    }
}
