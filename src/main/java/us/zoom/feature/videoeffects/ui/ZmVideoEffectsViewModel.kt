/*
 * Button state and bottom-view state are published through LiveData. Every change that affects the
 * buttons goes through publishButtons, which rebuilds the whole ZmVideoEffectsButtonState from the
 * current flags. The camera starts as front, permission as not granted and edit mode off.
 */
package us.zoom.feature.videoeffects.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import us.zoom.proguard.ZmVideoEffectsButtonState
import us.zoom.proguard.ZmVideoEffectsState
import us.zoom.videomeetings.R

/**
 * State of the video-effects screen: the buttons (close, switch camera once the camera may be used), the tabs
 * of the bottom view and the selected one, edit mode and the camera in use.
 */
class ZmVideoEffectsViewModel : ViewModel() {
    private val buttonState = MutableLiveData<ZmVideoEffectsButtonState>()
    private val bottomState = MutableLiveData<ZmVideoEffectsState>()
    private var cameraPermission = false
    private var frontCamera = true
    private var editMode = false
    private var renderHandle = 0L
    private var renderInfo = 0L
    private var selectedFeature: ZmVideoEffectsFeature? = null

    /**
     * Both LiveData values are set in init, so an observer attached right after creation already
     * gets the tabs and buttons. Setting value is allowed only on the main thread.
     */
    init {
        bottomState.value = ZmVideoEffectsState(features = ZmVideoEffectsFeature.values().toList())
        publishButtons()
    }

    fun getButtonState(): LiveData<ZmVideoEffectsButtonState> = buttonState

    fun getBottomState(): LiveData<ZmVideoEffectsState> = bottomState

    fun initCameraPermission(granted: Boolean) {
        cameraPermission = granted
        publishButtons()
    }

    /**
     * Behaves exactly like initCameraPermission.
     */
    fun updateCameraPermission(granted: Boolean) = initCameraPermission(granted)

    fun switchCamera() {
        frontCamera = !frontCamera
        publishButtons()
    }

    fun setRenderHandle(handle: Long) {
        renderHandle = handle
    }

    fun saveRenderInfo(info: Long) {
        renderInfo = info
    }

    fun applyRenderInfo(info: Long) {
        renderInfo = info
    }

    /**
     * With no bottom state yet, nothing happens; otherwise the option flag flips through a copy.
     */
    fun onSettingClick() {
        val state = bottomState.value ?: return
        bottomState.value = state.copy(isOptionChecked = !state.isOptionChecked)
    }

    fun selectFeature(feature: ZmVideoEffectsFeature) {
        selectedFeature = feature
    }

    fun setEditMode(enabled: Boolean) {
        editMode = enabled
        publishButtons()
    }

    /**
     * The first flag is false while editing, and the second is true only with camera permission
     * outside edit mode. The label follows frontCamera.
     */
    private fun publishButtons() {
        buttonState.value = ZmVideoEffectsButtonState(
            !editMode,
            cameraPermission && !editMode,
            if (frontCamera) R.string.meeting_ve_front_camera else R.string.meeting_ve_back_camera
        )
    }
}
