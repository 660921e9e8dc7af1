/*
 * Base for meeting views whose drawing is split into render units that subclasses create and
 * manage. Each surface lifecycle callback from the parent maps onto one abstract hook: first
 * availability creates the units, size changes update them, stop stops them and release frees
 * them. Subclasses implement the five hooks, and callers use startRunning to set the units going.
 */
package us.zoom.common.meeting.render.views;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ZmMultipleRenderView extends ZmAbsMeetingRenderView {

    public ZmMultipleRenderView(Context context) {
        super(context);
    }

    public ZmMultipleRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmMultipleRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract void runRenderUnits();

    protected abstract void stopRenderUnits(boolean flag);

    protected abstract void releaseRenderUnits();

    /**
     * 当首次创建 GLSurface 时会回调。
     *
     * @param width 宽度
     * @param height 高度
     */
    @Override
    public void onGLSurfaceFirstAvaliable(int width, int height) {
        createRenderUnits();
    }

    @Override
    public void onGLSurfaceSizeChanged(int width, int height) {
        updateRenderUnits(width, height);
    }

    protected abstract void updateRenderUnits(int width, int height);

    @Override
    public void onStopRunning(boolean flag) {
        // The flag is forwarded as is; its meaning is left to the subclass hook.
        stopRenderUnits(flag);
    }

    protected abstract void createRenderUnits();

    @Override
    public void onRelease() {
        releaseRenderUnits();
    }

    public void startRunning() {
         // The call is wrapped in a Runnable and given to the inherited runWhenRendererReady
         // instead of being made directly, so when runRenderUnits executes is left to that method.
         runWhenRendererReady(new Runnable() {
            @Override
            public void run() {
                runRenderUnits();
            }
         });
    }
}
