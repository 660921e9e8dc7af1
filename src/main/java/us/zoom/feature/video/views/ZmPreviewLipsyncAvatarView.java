/*
 * Hosts a lip-sync avatar preview on a single render view. createRenderUnit supplies a
 * PreviewLipsyncAvatarRenderUnit, or the unit already held in mRenderingUnit, and
 * createRenderUnitArea hands it a clone of the container's area. startRunning defers renderAvatar
 * through runWhenRendererReady, and renderAvatar calls startAvatar only when the held unit has
 * that type.
 */
package us.zoom.feature.video.views;

import android.content.Context;
import android.util.AttributeSet;

import us.zoom.common.meeting.render.views.ZmSingleRenderView;
import us.zoom.proguard.PreviewLipsyncAvatarRenderUnit;
import us.zoom.proguard.RenderUnitArea;
import us.zoom.proguard.MeetingRenderUnit;

public class ZmPreviewLipsyncAvatarView extends ZmSingleRenderView {

    public ZmPreviewLipsyncAvatarView(Context context) {
        super(context);
    }

    public ZmPreviewLipsyncAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmPreviewLipsyncAvatarView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public MeetingRenderUnit createRenderUnit(int type, int width, int height) {
        // Reuses the held unit so repeated calls do not create a second one; the new unit is not
        // stored in mRenderingUnit by this method.
        if (mRenderingUnit != null) {
            return mRenderingUnit;
        }
        PreviewLipsyncAvatarRenderUnit renderingUnit = new PreviewLipsyncAvatarRenderUnit(type, width, height);
        renderingUnit.setId("ZmPreviewLipsyncAvatarView");
        return renderingUnit;
    }

    @Override
    public RenderUnitArea createRenderUnitArea(RenderUnitArea areaContainer) {
        // Gives the unit its own copy through clone() instead of the caller's container object.
        return areaContainer.clone();
    }

    public void renderAvatar() {
        // No-op while mRenderingUnit is null or of another type, since instanceof is false in both
        // cases.
        if (mRenderingUnit instanceof PreviewLipsyncAvatarRenderUnit) {
            ((PreviewLipsyncAvatarRenderUnit) mRenderingUnit).startAvatar();
        }
    }

    public void startRunning() {
        // Defers the avatar start to runWhenRendererReady instead of calling renderAvatar at once.
        runWhenRendererReady(new Runnable() {
            @Override
            public void run() {
                renderAvatar();
            }
        });
    }
}
