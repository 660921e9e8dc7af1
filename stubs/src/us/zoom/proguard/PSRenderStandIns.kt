// Stand-in for the meeting SDK's (us.*) native personal-studio renderer: its render unit and video renderer draw
// nothing (the native renderer is absent); they keep the area, size and aspect mode they are given.
package us.zoom.proguard

import us.zoom.common.render.views.RenderViewContainer
import us.zoom.common.render.views.ZmAbsRenderView
import com.belrozo.videobox.view.video.VideoRenderer

/** How a video fills its area. */
enum class ZmAspectMode {
    FIT,
    FILL;

    companion object {
        @JvmStatic
        fun default(): ZmAspectMode = FIT
    }
}

/** One render unit of a personal-studio render view. */
open class ZmPSRenderUnit {
    var area: RenderUnitArea? = null
        private set
    var groupIndex = 0
        private set
    var surfaceWidth = 0
        private set
    var surfaceHeight = 0
        private set
    var aspectMode = ZmAspectMode.default()
        private set

    fun init(view: ZmAbsRenderView, area: RenderUnitArea, groupIndex: Int, surfaceWidth: Int, surfaceHeight: Int) {
        this.area = area
        this.groupIndex = groupIndex
        associatedSurfaceSizeChanged(surfaceWidth, surfaceHeight)
    }

    fun setAspectMode(mode: ZmAspectMode) {
        aspectMode = mode
    }

    fun associatedSurfaceSizeChanged(width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
    }

    fun updateRenderInfo(area: RenderUnitArea) {
        this.area = area
    }

    fun release() {
        area = null
    }
}

/** The personal-studio video renderer of a render view. */
class ZmPSVideoRenderer(
    val renderView: ZmAbsRenderView,
    val container: RenderViewContainer,
    val type: VideoRenderer.Type,
    val index: Int,
) : IVideoRenderer
