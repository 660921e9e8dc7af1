/*
 * Hosts a single ZmPSRenderUnit on a GL render view and wires an optional lifecycle callback. The
 * first surface-available callback builds the unit through the subclass factories createRenderUnit
 * and createRenderUnitArea. Later size changes are forwarded to that unit, and onRelease frees it
 * so the next surface can build a new one. At most one lifecycle observer is held at a time; it is
 * removed on rebind or detach.
 */
package us.zoom.common.ps.render.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.belrozo.videobox.view.video.VideoRenderer
import us.zoom.common.render.views.RenderViewContainer
import us.zoom.common.render.views.ZmAbsRenderView
import us.zoom.proguard.IVideoRenderer
import us.zoom.proguard.RenderUnitArea
import us.zoom.proguard.ZmAspectMode
import us.zoom.proguard.ZmPSRenderUnit
import us.zoom.proguard.ZmPSVideoRenderer

abstract class ZmPSSingleRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ZmAbsRenderView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ZmPSRenderView"
    }

    /**
     * Non-null from the first surface callback until onRelease; readable by anyone but assigned
     * only inside this class.
     */
    var renderUnit: ZmPSRenderUnit? = null
        private set

    private var lifecycleOwner: LifecycleOwner? = null
    private var lifecycleObserver: LifecycleEventObserver? = null

    override fun createVideoRenderer(
        renderView: ZmAbsRenderView,
        glViewWrapper: RenderViewContainer,
        rendererType: VideoRenderer.Type,
        rendererIndex: Int
    ): IVideoRenderer {
        return ZmPSVideoRenderer(renderView, glViewWrapper, rendererType, rendererIndex)
    }

    override fun onGLSurfaceFirstAvaliable(surfaceWidth: Int, surfaceHeight: Int) {
        // A unit that was never released is reused and resized rather than replaced by a second
        // one.
        if (renderUnit != null) {
            // There is already a render unit, update its size
            this.onGLSurfaceSizeChanged(surfaceWidth, surfaceHeight)
        } else {
            renderUnit = createRenderUnit(groupIndex, surfaceWidth, surfaceHeight)
            // init runs before the aspect mode is set and before onRenderUnitCreated, so the
            // subclass hook always sees an initialized unit in the default aspect mode.
            renderUnit?.init(this, createRenderUnitArea(mGLViewArea), groupIndex, surfaceWidth, surfaceHeight)
            renderUnit?.setAspectMode(ZmAspectMode.default())
            renderUnit?.let { onRenderUnitCreated(it) }
        }
    }

    override fun onGLSurfaceSizeChanged(surfaceWidth: Int, surfaceHeight: Int) {
        // Both calls are skipped while no unit exists, for example before the first surface or
        // after onRelease.
        renderUnit?.associatedSurfaceSizeChanged(surfaceWidth, surfaceHeight)
        renderUnit?.updateRenderInfo(createRenderUnitArea(glViewArea))
    }

    override fun onRelease() {
        renderUnit?.release()
        // Clearing the field lets the next onGLSurfaceFirstAvaliable take the creation branch
        // again.
        renderUnit = null
    }

    /**
     * Rebinding removes the previous observer from the owner it was registered on before
     * registering a new one.
     */
    fun bindLifecycle(owner: LifecycleOwner, callback: (lifecycleOwner: LifecycleOwner, lifecycleEvent: Lifecycle.Event) -> Unit) {
        lifecycleObserver?.let {
            lifecycleOwner?.lifecycle?.removeObserver(it)
        }

        // The callback always receives the bound owner, not the event source
        lifecycleObserver = LifecycleEventObserver { _, event ->
            callback(owner, event)
        }
        owner.lifecycle.addObserver(lifecycleObserver!!)
        lifecycleOwner = owner
    }

    protected abstract fun createRenderUnit(groupIndex: Int, surfaceWidth: Int, surfaceHeight: Int): ZmPSRenderUnit

    protected open fun onRenderUnitCreated(renderUnit: ZmPSRenderUnit) {}
    /**
     * The result is passed to the unit on init and again on every surface size change.
     */
    protected abstract fun createRenderUnitArea(viewArea: RenderUnitArea): RenderUnitArea


    override fun onDetachedFromWindow() {
        // The observer is unregistered so the owner stops calling back into a detached view;
        // nulling both fields leaves a later bindLifecycle nothing stale to remove.
        lifecycleObserver?.let {
            lifecycleOwner?.lifecycle?.removeObserver(it)
        }
        lifecycleOwner = null
        lifecycleObserver = null
        super.onDetachedFromWindow()
    }
}
