/*
 * Builds the view model through a factory that supplies the application context and new manager
 * and helper objects, starts it observing, then launches registerEvents in the lifecycle scope.
 * Platform callbacks (the screen capture consent result, picture-in-picture changes and back
 * presses) are passed on to the view model rather than handled here. requestRecordingPermission,
 * dismissAllDialogs and exitProcess are public so that callers outside this class can trigger
 * them.
 */
package us.zoom.zclips.ui

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Process
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.common.ps.jnibridge.PSCallback
import us.zoom.common.ps.jnibridge.PSMgr
import us.zoom.proguard.CameraMgr
import us.zoom.proguard.ProjectionMgr
import us.zoom.proguard.RecordingUseCase
import us.zoom.proguard.ZClipsUtils

/**
 * The clip recorder screen: owns the view model, forwards the screen-capture permission result to it and acts on
 * its events (registerEvents). The Compose content is ZClipsRecordingActivityOnCreate1_1, MainScreen its main part.
 */
class ZClipsRecordingActivity : FragmentActivity() {
    companion object {
        /**
         * Matches the screen capture intent to its result in onActivityResult.
         */
        private const val REQUEST_RECORDING_PERMISSION = 1001
    }

    lateinit var mViewModel: ZClipsRecordingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context is captured rather than the activity, so the view model, which
        // outlives configuration changes, never holds the activity.
        val appCtx: Context = applicationContext
        // The factory runs only when no view model is stored for this activity yet. After a
        // rotation the existing instance, with its managers, is returned.
        mViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ZClipsRecordingViewModel(
                appCtx, PSMgr(), ProjectionMgr(), CameraMgr(), ZClipsUtils(), RecordingUseCase(), PSCallback()
            ) as T
        })[ZClipsRecordingViewModel::class.java]
        // Called on every onCreate, including after a rotation, on the same retained view model.
        mViewModel.startObserving(true, true)
        // Launched in lifecycleScope, so registerEvents is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { registerEvents(this@ZClipsRecordingActivity) }
    }

    fun onBackClick() {
        mViewModel.onClickClose()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes to the view model's close handling instead of finishing the activity directly.
        onBackClick()
    }

    fun requestRecordingPermission() {
        // Returns quietly when the service is unavailable, so no result reaches the view model in
        // that case.
        val mgr = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager ?: return
        startActivityForResult(mgr.createScreenCaptureIntent(), REQUEST_RECORDING_PERMISSION)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_RECORDING_PERMISSION) {
            // The result code and data go to the view model unchanged, and it interprets whether
            // consent was given.
            mViewModel.onRecordingPermissionResult(resultCode, data)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        mViewModel.onPipModeChanged(isInPictureInPictureMode)
    }

    fun dismissAllDialogs() {
        // Dismissing with state loss allowed means this also works after onSaveInstanceState.
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    fun exitProcess() {
        // finishAffinity first closes this task's activities. Killing the own pid then ends the
        // whole process, including any other components running in it.
        finishAffinity()
        Process.killProcess(Process.myPid())
    }
}
