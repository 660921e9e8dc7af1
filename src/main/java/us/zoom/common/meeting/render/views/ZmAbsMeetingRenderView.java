/*
 * Adapts the generic render view for meeting video by supplying its renderer factory. The three
 * constructors only forward to the superclass, matching the usual Android view constructor forms.
 */
package us.zoom.common.meeting.render.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.view.video.VideoRenderer;

import us.zoom.common.render.views.ZmAbsRenderView;
import us.zoom.common.render.views.RenderViewContainer;
import us.zoom.proguard.MeetingVideoRenderer;
import us.zoom.proguard.IVideoRenderer;

public abstract class ZmAbsMeetingRenderView extends ZmAbsRenderView {
    private static final String TAG = "ZmAbsMeetingRenderView";

    public ZmAbsMeetingRenderView(Context context) {
        super(context);
    }

    public ZmAbsMeetingRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmAbsMeetingRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds a new MeetingVideoRenderer on every call and passes the arguments through unchanged,
     * so the caller chooses the view, container, renderer type and render id.
     */
    @Override
    public IVideoRenderer createVideoRenderer(ZmAbsRenderView renderView, RenderViewContainer container, VideoRenderer.Type type, int renderId) {
        return new MeetingVideoRenderer(renderView, container, type, renderId);
    }

}
