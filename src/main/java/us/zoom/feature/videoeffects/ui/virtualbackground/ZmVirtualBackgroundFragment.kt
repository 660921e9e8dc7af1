/*
 * Shows virtual background items in a recycler view and routes taps to selecting, deleting, or
 * adding images through the system photo picker. Selections, deletions and additions go through
 * the view model's use case, and each call that reports a change is followed by refreshItems;
 * events from the view model also trigger refreshItems while the view is resumed. Adding first
 * checks the storage or media permission, and the permission callback either opens the picker or,
 * when the fragment is not resumed, sets a flag that onResume consumes. Picker results arrive in
 * onActivityResult as a list of URI strings.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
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
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.PermissionHelper
import us.zoom.proguard.PhotoPickerHelper
import us.zoom.proguard.ToastHelper
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.videomeetings.R

class ZmVirtualBackgroundFragment : ZmAbsVideoEffectsFragment() {
    companion object {
        private const val TAG = "ZmVirtualBackgroundFragment"
        private const val TOAST_LENGTH_SHORT = 1

        /**
         * One request code serves both the permission request and the picker launch, so
         * onRequestPermissionsResult and onActivityResult both match on it.
         */
        private const val REQUEST_CODE_CHOOSE_PICTURE = 1000
    }

    /**
     * Assigned in onCreate, before onViewCreated and the later callbacks read it; reading a
     * lateinit property before that throws.
     */
    private lateinit var viewModel: ZmVirtualBackgroundViewModel

    // Set when the storage permission is granted while the fragment is not resumed;
    // the picker is then opened in onResume.
    private var pendingAddOnResume = false

    override fun getFragmentName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because ViewModelProvider is keyed to this fragment, the same instance survives
        // configuration changes, and the factory supplies the use case and emitter from the
        // service's container.
        viewModel = ViewModelProvider(
            this,
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.virtualBackgroundViewModelFactory
        )[ZmVirtualBackgroundViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()

        val adapter = VirtualBackgroundRecyclerAdapter(
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.virtualBackgroundUseCase
        )
        adapter.listener = object : VirtualBackgroundRecyclerAdapter.Listener {
            override fun onItemSelected(item: VirtualBackgroundItem) {
                // The add entry is never selected; it only starts the image picker flow.
                if (item.isAddItem()) {
                    openImagePicker()
                } else {
                    onClickVBItem(item)
                }
            }

            override fun onItemDeleteRequested(item: VirtualBackgroundItem) {
                removeItem(item)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches RESUMED and is cancelled when it drops
            // below it, so events emitted while the view is paused are not seen here.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect {
                    // The event value is ignored; any emission only means the list should be
                    // reloaded.
                    refreshItems()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared even if openImagePicker has to ask for permission again, so a
        // deferred request lasts for one resume only.
        if (pendingAddOnResume) {
            openImagePicker()
            pendingAddOnResume = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            val list: MutableList<String> = ArrayList()
            val clipData = data?.clipData
            // A multi-select result comes as clip data and a single pick as data.data; null clip
            // items and null URIs are skipped, so picking three images where one URI is null adds
            // two strings.
            if (clipData != null) {
                val lastIndex = clipData.itemCount - 1
                for (i in 0..lastIndex) {
                    val curUri = clipData.getItemAt(i)
                    if (curUri != null) {
                        val uri = curUri.uri
                        if (uri != null) {
                            val uriStr = uri.toString()
                            list.add(uriStr)
                        }
                    }
                }
            } else if (data != null) {
                val uri = data.data
                if (uri != null) {
                    val uriStr = uri.toString()
                    list.add(uriStr)
                }
            }
            // An empty list skips the use case, and the list is refreshed only when addItems
            // reports a change.
            if (list.isNotEmpty()) {
                if (viewModel.vbUseCase.addItems(list)) {
                    refreshItems()
                }
            }
        } else {
            ZMLog.i(TAG, "onActivityResult, requestCode != REQUEST_CODE_CHOOSE_PICTURE || resultCode != Activity.RESULT_OK")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On Android 13 and later the grant results are not read: hasPermission decides between
        // opening the picker and requesting READ_MEDIA_IMAGES, and the method returns before the
        // older storage path.
        if (requestCode == REQUEST_CODE_CHOOSE_PICTURE && ZmOsUtils.isAtLeastT()) {
            if (PermissionHelper.hasPermission(this)) {
                PhotoPickerHelper.choosePhoto(this, R.string.zm_select_a_image, REQUEST_CODE_CHOOSE_PICTURE)
            } else {
                PermissionHelper.requestPermission(this, "android.permission.READ_MEDIA_IMAGES")
            }
            return
        }
        // Only the WRITE_EXTERNAL_STORAGE entry is examined; getOrNull treats a missing result as
        // denied, which requests the permission again.
        val lastIndex = permissions.size - 1
        for (i in 0..lastIndex) {
            if ("android.permission.WRITE_EXTERNAL_STORAGE" == permissions[i]) {
                val grantResult = grantResults.getOrNull(i)
                if (grantResult == null || grantResult != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.requestPermission(this, permissions[i])
                } else if (requestCode == REQUEST_CODE_CHOOSE_PICTURE) {
                    // Starting an activity while not resumed is avoided by deferring to onResume
                    // through pendingAddOnResume.
                    if (this.isResumed) {
                        openImagePicker()
                    } else {
                        pendingAddOnResume = true
                    }
                }
            }
        }
    }

    private fun onClickVBItem(item: VirtualBackgroundItem) {
        ZMLog.d(TAG, "onClickVBItem() called, item=$item")
        // Taps are ignored while the use case is still processing an earlier change.
        if (viewModel.vbUseCase.isProcessing()) {
            return
        }
        // Items rejected by checkBlurUnavailable are never selected; only avatar items show a
        // toast, and others return silently.
        if (viewModel.vbUseCase.checkBlurUnavailable(item)) {
            if (item.isAvatar()) {
                ToastHelper.show(
                    context?.getString(R.string.zm_video_effects_toast_blur_unavailable_with_avatars_210764),
                    TOAST_LENGTH_SHORT
                )
            }
            return
        }
        if (viewModel.vbUseCase.selectItem(item)) {
            refreshItems()
        }
    }

    private fun removeItem(item: VirtualBackgroundItem) {
        ZMLog.d(TAG, "onClickRemoveItem() called, item=$item")
        if (viewModel.vbUseCase.deleteItem(item)) {
            refreshItems()
        }
    }

    private fun openImagePicker() {
        ZMLog.d(TAG, "onClickBtnAdd() called")
        // The picker opens only when checkOrRequestPermission returns true, and it is given the
        // same request code that onRequestPermissionsResult checks.
        if (PermissionHelper.checkOrRequestPermission(this, REQUEST_CODE_CHOOSE_PICTURE)) {
            try {
                PhotoPickerHelper.choosePhoto(this, R.string.zm_select_a_image, REQUEST_CODE_CHOOSE_PICTURE)
            } catch (e: ActivityNotFoundException) {
                ZMLog.e(TAG, e, "onClickAddBtn, choosePhoto failed, no system photo picker")
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "onClickAddBtn, choosePhoto failed")
            }
        }
    }
}
