/*
 * Registers itself with the emitter as a video effects listener when created and unregisters when
 * cleared. Each onVBItemUpdated call becomes an emission on events, which the fragment collects to
 * reload its items. The use case is exposed so the fragment can call it directly.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.VideoEffectsEmitter
import us.zoom.proguard.VideoEffectsListener
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.proguard.VirtualBackgroundUseCase

class ZmVirtualBackgroundViewModel(
    val vbUseCase: VirtualBackgroundUseCase,
    val emitter: VideoEffectsEmitter
) : ViewModel(), VideoEffectsListener {
    companion object {
        private const val TAG = "ZmVirtualBackgroundViewModel"
    }

    /**
     * With default arguments there is no replay or buffer, so an emission with no active collector
     * is dropped.
     */
    private val mutableEvents = MutableSharedFlow<Any>()

    val events: SharedFlow<Any> = mutableEvents

    init {
        emitter.addListener(this)
    }

    override fun onCleared() {
        emitter.removeListener(this)

        super.onCleared()
    }

    override fun onVBItemUpdated(item: VirtualBackgroundItem) {
        refreshUI()
    }

    // Emits a signal that tells the UI to reload the items.
    private fun refreshUI() {
        // Launched in viewModelScope because emit suspends while the listener callback does not;
        // pending emissions are cancelled when the view model is cleared.
        viewModelScope.launch {
            mutableEvents.emit(Any())
        }
    }

    class ViewModelFactory(
        val vbUseCase: VirtualBackgroundUseCase,
        val emitter: VideoEffectsEmitter
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ZmVirtualBackgroundViewModel(vbUseCase, emitter) as T
        }
    }
}
