/*
 * Presents 3D avatar state to the UI by turning item and download callbacks into one-shot
 * AvatarUiState events on a shared flow. The view model registers itself with the callback source
 * and the emitter when it is built, and unregisters in onCleared. Item changes and download
 * results all lead to refreshUI, which only signals a refresh. Create and action-sheet requests
 * carry their own state. The actions built in showAvatarActions call back into applyAvatar,
 * selectCustomAvatar or removeAvatar, then dismiss the sheet.
 */
package us.zoom.feature.videoeffects.ui.avatar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import us.zoom.core.helper.ZMLog
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.AvatarUiState
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.CallbackDataSource
import us.zoom.proguard.CustomAvatarUseCase
import us.zoom.proguard.VideoEffectsEmitter
import us.zoom.proguard.VideoEffectsListener
import us.zoom.proguard.ViewModelCallbackListener

class Zm3DAvatarViewModel(
    val callbackDataSource: CallbackDataSource,
    val avatarUseCase: AvatarUseCase,
    val cusAvatarUseCase: CustomAvatarUseCase,
    val emitter: VideoEffectsEmitter,
) : ViewModel(), ViewModelCallbackListener, VideoEffectsListener {

    companion object {
        private const val TAG = "Zm3DAvatarViewModel"
    }

    /**
     * Built with no replay and no buffer, so an emit suspends until the current collectors take
     * it, and it is dropped when none are collecting; each state is an event, not a stored
     * snapshot.
     */
    private val mutableUiState = MutableSharedFlow<AvatarUiState>()

    val uiState: SharedFlow<AvatarUiState> = mutableUiState

    init {
        callbackDataSource.addListener(this)
        emitter.addListener(this)
    }


    /**
     * Carries no item data, only the isRefresh flag, so any listing must be read elsewhere.
     */
    private fun refreshUI() {
        viewModelScope.launch {
            mutableUiState.emit(
                AvatarUiState(
                    isRefresh = true
                )
            )
        }
    }

    /**
     * The hide and the refresh run in two separate coroutines, launched in that order on the view
     * model scope.
     */
    fun dismissAvatarActions() {
        viewModelScope.launch {
            mutableUiState.emit(
                AvatarUiState(showAvatarActions = false)
            )
        }
        refreshUI()
    }

    override fun onAvatarItemUpdated(item: AvatarItem) {
        refreshUI()
    }

    override fun launchCreateAvatarUI(item: AvatarItem?) {
        ZMLog.d(TAG, "launchCreateAvatarUI(), item=$item")
        viewModelScope.launch {
            if (item == null) {
                mutableUiState.emit(
                    AvatarUiState(showCreate = true)
                )
            } else {
                mutableUiState.emit(
                    AvatarUiState(
                        showCreate = true,
                        gender = item.gender,
                        orientation = item.orientation,
                    )
                )
            }
        }
    }

    override fun onAvatarItemStatusChanged(item: AvatarItem) {
        refreshUI()
    }

    /**
     * Reloads items after the custom selection and refreshes even when the selection returns
     * false.
     */
    fun selectCustomAvatar(item: AvatarItem): Boolean {
        val result = cusAvatarUseCase.selectCustomAvatar(item);
        avatarUseCase.reloadItems()

        refreshUI()
        return result
    }


    fun applyAvatar(item: AvatarItem): Boolean {
        return avatarUseCase.applyAvatar(item)
    }

    fun removeAvatar(item: AvatarItem): Boolean {
        return avatarUseCase.removeAvatar(item)
    }

    /**
     * Returns false without emitting for items not yet created; otherwise it always returns true
     * once the action list is built. Apply and remove are always offered, and custom selection
     * only when the use case enables it, so the list holds two or three actions.
     */
    fun showAvatarActions(item: AvatarItem): Boolean {
        if (!item.isCreated) {
            return false
        }
        val actions: MutableList<AvatarAction> = ArrayList()
        actions.add(AvatarAction.ApplyAction {
            applyAvatar(it)
            dismissAvatarActions()
        })
        if (avatarUseCase.isCustomAvatarEnabled()) {
            actions.add(AvatarAction.SelectCustomAction {
                selectCustomAvatar(it)
                dismissAvatarActions()
            })
        }
        actions.add(AvatarAction.RemoveAction {
            removeAvatar(it)
            dismissAvatarActions()
        })
        if (actions.size > 0) {
            // The sheet's cancel callback also dismisses, so closing the sheet emits the same
            // hide-and-refresh pair as finishing an action.
            viewModelScope.launch {
                mutableUiState.emit(
                    AvatarUiState(
                        showAvatarActions = true, avatarActionState = Zm3DAvaterActionState(
                            targetItem = item,
                            actions = actions,
                        ) {
                            dismissAvatarActions()
                        }
                    ))
            }
        }
        return true;
    }

    /**
     * Removes the listeners added in init, so the data source and emitter keep no reference to a
     * cleared view model.
     */
    override fun onCleared() {
        callbackDataSource.removeListener(this)
        emitter.removeListener(this)
        super.onCleared()
    }

    override fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(result: Boolean) {
        ZMLog.d(TAG, "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=${result}")
        // Asks for the create screen only on success; the refresh is emitted either way.
        if (result) {
            launchCreateAvatarUI()
        }
        refreshUI()
    }

    override fun onCustom3DAvatarAllElementsInAvatarDownloaded(
        result: Boolean,
        type: Int,
        index: Int
    ) {
        ZMLog.d(TAG, "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=${result}, type=$type, index=$index")
        if (result) {
            avatarUseCase.updateDownloadedItem(type, index)
        }
        refreshUI()
    }

    override fun onFaceMakeupDataDownloaded(
        result: Boolean,
        type: Int,
        index: Int,
        category: Int
    ) {
        // Events of any other category return before logging or refreshing.
        if (category != 5) return
        ZMLog.d(TAG, "onFaceMakeupDataDownloaded() called with: result = [$result], type = [$type], index = [$index], category = [$category]")
        if (result) {
            avatarUseCase.updateDownloadedItem(type, index)
        }
        refreshUI()
    }

    class Factory(
        val callbackDataSource: CallbackDataSource,
        val avatarUseCase: AvatarUseCase,
        val cusAvatarUseCase: CustomAvatarUseCase,
        val emitter: VideoEffectsEmitter,
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds this view model, cast unchecked to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return Zm3DAvatarViewModel(callbackDataSource, avatarUseCase, cusAvatarUseCase, emitter) as T
        }
    }
}
