/*
 * Shows a full-screen preview of video effects. Camera frames render in a rounded render view, and
 * a bottom panel lets the user pick features, toggle edit mode and open settings. onCreate checks
 * a feature gate, gets the view model from a DI container factory, gives it the current camera
 * permission, builds the views and observes LiveData. Each resume either requests the camera
 * permission, shows an unable-access dialog, or starts rendering. Pause stops rendering. Running
 * or Released render statuses save the renderer's info into the view model, and closing releases
 * the renderer before finishing.
 */
package us.zoom.feature.videoeffects.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.view.video.VideoRenderer
import us.zoom.common.render.RenderStatus
import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.ZmDisplayUtils
import us.zoom.proguard.ZmLogFormat
import us.zoom.proguard.ZmServiceManager
import us.zoom.proguard.ZmVideoEffectsActivityBinding
import us.zoom.proguard.ZmVideoEffectsState
import us.zoom.proguard.ZmVideoEffectsButtonState
import us.zoom.proguard.ZmVideoEffectsFeatureGate
import us.zoom.proguard.ZmVideoEffectsRenderParams
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class ZmVideoEffectsActivity : ZMActivity() {

    /**
     * Inflated in setupViews, so it stays uninitialized when onCreate exits early at the feature
     * gate.
     */
    private lateinit var binding: ZmVideoEffectsActivityBinding
    /**
     * Built through the factory from the video effects DI container, so it survives configuration
     * changes such as the sensor-driven rotation.
     */
    private lateinit var viewModel: ZmVideoEffectsViewModel

    /**
     * Whether a camera permission request has been issued in this lifecycle.
     *
     * Once the request has been issued, subsequent resumes without the permission
     * go directly to showing the permission-unable-access dialog instead of
     * re-requesting the system permission.
     */
    private var cameraPermissionRequested = false

    /**
     * The shrink animation is set after super.finish, so it runs on every exit, including the
     * early finish in onCreate and the close button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.zm_shrink_in, R.anim.zm_shrink_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZMLog.d(TAG, "onCreate() called")
        disableFinishActivityByGesture(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        // When the gate is off the activity finishes before the view model and binding exist, so
        // later callbacks cannot rely on them.
        if (!ZmVideoEffectsFeatureGate.getInstance().isEnabled()) {
            finish()
            return
        }
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
        )
        viewModel =
            ViewModelProvider(
                this,
                ZmVideoEffectsServiceImpl.getInstance().getVideoEffectsDiContainer().getViewModelFactory(),
            )[ZmVideoEffectsViewModel::class.java]
        // The view model gets the permission state before the views and observers are set up.
        viewModel.initCameraPermission(hasCameraPermission())
        setupViews()
        observeViewModel()
    }

    override fun onDestroy() {
        // The views are not set up when onCreate finished early
        if (::binding.isInitialized) {
            releaseRender()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.renderView.stopRunning()
    }

    /**
     * A grant only counts when CAMERA is granted under request code 2000, the same code
     * requestCameraPermission uses. getOrNull covers a grantResults array shorter than
     * permissions, such as an empty one. A denial changes nothing here, and the next resume
     * decides what to do.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (i in permissions.indices) {
            if (Manifest.permission.CAMERA == permissions[i]) {
                val result = grantResults.getOrNull(i)
                if (result != null && result == PackageManager.PERMISSION_GRANTED && requestCode == 2000) {
                    viewModel.updateCameraPermission(true)
                }
            }
        }
    }

    /**
     * The permission check runs on every resume, so rendering restarts after each pause.
     */
    override fun onResume() {
        super.onResume()
        requestCameraPermission()
    }

    companion object {
        private const val TAG = "ZmVideoEffectsActivity"
        private const val ROUND_RADIUS = 10f

        /**
         * Launches [ZmVideoEffectsActivity] via [ActivityLauncher].
         *
         * Any exceptions thrown during the launch are caught and forwarded to ZMLog.
         *
         * @param context the context used to start the activity.
         */
        fun show(context: Context) {
            // Launch failures are logged and not rethrown, so callers need no error handling.
            try {
                val intent = Intent(context, ZmVideoEffectsActivity::class.java)
                ActivityLauncher.startActivity(context, intent)
            } catch (e: Exception) {
                ZMLog.e(TAG, ZmLogFormat.format("show: ", e))
            }
        }
    }

    /**
     * Example: on the first resume without permission, the system request is issued and the flag
     * is set. On a later resume still without it, the meeting service shows its dialog if that
     * service is registered, and nothing happens otherwise. With the permission held, rendering
     * starts with freshly created params.
     */
    private fun requestCameraPermission() {
        if (!hasCameraPermission()) {
            if (!cameraPermissionRequested) {
                zm_requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    2000,
                )
                cameraPermissionRequested = true
            } else {
                val meetingService: IZmMeetingService? =
                    ZmServiceManager.getInstance().getService(IZmMeetingService::class.java)
                meetingService?.showPermissionUnableAccessDialog(supportFragmentManager, Manifest.permission.CAMERA)
            }
        } else {
            binding.renderView.startRunning(ZmVideoEffectsRenderParams.create())
        }
    }

    /**
     * Listeners are removed only after release, so a Released status raised during release can
     * still reach saveRenderInfo. The view model's render handle is then cleared to 0L.
     */
    private fun releaseRender() {
        binding.renderView.release()
        binding.renderView.removeAllOnRenderStatusChangedListener()
        viewModel.setRenderHandle(0L)
    }

    /**
     * Before API 23 permissions are granted at install time, so this is true there without a
     * runtime check.
     */
    private fun hasCameraPermission(): Boolean =
        !ZmOsUtils.isAtLeastM() || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * Null emissions are skipped. The switch-camera description is a formatted string whose
     * argument is the string resource chosen by the button state.
     */
    private fun observeViewModel() {
        viewModel.getButtonState().observe(
            this,
            Observer<ZmVideoEffectsButtonState> { n ->
                n ?: return@Observer
                binding.closeButton.visibility =
                    if (n.isCloseButtonVisible()) View.VISIBLE else View.GONE
                binding.switchCameraButton.visibility =
                    if (n.isSwitchCameraButtonVisible()) View.VISIBLE else View.GONE
                binding.switchCameraButton.contentDescription = getString(
                    R.string.zm_addr_book_item_content_desc_109011,
                    getString(n.getSwitchCameraDescriptionRes()),
                )
            },
        )
        // The bottom panel is redrawn from each non-null state, with the activity passed as its
        // context.
        viewModel.getBottomState().observe(
            this,
            Observer<ZmVideoEffectsState> { i ->
                i ?: return@Observer
                binding.bottomView.setState(this, i)
            },
        )
    }

    private fun handleClose() {
        ZMLog.d(TAG, "onClickClose() called")
        releaseRender()
        finish()
    }

    /**
     * Rendering is stopped before the view model switches cameras and restarted afterwards with
     * new params, so the renderer never runs during the switch.
     */
    private fun handleSwitchCamera() {
        ZMLog.d(TAG, "onClickSwitchCamera() called")
        binding.renderView.stopRunning()
        viewModel.switchCamera()
        binding.renderView.startRunning(ZmVideoEffectsRenderParams.create())
    }

    /**
     * Unlike saveRenderInfo, this is called only after a settings click, to apply the renderer's
     * current info.
     */
    private fun applyRenderInfo() {
        viewModel.applyRenderInfo(binding.renderView.renderInfo)
    }

    private fun setupViews() {
        binding = ZmVideoEffectsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hidden until the first button state arrives and decides its visibility.
        binding.switchCameraButton.visibility = View.GONE

        binding.closeButton.setOnClickListener {
            handleClose()
        }

        binding.switchCameraButton.setOnClickListener {
            handleSwitchCamera()
        }

        binding.renderView.run {
            // ROUND_RADIUS is in dp, so 10 dp becomes 10 times the display density in pixels.
            setRoundRadius(ZmDisplayUtils.dip2px(this@ZmVideoEffectsActivity, ROUND_RADIUS))
            setBackgroundColor(this@ZmVideoEffectsActivity.resources.getColor(R.color.zm_v1_gray_2150))
            // Registered before init, so statuses raised while the renderer starts up are also
            // saved.
            addOnRenderStatusChangedListener { _, newStatus ->
                if (newStatus == RenderStatus.Running || newStatus == RenderStatus.Released) {
                    saveRenderInfo()
                }
            }
            init(this@ZmVideoEffectsActivity, VideoRenderer.Type.VEPreview, true, true)
        }

        binding.bottomView.run {
            setOnSettingClickListener(object : ZmVideoEffectsBottomView.OnSettingClickListener {
                override fun onSettingClick() {
                    viewModel.onSettingClick()
                    // The view model handles the click first, and then the renderer's current info
                    // is applied.
                    applyRenderInfo()
                }

                override fun onFeatureSelected(feature: ZmVideoEffectsFeature) {
                    viewModel.selectFeature(feature)
                }
            })
            setOnEditModeChangeListener(object : ZmVideoEffectsBottomView.OnEditModeChangeListener {
                override fun onEditModeChanged(enabled: Boolean) {
                    viewModel.setEditMode(enabled)
                }
            })
        }
    }

    /**
     * Called from the status listener on Running and Released, so the view model holds the
     * renderer's info from its latest start or release.
     */
    private fun saveRenderInfo() {
        viewModel.saveRenderInfo(binding.renderView.renderInfo)
    }
}
