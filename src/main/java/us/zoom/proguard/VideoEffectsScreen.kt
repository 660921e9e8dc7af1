/*
 * Supplies the state and parts that the video-effects screen is assembled from. These are a data
 * class for the bottom view, the top-button state, an always-open feature gate and empty render
 * parameters. There is also a placeholder tab used for studio effects, and a bottom-sheet base
 * whose subclasses provide the content view.
 */
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeature

/** What the bottom view of the video-effects screen shows: its tabs and which effects are on. */
data class ZmVideoEffectsState(
    val features: List<ZmVideoEffectsFeature> = emptyList(),
    val isVirtualBackgroundOn: Boolean = false,
    val isVideoFilterOn: Boolean = false,
    val isStudioEffectOn: Boolean = false,
    val isAvatarOn: Boolean = false,
    val isOptionChecked: Boolean = false,
    val isOptionDisabled: Boolean = false,
)

/** Which top buttons of the video-effects screen show, and how the switch-camera button is described. */
class ZmVideoEffectsButtonState(
    private val closeVisible: Boolean,
    private val switchCameraVisible: Boolean,
    private val switchCameraDescriptionRes: Int,
) {
    fun isCloseButtonVisible() = closeVisible
    fun isSwitchCameraButtonVisible() = switchCameraVisible
    fun getSwitchCameraDescriptionRes() = switchCameraDescriptionRes
}

/** Whether the video-effects screen may be opened. */
class ZmVideoEffectsFeatureGate {
    /**
     * Always true, so the screen may always be opened.
     */
    fun isEnabled(): Boolean = true

    companion object {
        private val INSTANCE = ZmVideoEffectsFeatureGate()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

/** The preview parameters the render view starts with. */
object ZmVideoEffectsRenderParams {
    @JvmStatic
    fun create(): Any = Bundle()
}

/** A tab whose effects are not offered: it shows a short notice. */
open class ZmVideoEffectsPlaceholderFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(us.zoom.videomeetings.R.string.meeting_ve_unavailable) }
}

/** The studio-effects tab; studio effects need the meeting core, so it shows the placeholder notice. */
class ZmStudioEffectsFragment : ZmVideoEffectsPlaceholderFragment()

/** A bottom sheet whose content comes from onGetContentView; it may hide its top bar and dragging. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Both flags start true: the top bar is shown and the sheet can be dragged.
     */
    private var showTopbar = true
    private var draggable = true

    abstract fun onGetContentView(inflater: LayoutInflater, container: ViewGroup?): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onGetContentView(inflater, container)

    fun setTopbar(show: Boolean) {
        showTopbar = show
    }

    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
        (dialog as? com.google.android.material.bottomsheet.BottomSheetDialog)?.behavior?.isDraggable = draggable
    }
}
