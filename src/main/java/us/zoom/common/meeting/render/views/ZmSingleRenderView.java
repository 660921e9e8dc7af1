/*
 * Drives exactly one MeetingRenderUnit through the GL surface lifecycle: it is created on the
 * first surface callback, resized on size changes, stopped on request and released on teardown.
 * mRenderingUnit is the shared state. A null value means no unit exists, so each callback checks
 * it and does nothing before creation or after release. Subclasses supply the unit and its drawing
 * area.
 */
package us.zoom.common.meeting.render.views;

import android.content.Context;
import android.util.AttributeSet;

import us.zoom.proguard.AspectModeConfig;
import us.zoom.proguard.RenderUnit;
import us.zoom.proguard.RenderUnitArea;
import us.zoom.proguard.MeetingRenderUnit;

public abstract class ZmSingleRenderView extends ZmAbsMeetingRenderView {

    /**
     * Null until the first surface callback and again after onRelease; subclasses read it
     * directly.
     */
    protected MeetingRenderUnit mRenderingUnit;


    public ZmSingleRenderView(Context context) {
        super(context);
    }

    public ZmSingleRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmSingleRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract MeetingRenderUnit createRenderUnit(int mGroupIndex, int width, int height);

    public abstract RenderUnitArea createRenderUnitArea(RenderUnitArea glViewArea);

    protected void onRenderUnitInited(RenderUnit renderUnit) {

    }

    @Override
    public void onGLSurfaceFirstAvaliable(int width, int height) {
        // A repeated first-surface callback is handled as a resize, so the existing unit is reused
        // rather than replaced.
        if (mRenderingUnit != null) {
            onGLSurfaceSizeChanged(width, height);
            return;
        }
        // The order matters: the area is derived from the inherited mGLViewArea, then init runs,
        // then the aspect mode is set. The hook runs last so it sees a fully configured unit.
        mRenderingUnit = createRenderUnit(mGroupIndex, width, height);
        RenderUnitArea renderArea = createRenderUnitArea(mGLViewArea);
        mRenderingUnit.init(this, renderArea, 1);
        mRenderingUnit.setAspectMode(AspectModeConfig.getAspectMode());
        onRenderUnitInited(mRenderingUnit);
    }

    @Override
    public void onGLSurfaceSizeChanged(int width, int height) {
        if (mRenderingUnit != null) {
            // The unit learns the new surface size before it receives a freshly derived area.
            mRenderingUnit.associatedSurfaceSizeChanged(width, height);
            RenderUnitArea renderArea = createRenderUnitArea(mGLViewArea);
            mRenderingUnit.updateRenderInfo(renderArea);
        }
    }

    @Override
    public void onStopRunning(boolean flag) {
        if (mRenderingUnit != null) {
            mRenderingUnit.stopRunning(flag);
        }
    }

    public MeetingRenderUnit getRenderingUnit() {
        return mRenderingUnit;
    }

    @Override
    public void onRelease() {
        if (mRenderingUnit != null) {
            mRenderingUnit.release();
            // Cleared so that a later first-surface callback builds a new unit.
            mRenderingUnit = null;
        }
    }

    public long getRenderInfo() {
        if (mRenderingUnit == null) {
            // Returns 0 when no unit exists.
            return 0L;
        }
        return mRenderingUnit.getRenderInfo();
    }
}
