/*
 * Hosts a 3D avatar preview on a single render view. createRenderUnit supplies a
 * Preview3DAvatarRenderUnit, or the unit already held in mRenderingUnit, and createRenderUnitArea
 * gives it a clone of the container's area. After the unit is initialised its aspect mode is set.
 * startRunning queues renderAvatar through runWhenRendererReady, and renderAvatar calls
 * startAvatar on the held unit.
 */
package us.zoom.feature.video.views;

import android.content.Context;
import android.util.AttributeSet;

import us.zoom.common.meeting.render.views.ZmSingleRenderView;
import us.zoom.proguard.RenderUnit;
import us.zoom.proguard.Preview3DAvatarRenderUnit;
import us.zoom.proguard.RenderUnitArea;
import us.zoom.proguard.MeetingRenderUnit;

public class ZmPreview3DAvatarView extends ZmSingleRenderView {
    public ZmPreview3DAvatarView(Context context) {
        super(context);
    }

    public ZmPreview3DAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmPreview3DAvatarView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public MeetingRenderUnit createRenderUnit(int type, int width, int height) {
        // Returning the held unit keeps repeated calls from building a second one; a newly built
        // unit is not assigned to mRenderingUnit here.
        if (mRenderingUnit != null) {
            return mRenderingUnit;
        }
        Preview3DAvatarRenderUnit renderingUnit = new Preview3DAvatarRenderUnit(type, width, height);
        renderingUnit.setId("ZmPreview3DAvatarView");
        return renderingUnit;
    }

    @Override
    public RenderUnitArea createRenderUnitArea(RenderUnitArea areaContainer) {
        // The unit gets its own copy through clone() instead of sharing the container instance
        // passed in.
        return areaContainer.clone();
    }

    @Override
    protected void onRenderUnitInited(RenderUnit renderingUnit) {
        super.onRenderUnitInited(renderingUnit);
        // Set after the superclass hook returns, so this mode replaces any mode that hook may have
        // applied.
        renderingUnit.setAspectMode(3);
    }

    public void renderAvatar() {
        // instanceof is false for null, so this does nothing until a Preview3DAvatarRenderUnit is
        // held.
        if (mRenderingUnit instanceof Preview3DAvatarRenderUnit) {
            ((Preview3DAvatarRenderUnit) mRenderingUnit).startAvatar();
        }
    }

    public void startRunning() {
        // Wrapping renderAvatar in runWhenRendererReady, rather than calling it directly, leaves
        // the timing of startAvatar to that helper.
        runWhenRendererReady(new Runnable() {
            @Override
            public void run() {
                renderAvatar();
            }
        });
    }
}
