/*
 * Drives the recording screen: it keeps private flags for the tab, dialogs, countdown, elapsed
 * timer and picture-in-picture mode, and after each change rebuilds StateFlow snapshots that the
 * UI collects. One-shot requests such as finishing or exiting go out as RecordingAction values on
 * a SharedFlow. Clicks and dialog results change the flags and call into RecordingUseCase,
 * ProjectionMgr and CameraMgr. A three-step CountDownTimer runs before recording is paused or
 * resumed, and a coroutine then turns elapsed time into the status text. Camera, frame and PS
 * listeners are registered in startObserving and removed in onCleared, which also stops any
 * recording.
 */
package us.zoom.zclips.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import us.zoom.common.ps.jnibridge.PSCallback
import us.zoom.common.ps.jnibridge.PSMgr
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.ButtonsState
import us.zoom.proguard.CameraListener
import us.zoom.proguard.CameraMgr
import us.zoom.proguard.DialogState
import us.zoom.proguard.MenuState
import us.zoom.proguard.PSEventListener
import us.zoom.proguard.PipState
import us.zoom.proguard.ProjectionMgr
import us.zoom.proguard.RecordingAction
import us.zoom.proguard.RecordingUseCase
import us.zoom.proguard.ShareFrameCallback
import us.zoom.proguard.TabState
import us.zoom.proguard.ZClipsUtils
import us.zoom.zclips.data.ZClipsServiceImpl

/**
 * ViewModel that provides a screen state.
 */
