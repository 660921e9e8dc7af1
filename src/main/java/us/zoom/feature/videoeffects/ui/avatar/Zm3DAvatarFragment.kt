/*
 * Hosts the 3D avatar picker. It gets a Zm3DAvatarViewModel through the service's DI factory and
 * wires an AvatarAdapter whose taps are routed to the view model's avatarUseCase. Add, select and
 * remove call refreshItems only when the use case returns true. State from viewModel.uiState is
 * applied by AvatarEventCollector while the view is resumed.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.ToastHelper
import us.zoom.videomeetings.R

class Zm3DAvatarFragment : ZmAbsVideoEffectsFragment() {

    companion object {
        private const val TOAST_DURATION = 1
        private const val MAX_CUSTOM_AVATARS = 1000
        /**
         * Used both as the log tag and as the value of getFragmentName.
         */
        private const val TAG = "ZmVirtualBackgroundFragment"
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: Zm3DAvatarViewModel

    override fun getFragmentName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serviceImpl = ZmVideoEffectsServiceImpl.getInstance()
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        viewModel = ViewModelProvider(
            this,
            serviceImpl.videoEffectsDiContainer.getViewModelFactory()
        )[Zm3DAvatarViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps need the created view: registerEvents uses viewLifecycleOwner and
        // setupAdapter uses binding.
        registerEvents()
        setupAdapter()
    }

    private fun onClickAvatarItem(item: AvatarItem) {
        ZMLog.d(TAG, "onClickAvatarItem() called, item=$item")
        // Taps are ignored while the use case reports it is still processing.
        if (viewModel.avatarUseCase.isProcessing()) {
            return
        }
        if (viewModel.avatarUseCase.selectItem(item)) {
            refreshItems()
        }
    }

    private fun onClickRemoveItem(item: AvatarItem) {
        ZMLog.d(TAG, "onClickRemoveItem() called, item=$item")
        if (viewModel.avatarUseCase.removeItem(item)) {
            refreshItems()
        }
    }

    /**
     * The caller computes exceedsLimit; when true, a toast is shown instead of adding an item.
     */
    private fun onClickBtnAdd(exceedsLimit: Boolean) {
        ZMLog.d(TAG, "onClickBtnAdd() called")
        if (!exceedsLimit) {
            if (viewModel.avatarUseCase.addItem()) {
                refreshItems()
            }
        } else {
            val message = context?.getString(
                R.string.zm_video_effects_toast_exceed_max_customized_avatar_count_371962
            )
            ToastHelper.show(message, TOAST_DURATION)
        }
    }

    private fun onLongClickCustomezedAvatarItem(item: AvatarItem) {
        ZMLog.d(TAG, "onLongClickCustomezedAvatarItem() called, item=$item")
        if (viewModel.avatarUseCase.isProcessing()) {
            return
        }
        // Delegates to the view model; unlike add and remove, no refreshItems call follows here.
        viewModel.showAvatarActions(item)
    }

    private fun setupAdapter() {
        val serviceImpl = ZmVideoEffectsServiceImpl.getInstance()
        val adapter = AvatarAdapter(serviceImpl.videoEffectsDiContainer.getAdapterDependency())
        adapter.setListener(object : AvatarAdapter.Listener {

            override fun onItemClick(item: AvatarItem) {
                // The add button is an ordinary AvatarItem in the same list, told apart only by
                // isAddButton.
                if (item.isAddButton()) {
                    onClickBtnAdd(viewModel.avatarUseCase.exceedsMaxCustomizedCount(item))
                } else {
                    onClickAvatarItem(item)
                }
            }

            override fun onRemoveClick(item: AvatarItem) {
                onClickRemoveItem(item)
            }

            override fun onItemLongClick(item: AvatarItem) {
                onLongClickCustomezedAvatarItem(item)
            }
        })
        binding.recyclerView.setAdapter(adapter)
    }

    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches RESUMED and is cancelled when it drops
            // below. A fresh AvatarEventCollector is created each time, so states are applied only
            // while the view is resumed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect(AvatarEventCollector(this@Zm3DAvatarFragment))
            }
        }
    }
}
