/*
 * Shows the list of video filters and sends taps to the view model's use case. onCreate gets the
 * view model from the service's DI container factory. onViewCreated starts collecting uiState and
 * attaches a VideoFilterAdapter whose clicks reach onClickVFItem. A tap the use case marks
 * unavailable with avatars only shows a toast. A selection that succeeds calls refreshItems, and
 * so does each uiState signal while the view is resumed.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.proguard.ToastHelper
import us.zoom.proguard.VideoEffectsEventC
import us.zoom.videomeetings.R

class ZmVideoFilterFragment : ZmAbsVideoEffectsFragment() {
    private lateinit var viewModel: ZmVideoFilterViewModel

    override fun getFragmentName(): String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = ZmVideoEffectsServiceImpl.instance.videoEffectsDiContainer.videoFilterViewModelFactory
        // The view model is scoped to this fragment, so it outlives view recreation, and its
        // onCleared unregisters its listeners.
        viewModel = ViewModelProvider(this, factory)[ZmVideoFilterViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is called from onViewCreated so that it can use viewLifecycleOwner, which only
        // exists once the view is created.
        registerEvents()
        val adapter = VideoFilterAdapter(ZmVideoEffectsServiceImpl.instance.videoEffectsDiContainer.videoEffectsEmitter)
        adapter.setListener(object : VideoFilterAdapter.OnItemClickListener {
            override fun onItemClick(item: VideoEffectsEventC) {
                onClickVFItem(item)
            }
        })
        binding.recyclerView.setAdapter(adapter)
    }

    private fun onClickVFItem(item: VideoEffectsEventC) {
        ZMLog.d(TAG, "onClickVFItem() called, item=${item}")
        // The avatar check runs before selection, so a blocked filter never reaches selectItem.
        if (viewModel.vfUseCase.isUnavailableWithAvatars(item)) {
            ToastHelper.show(
                context?.getString(R.string.zm_video_effects_toast_filter_unavailable_with_avatars_210764),
                Toast.LENGTH_LONG
            )
            return
        }
        // Only a true result refreshes here; other changes arrive through uiState.
        if (viewModel.vfUseCase.selectItem(item)) {
            refreshItems()
        }
    }

    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and restarts on resume. Signals sent
            // in between are lost because uiState has no replay.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect() {
                    refreshItems()
                }
            }
        }
    }

    companion object {
        private const val TAG = "ZmVideoFilterFragment"
    }
}