class ZClipsRecordingViewModel(
    private val appCtx: Context,
    private val psMgr: PSMgr,
    private val projectionMgr: ProjectionMgr,
    private val cameraMgr: CameraMgr,
    private val utils: ZClipsUtils,
    private val recordingUseCase: RecordingUseCase,
    private val psCallback: PSCallback
) : ViewModel() {
    companion object {
        private const val TAG = "ZClipsRecordingActivityViewModel"

        const val TICK_INTERVAL_MS = 1000
        /**
         * The 1L makes this a Long of 2999 ms rather than 3000. With onTick's formula, 3000/1000+1
         * would show "4" on the first tick, while 2999/1000+1 shows "3".
         */
        const val COUNTDOWN_MS = TICK_INTERVAL_MS * 3 - 1L

        private val fullTabs = listOf(
            ZClipsTab.Record,
            ZClipsTab.Share,
            ZClipsTab.Camera
        )
        private val compactTabs = listOf(
            ZClipsTab.Record,
            ZClipsTab.Camera
        )

        /**
         * Both getters return the same fixed lists on every read. The instance field _tabs picks
         * one of them once, at construction.
         */
        val tabs: List<ZClipsTab> get() = fullTabs
        val compactTabsList: List<ZClipsTab> get() = compactTabs
    }

    private val _buttonsState: MutableStateFlow<ButtonsState>
    val buttonsState: StateFlow<ButtonsState>
    private val _menuState: MutableStateFlow<MenuState>
    val menuState: StateFlow<MenuState>
    private val _tabState: MutableStateFlow<TabState>
    val tabState: StateFlow<TabState>
    private val _dialogState: MutableStateFlow<DialogState>
    val dialogState: StateFlow<DialogState>
    private val _pipState: MutableStateFlow<PipState>
    val pipState: StateFlow<PipState>

    private val _statusText: MutableStateFlow<String>
    val statusText: StateFlow<String>

    /**
     * With no replay and no extra buffer, emit suspends until every current subscriber has taken
     * the value. An event emitted while nothing is collecting is lost, so the UI must be
     * collecting before it triggers actions.
     */
    private val _events = MutableSharedFlow<RecordingAction>()
    val events: SharedFlow<RecordingAction> = _events

    private var shareFrameListener = ShareFrameListener()

    private var psListener = PSCallbackListener()

    private var cameraListener = CameraCallback()

    private var _isRecordingEnabled = true
    private var _isAudioOn = true
    /**
     * The timer flow in startRecordingTimer reads this from Dispatchers.Default through flowOn,
     * while writes happen on the main thread, so the field needs volatile visibility.
     */
    @Volatile
    private var _isRecording = false
    private var _recordingJob: Job? = null // used for timer
    private var _countDownTimer: FinishCountdownTimer? = null // Handle 3 2 1 UI update and capturing
    private var isObserving = false
    private var _inPIPMode = false
    private var isExiting = false

    /**
     * The layout is checked only once, so a later layout change does not alter the tab list. In
     * both lists the first entry is Record, which is therefore the initial selection.
     */
    private val _tabs = if (this.utils.isFullLayout()) tabs else compactTabsList
    private var selectedTab = _tabs[0]
    private var isConfirming = false
    private var showStartDialog = false
    private var showStopDialog = false
    private var showCloseDialog = false
    private var showPermissionDialog = false
    private var hasUploadError = false
    private var countdownText = ""
    private var uploadErrorCode = ""
    private var timerText = "00:00"

    /**
     * This block sits after all the plain fields because Kotlin initializes properties in textual
     * order, and the build functions read selectedTab, _tabs and the dialog flags. Placed earlier,
     * those fields would still be null or default when the first snapshots are built.
     */
    init {
        _buttonsState = MutableStateFlow(buildButtonsState())
        buttonsState = _buttonsState
        _menuState = MutableStateFlow(buildMenuState())
        menuState = _menuState
        _tabState = MutableStateFlow(buildTabState())
        tabState = _tabState
        _dialogState = MutableStateFlow(buildDialogState())
        dialogState = _dialogState
        _pipState = MutableStateFlow(buildPipState())
        pipState = _pipState
        _statusText = MutableStateFlow(timerText)
        statusText = _statusText
    }

    /**
     * viewModelScope is cancelled by the framework after this, so coroutines launched here would
     * not run. stopRecording runs synchronously, with isCancel set to true.
     */
    override fun onCleared() {
        stopRecording(true)
        psCallback.unobserve(psListener)
        cameraMgr.removeListener(cameraListener)

        super.onCleared()
    }

    /**
     * The order is: stop the elapsed-time job, stop projection and detach the frame callback so no
     * more frames reach psMgr, then stop the use case. No UI refresh happens here, so callers that
     * need the UI updated call refreshState themselves.
     */
    private fun stopRecording(isCancel: Boolean) {
        cancelRecordingJob()

        projectionMgr.stopProjection()
        projectionMgr.setShareFrameCallback(null)

        recordingUseCase.stopRecording(isCancel)
    }

    /**
     * In the Camera tab, recording starts at once, and when the countdown ends pauseRecording runs
     * and the timer starts. Other tabs start nothing here and only emit an event for the UI to
     * handle.
     */
    fun onClickStartRecording() {
        if (selectedTab == ZClipsTab.Camera) {
            startRecordingWithPermission()
            startCountdown {
                pauseRecording()
            }
        } else {
            viewModelScope.launch {
                _events.emit(
                    RecordingAction(onClickStopRecording = true)
                )
            }
        }
    }

    fun onClickStopRecording() {
        stopRecording(false)
        cancelCountdown()

        refreshState()
    }

    fun onClickDismissStart() {
        showStopDialog = true
        refreshState()
    }

    fun onClickConfirmAudio() {
        utils.confirmAudio()
        refreshState()
    }

    /**
     * While a confirmation is pending, only the close dialog is shown. Otherwise, during
     * processing the code emits cancelUploadAction, except when recording is enabled, the tab is
     * not Record and the layout is full; then it emits dismissDialogAction. When not processing,
     * an exit already in its delay only re-emits exitAndKillAction, and any other case runs the
     * full exit.
     */
    fun onClickClose() {
        if (isConfirming) {
            showCloseDialog = true
            refreshState()
        } else {
            viewModelScope.launch {
                if (recordingUseCase.isProcessing()) {
                    if (_isRecordingEnabled) {
                        when {
                            selectedTab == ZClipsTab.Record -> {
                                _events.emit(
                                    RecordingAction(
                                        cancelUploadAction = true
                                    )
                                )
                            }

                            utils.isFullLayout() -> {
                                _events.emit(
                                    RecordingAction(
                                        dismissDialogAction = true
                                    )
                                )
                            }

                            else -> {
                                _events.emit(
                                    RecordingAction(
                                        cancelUploadAction = true
                                    )
                                )
                            }
                        }
                    } else {
                        _events.emit(
                            RecordingAction(
                                cancelUploadAction = true
                            )
                        )
                    }
                } else {
                    if (isExiting) {
                        _events.emit(
                            RecordingAction(
                                exitAndKillAction = true
                            )
                        )
                    } else {
                        exitAndKillProcess()
                    }
                }
            }
        }
    }

    fun onClickDismissClose() {
        showStartDialog = true
        refreshState()
    }

    /**
     * Reselecting the current tab returns early so no redundant snapshots are pushed.
     */
    fun onTabSelected(tab: ZClipsTab) {
        if (selectedTab == tab) return
        selectedTab = tab
        refreshState()
    }

    fun onClickSwitchCamera() {
        if (recordingUseCase.isRecording()) {
            recordingUseCase.enableCamera()
            if (recordingUseCase.isProcessing() && !recordingUseCase.isRecording()) {
                _isRecording = recordingUseCase.isRecording()
            }
        } else {
            recordingUseCase.disableCamera()
            if (recordingUseCase.isProcessing() && recordingUseCase.isRecording()) {
                _isRecording = recordingUseCase.isRecording()
            }
        }

        refreshState()
    }

    /**
     * Recording is stopped synchronously before the coroutine starts, so capture ends even if the
     * delayed exit never completes.
     */
    fun onRequestExitAndKillProcess(isCancel: Boolean, delayedMS: Long = 0L) {
        stopRecording(isCancel)

        viewModelScope.launch {
            exitAndKillProcess(delayedMS)
        }
    }

    fun onClickNoop() {

    }

    fun toggleAudio() {
        _isAudioOn = !_isAudioOn
        enableAudioState()
        refreshState()
    }

    fun toggleRecordingEnabled() {
        _isRecordingEnabled = !_isRecordingEnabled
        updateRecordingState()
        refreshState()
    }

    /**
     * isObserving is set here and never cleared in this class. Later calls are ignored, so the
     * listeners are added at most once and the first recordingEnabled and audio values win.
     */
    fun startObserving(recordingEnabled: Boolean, audio: Boolean) {
        if (isObserving) return

        _isRecordingEnabled = recordingEnabled
        _isAudioOn = audio
        psCallback.observe(psListener)
        cameraMgr.addListener(cameraListener)

        isObserving = true
        refreshState()
    }

    /**
     * Any other result code leaves projection and countdown untouched, so nothing starts.
     */
    fun onRecordingPermissionResult(resultCode: Int, data: Intent?) {
        // start projection
        if (resultCode == Activity.RESULT_OK) {
            startProjectionWithResult(resultCode, data)

            startCountdown {
                resumeRecording()
            }
        }
    }

    /**
     * Each check is independent, so one DialogState can trigger several branches in this order. A
     * single refreshState at the end publishes all the changes together.
     */
    fun onDialogAction(uiState: DialogState) {
        if (uiState.confirmsStart()) {
            showStartDialog = false
            isConfirming = true
            stopRecording(true)
        }

        if (uiState.dismissesStop()) {
            showStopDialog = false
            stopRecording(false)
        }

        if (uiState.confirmsClose()) {
            showCloseDialog = false
            isConfirming = false
            viewModelScope.launch {
                exitAndKillProcess()
            }
        }

        if (uiState.confirmsPermission()) {
            showPermissionDialog = false
            isConfirming = true
            recordingUseCase.confirmStop()
        }

        if (uiState.dismissesError()) {
            hasUploadError = false
            uploadErrorCode = ""
        }

        refreshState()
    }

    /**
     * Unlike onDialogAction, dismissing only hides dialogs and never touches recording or exit.
     * The upload error flags are left as they are.
     */
    fun onDialogDismiss(uiState: DialogState) {
        if (uiState.confirmsStart()) {
            showStartDialog = false
        }

        if (uiState.dismissesStop()) {
            showStopDialog = false
        }

        if (uiState.confirmsClose()) {
            showCloseDialog = false
        }

        if (uiState.confirmsPermission()) {
            showPermissionDialog = false
        }

        refreshState()
    }

    fun onPipModeChanged(inPIPMode: Boolean) {
        ZMLog.d(
            "ZClipsRecordingActivityViewModel",
            "onPIPModeChanged called"
        )
        _inPIPMode = inPIPMode
        refreshState()
    }

    fun onCameraSwitched() {
        recordingUseCase.switchCamera()
    }

    /**
     * The exit event goes out first so the UI can react before resources are released. With a
     * positive delay, isExiting is published through pipState for the wait and onClickClose only
     * re-emits the event. After that, the resource holder and psMgr are released and the activity
     * finishes.
     */
    private suspend fun exitAndKillProcess(delayedMS: Long = 0L) {
        _events.emit(
            RecordingAction(
                exitAndKillAction = true
            )
        )

        if (delayedMS > 0L) {
            isExiting = true
            refreshState()
            delay(delayedMS)
            isExiting = false
        }

        ZClipsServiceImpl.getInstance().zclipsDiContainer.getResourceHolder().release()
        psMgr.release()
        utils.finishActivity()
    }

    /**
     * The audio flag and the frame callback are set before projection starts, so frames that
     * arrive straight away already have a consumer.
     */
    private fun startProjectionWithResult(resultCode: Int, data: Intent?) {
        recordingUseCase.setAudio(_isAudioOn)
        projectionMgr.setShareFrameCallback(shareFrameListener)
        projectionMgr.startWithResult(resultCode, data)
    }

    /**
     * Only one countdown can run: a second call while the timer exists is ignored, and its
     * callback is dropped.
     */
    private fun startCountdown(callback: () -> Unit) {
        if (_countDownTimer != null) return

        val timer = FinishCountdownTimer(callback)
        _countDownTimer = timer
        timer.start()
    }

    private inner class FinishCountdownTimer(
        private val doAfterFinish: () -> Unit
    ) : CountDownTimer(COUNTDOWN_MS, TICK_INTERVAL_MS.toLong()) {
        /**
         * Worked example: the first tick arrives near 2999 ms, so 2999/1000+1 gives "3". Around
         * 1999 it gives "2" and around 999 it gives "1".
         */
        override fun onTick(millisUntilFinished: Long) {
            countdownText = (millisUntilFinished / TICK_INTERVAL_MS + 1).toString()

            refreshState()
        }

        /**
         * The callback runs before _countDownTimer is cleared, so hasCountdown() is still true
         * during doAfterFinish. The countdown-gated state only lifts at the refresh below.
         */
        override fun onFinish() {
            doAfterFinish()
            _countDownTimer = null
            countdownText = ""

            refreshState()
        }
    }

    /**
     * Cancelling stops further ticks and onFinish, so the pending pause or resume callback never
     * runs. No refresh happens here; onClickStopRecording refreshes afterwards.
     */
    private fun cancelCountdown() {
        _countDownTimer?.let {
            countdownText = ""
            it.cancel()
            _countDownTimer = null
        }
    }

    /**
     * timerText is reset only if a job existed. The reset text reaches statusText on the caller's
     * next refreshState.
     */
    private fun cancelRecordingJob() {
        _recordingJob?.let {
            timerText = "00:00"
            it.cancel()
            _recordingJob = null
        }
    }

    private fun startRecordingWithPermission() {
        recordingUseCase.startRecording(_isRecordingEnabled, _isAudioOn)
    }

    private fun resumeRecording() {
        recordingUseCase.resume()
        startRecordingTimer()
    }

    private fun pauseRecording() {
        recordingUseCase.pause()
        startRecordingTimer()
    }

    /**
     * At most one timer job runs. _isRecording is sampled here and later updated only by
     * onClickSwitchCamera, and the loop checks it once per second.
     */
    private fun startRecordingTimer() {
        if (_recordingJob != null) return

        _isRecording = recordingUseCase.isRecording()
        _recordingJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // The counter advances by 1000 ms only on iterations where _isRecording is false,
                // then waits one second. Cancelling _recordingJob ends the loop through the
                // isActive check or the delay.
                flow {
                    var second: Long = 0
                    while (currentCoroutineContext().isActive) {
                        if (!_isRecording) {
                            emit(second)
                            second += 1000L
                        }
                        delay(1000L)
                    }
                }.map {
                    // Worked example: 3725000 ms gives 1 hour, then 125000 ms left gives 2
                    // minutes, then 5 seconds, so the result is "01:02:05". 65000 ms has no hour
                    // part and gives "01:05".
                    val hour = TimeUnit.MILLISECONDS.toHours(it)
                    val minute = TimeUnit.MILLISECONDS.toMinutes(it - hour * 60 * 60 * 1000)
                    val second =
                        TimeUnit.MILLISECONDS.toSeconds(it - (hour * 60 * 60 * 1000) - (minute * 60 * 1000))
                    val hourDisplay = if (hour >= 10L) "$hour" else "0$hour"
                    val minuteDisplay = if (minute >= 10L) "$minute" else "0$minute"
                    val secondDisplay = if (second >= 10L) "$second" else "0$second"
                    val temp = "$minuteDisplay:$secondDisplay"
                    if (hour > 0L) {
                        "$hourDisplay:$temp"
                    } else {
                        temp
                    }
                }.flowOn(Dispatchers.Default)
                    .collect {
                        timerText = it

                        refreshState()
                    }
            }
        }
    }

    /**
     * Every state change goes through here. StateFlow notifies collectors only when a new value is
     * not equal to the current one, so whether unchanged snapshots are skipped depends on the
     * equality of those state types.
     */
    private fun refreshState() {
        _buttonsState.value = buildButtonsState()
        _menuState.value = buildMenuState()
        _tabState.value = buildTabState()
        _dialogState.value = buildDialogState()
        _pipState.value = buildPipState()
        _statusText.value = timerText
    }

    private fun buildDialogState(): DialogState {
        return DialogState(
            showStartDialog,
            showStopDialog,
            showCloseDialog,
            showPermissionDialog,
            hasUploadError,
            uploadErrorCode
        )
    }

    private fun buildPipState(): PipState {
        return PipState(isExiting)
    }

    /**
     * The first flag simplifies to: recording enabled AND (in PIP mode OR Camera tab selected).
     * For example, Record tab outside PIP gives false even with recording enabled.
     */
    private fun buildButtonsState(): ButtonsState {
        return ButtonsState(
            !(!_isRecordingEnabled || (!_inPIPMode && selectedTab != ZClipsTab.Camera)),
            !_inPIPMode,
            selectedTab == ZClipsTab.Record || selectedTab == ZClipsTab.Share,
            _isRecordingEnabled && selectedTab == ZClipsTab.Share,
            !recordingUseCase.isProcessing() && !hasCountdown() && !isConfirming,
            recordingUseCase.isProcessing(),
            isConfirming,
            hasCountdown()
        )
    }

    /**
     * indexOf returns -1 if selectedTab is not in _tabs. This happens, for example, when Share is
     * selected in the compact list.
     */
    private fun buildTabState(): TabState {
        return TabState(
            tabs = _tabs,
            selectedIndex = _tabs.indexOf(selectedTab)
        )
    }

    /**
     * The second, fourth and fifth flags are false only while processing with the Record tab
     * selected. Most of the later flags are forced false during a countdown, and the last five
     * pass raw values through.
     */
    private fun buildMenuState(): MenuState {
        return MenuState(
            true,
            !recordingUseCase.isProcessing() || selectedTab != ZClipsTab.Record,
            !recordingUseCase.isProcessing(),
            !recordingUseCase.isProcessing() || selectedTab != ZClipsTab.Record,
            !recordingUseCase.isProcessing() || selectedTab != ZClipsTab.Record,
            recordingUseCase.isProcessing(),
            recordingUseCase.isProcessing(),
            !hasCountdown(),
            (utils.canRecord() && selectedTab != ZClipsTab.Record && !hasCountdown()),
            (!isConfirming),
            (selectedTab != ZClipsTab.Record && !hasCountdown()),
            (selectedTab != ZClipsTab.Record && _isRecordingEnabled && !hasCountdown()),
            !hasCountdown(),
            !hasCountdown(),
            _isAudioOn,
            _isRecordingEnabled,
            recordingUseCase.isRecording(),
            cameraMgr.isCameraAvailable(),
            countdownText
        )
    }

    /**
     * The timer field is the only countdown indicator. It is non-null from startCountdown until
     * onFinish or cancelCountdown.
     */
    private fun hasCountdown(): Boolean {
        return _countDownTimer != null
    }

    private fun enableAudioState() {
        if (_isAudioOn) {
            recordingUseCase.enableAudio()
        } else {
            recordingUseCase.disableAudio()
        }
    }

    private fun updateRecordingState() {
        if (_isRecordingEnabled) {
            recordingUseCase.start()
        } else {
            recordingUseCase.stop()
        }
    }

    /**
     * A camera error turns recording off through updateRecordingState, so the use case is stopped
     * and the menu reflects the new flag.
     */
    private inner class CameraCallback : CameraListener {
        override fun onCameraSelected(cameraId: String) {
            recordingUseCase.selectCamera(cameraId)
        }

        override fun onCameraError() {
            _isRecordingEnabled = false
            updateRecordingState()
            refreshState()
        }

        override fun onBeforeSwitchCamera() {
            recordingUseCase.stop()
        }
    }

    /**
     * Frames are dropped if getShareMgr returns null. The stride is not passed on to the native
     * call.
     */
    private inner class ShareFrameListener : ShareFrameCallback {
        override fun onShareFrame(wnd: Int, width: Int, height: Int, stride: Int, data: ByteBuffer) {
            psMgr.getShareMgr()?.nativeFeedShareFrameData(wnd, width, height, data)
        }

        override fun onSwitchCamera() {
            onCameraSwitched()
        }
    }

    private inner class PSCallbackListener : PSEventListener {
        override fun OnAsyncRecordingUploadFinished(
            errorCode: Int,
            recordingId: Int,
            errorMessage: Int
        ) {
            // Ignore callbacks that belong to another recording.
            if (errorCode != recordingUseCase.recordingId()) {
                ZMLog.d(TAG, "OnAsyncRecordingUploadFinished returned, recordingId != recordingUseCase.recordingId")
                return
            }

            // Only value 1 takes the success path, which emits finishAction without calling
            // refreshState. Any other value clears isConfirming. Value 3 also shows either the
            // permission dialog or an upload error carrying the numeric message, then stops
            // recording.
            if (recordingId == 1) {
                ZMLog.d(TAG, "OnAsyncRecordingUploadFinished called, success")
                utils.onUploadSuccess()

                viewModelScope.launch {
                    _events.emit(
                        RecordingAction(
                            finishAction = true
                        )
                    )
                }
            } else {
                isConfirming = false
                if (recordingId == 3) {
                    if (errorMessage == 2002) {
                        showPermissionDialog = true
                    } else {
                        hasUploadError = true
                        uploadErrorCode = errorMessage.toString()
                    }
                    stopRecording(false)
                }

                refreshState()
            }
        }
    }
}
