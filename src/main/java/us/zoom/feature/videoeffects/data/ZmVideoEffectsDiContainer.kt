/*
 * Every object is created when the container is constructed. One VideoEffectsEmitter instance is
 * passed to each use case and view model, tying them to a single event stream. callbackDataSource
 * is likewise shared by the filter and avatar view models. The factories only wire these existing
 * objects into new view models.
 */
package us.zoom.feature.videoeffects.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsViewModel
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarViewModel
import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterViewModel
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundViewModel
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.CallbackDataSource
import us.zoom.proguard.CustomAvatarUseCase
import us.zoom.proguard.VideoEffectsEmitter
import us.zoom.proguard.VideoFilterUseCase
import us.zoom.proguard.VirtualBackgroundUseCase

/**
 * The video-effects module's objects, made once: the emitter and callback source, the use cases (without the
 * native effect managers, which are absent) and the view-model factories.
 */
class ZmVideoEffectsDiContainer {
    /**
     * The one emitter handed to every use case and view-model factory below.
     */
    val videoEffectsEmitter = VideoEffectsEmitter()
    val callbackDataSource = CallbackDataSource()
    val virtualBackgroundUseCase = VirtualBackgroundUseCase(null, videoEffectsEmitter)
    val videoFilterUseCase = VideoFilterUseCase(videoEffectsEmitter)
    val avatarUseCase = AvatarUseCase(videoEffectsEmitter)
    val customAvatarUseCase = CustomAvatarUseCase()

    val virtualBackgroundViewModelFactory = ZmVirtualBackgroundViewModel.ViewModelFactory(virtualBackgroundUseCase, videoEffectsEmitter)
    val videoFilterViewModelFactory = ZmVideoFilterViewModel.Factory(callbackDataSource, videoFilterUseCase, videoEffectsEmitter)

    private val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            Zm3DAvatarViewModel::class.java -> Zm3DAvatarViewModel(callbackDataSource, avatarUseCase, customAvatarUseCase, videoEffectsEmitter)
            else -> ZmVideoEffectsViewModel()
        } as T
    }

    /** Makes the screen's view model and the avatar tab's. */
    fun getViewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    /** What the avatar list needs: the avatar use case. */
    fun getAdapterDependency(): AvatarUseCase = avatarUseCase
}
