/*
 * Turns callbacks from the callback data source and the effects emitter into refresh signals for
 * the filter screen. It registers with both sources when constructed and unregisters from both in
 * onCleared. Filter selection and change events each emit a bare signal on uiState. Face makeup
 * downloads for category 1 also emit one, after a successful download is reported to the use case.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.CallbackDataSource
import us.zoom.proguard.VideoEffectsEmitter
import us.zoom.proguard.VideoEffectsEventC
import us.zoom.proguard.VideoEffectsListener
import us.zoom.proguard.VideoFilterUseCase
import us.zoom.proguard.ViewModelCallbackListener

class ZmVideoFilterViewModel(
        val callbackDataSource: CallbackDataSource,
        val vfUseCase: VideoFilterUseCase,
        val emitter: VideoEffectsEmitter
) : ViewModel(), ViewModelCallbackListener, VideoEffectsListener {
    /**
     * With default settings there is no replay, so a signal emitted while nobody collects is
     * dropped.
     */
    private val _mutableUIState = MutableSharedFlow<Any>()
    val uiState: SharedFlow<Any> = _mutableUIState

    init {
        callbackDataSource.register(this)
        emitter.register(this)

    }

    private fun refreshUI() {
        // emit suspends, so it is launched in viewModelScope; that scope is cancelled when the
        // view model is cleared.
        viewModelScope.launch {
            _mutableUIState.emit(Any())
        }
    }

    override fun onVideoFilterItemSelected(item: VideoEffectsEventC) {
        refreshUI()
    }

    override fun onVideoFilterItemChanged(item: VideoEffectsEventC) {
        refreshUI()
    }

    override fun onFaceMakeupDataDownloaded(result: Boolean, type: Int, index: Int, category: Int) {
        // Downloads for any category other than 1 are ignored without logging or refreshing.
        if (category != 1) return
        ZMLog.d(TAG, "onFaceMakeupDataDownloaded() called with: result = [$result], type = [$type], index = [$index], category = [$category]")
        if (result) {
            vfUseCase.onFilterDownloaded(type, index)
        }
        // The UI refreshes even after a failed download, though the use case is only told about
        // successes.
        refreshUI()
    }

    override fun onCleared() {
        callbackDataSource.unregister(this)
        emitter.unregister(this)
        super.onCleared()
    }

    class Factory(
            val callbackDataSource: CallbackDataSource,
            val vfUseCase: VideoFilterUseCase,
            val emitter: VideoEffectsEmitter
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory ignores modelClass and always builds this view model from the
            // dependencies it was given.
            return ZmVideoFilterViewModel(callbackDataSource, vfUseCase, emitter) as T
        }
    }

    companion object {
        private const val TAG = "ZmVideoFilterViewModel"
    }
}
