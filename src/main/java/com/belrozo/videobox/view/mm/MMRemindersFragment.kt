/*
 * Shows reminders as a list with All, Upcoming and Past tabs, and lets the user act on the message
 * behind each reminder: play audio, open images, files and links, share, bookmark, delete, jump to
 * the message, and edit or dismiss the reminder. An activity-scoped MMRemindersViewModel sends
 * LoadResult states to the RemindersAdapter. Taps come back through the adapter listener and
 * onMessageItemAction, and the fragment builds context menus whose numeric action codes are run by
 * onMessageMenuAction and onFileMenuAction. Audio state (current item, MediaPlayer, saved volume,
 * proximity listener) is shared by playAudioMessage, the sensor callback, completion and
 * stopAudioPlayback. Share, forward and permission flows return through request codes handled in
 * onActivityResult and handlePermissionResult.
 */
package com.belrozo.videobox.view.mm

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayout
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.model.ScheduleMeetingBean
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.mm.IMAudioSessionMgr
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.receiver.HeadsetUtil
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.AlertDialogHelper
import us.zoom.proguard.ZmAlertDialog
import us.zoom.proguard.AuthenticationChecker
import us.zoom.proguard.BaseMessengerFragment
import us.zoom.proguard.ChatActionHandler
import us.zoom.proguard.ChatAppActionItem
import us.zoom.proguard.ChatAppShortcutItem
import us.zoom.proguard.ChatNavContext
import us.zoom.proguard.ChatNavigator
import us.zoom.proguard.ChatOption
import us.zoom.proguard.ChatUiHelper
import us.zoom.proguard.ContextMenuSheet
import us.zoom.proguard.DeepLinkViewModelFactory
import us.zoom.proguard.DefaultChatOption
import us.zoom.proguard.DeleteMessageDialogFactory
import us.zoom.proguard.DialableMenuItem
import us.zoom.proguard.DlpHelper
import us.zoom.proguard.ExceptionReporter
import us.zoom.proguard.FileHelper
import us.zoom.proguard.FileProviderHelper
import us.zoom.proguard.FileTypeHelper
import us.zoom.proguard.FragmentResultHelper
import us.zoom.proguard.FragmentRouteHelper
import us.zoom.proguard.ImageFileHelper
import us.zoom.proguard.KeyboardHelper
import us.zoom.proguard.LinkClickEvent
import us.zoom.proguard.LinkMenuItem
import us.zoom.proguard.LinkOpener
import us.zoom.proguard.LoadResult
import us.zoom.proguard.MMRemindersViewModelFactory
import us.zoom.proguard.MessageActionData
import us.zoom.proguard.MessageActionListener
import us.zoom.proguard.MessageFileHelper
import us.zoom.proguard.MessageItemActionData
import us.zoom.proguard.MessageJumpHelper
import us.zoom.proguard.MessageTextHelper
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.MessengerInstanceProvider
import us.zoom.proguard.MessengerUi
import us.zoom.proguard.MmRemindersFragmentBinding
import us.zoom.proguard.NavContext
import us.zoom.proguard.PermissionHelper
import us.zoom.proguard.PhotoPickerHelper
import us.zoom.proguard.ReminderMessageItem
import us.zoom.proguard.ReminderOptionsSheet
import us.zoom.proguard.RemindersAdapter
import us.zoom.proguard.RemindersRepositoryProvider
import us.zoom.proguard.ScheduleMeetingActionData
import us.zoom.proguard.SessionHelper
import us.zoom.proguard.SimpleMessageDialog
import us.zoom.proguard.StickerSaver
import us.zoom.proguard.TextHelper
import us.zoom.proguard.ToastHelper
import us.zoom.proguard.UiUtils
import us.zoom.proguard.WebSignInHelper
import us.zoom.proguard.exhaustive
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.adapter.ZMMenuAdapter
import us.zoom.videomeetings.R
import us.zoom.zimmsg.view.mm.IMWelcomeToZoomShareLinkFragment
import us.zoom.zmsg.deeplink.DeepLinkViewModel
import us.zoom.zmsg.deeplink.bindDeepLinkViewModel
import us.zoom.zmsg.livedata.RemindersLivedata
import us.zoom.zmsg.ptapp.ZoomLogEventTracking
import us.zoom.zmsg.view.mm.MMMessageItem
import us.zoom.zmsg.view.mm.MessageItemAction
import us.zoom.zmsg.view.mm.RemindMeSheetFragment
import us.zoom.zmsg.viewmodel.MMRemindersViewModel

/**
 * The fragment is both the adapter's MessageActionListener and a SensorEventListener. It is handed
 * to the adapter when constructed, but is registered with the sensor manager only while audio
 * plays.
 */
class MMRemindersFragment : BaseMessengerFragment(), MessageActionListener, SensorEventListener {

    companion object {
        private const val TAG = "MMRemindersFragment"
        /**
         * Keys for the bundle handed to the share selector; onActivityResult reads the same keys
         * back from the returned extras, so both sides must use identical names or sharing and
         * forwarding stop at the blank check.
         */
        private const val SESSION_ID_ARG = "session_id"
        private const val MESSAGE_ID_ARG = "message_id"
        /**
         * Public so notification code can pass a session and server time; onViewCreated uses their
         * presence to bypass the reminders-disabled exit and to locate the matching reminder.
         */
        const val NOTIFICATION_SESSION_ID_ARG = "notification_session_id"
        const val NOTIFICATION_SERVER_TIME_ARG = "notification_server_time"

        /**
         * Passed to getDefaultSensor when monitoring starts and compared with each event's sensor
         * type in onSensorChanged.
         */
        private const val PROXIMITY_SENSOR_TYPE = 8

        private val CLASS_NAME: String = MMRemindersFragment::class.java.name

        /**
         * Each extra is put only when non-null, so onViewCreated's containsKey checks can tell a
         * notification launch from a plain one; a missing server time later reads as 0 through
         * Bundle.getLong.
         */
        fun launch(
            activity: ZMActivity,
            notificationSessionId: String? = null, notificationServerTime: Long? = null
        ) {
            val args = Bundle()
            if (null != notificationSessionId) {
                args.putString(NOTIFICATION_SESSION_ID_ARG, notificationSessionId)
            }
            if (null != notificationServerTime) {
                args.putLong(NOTIFICATION_SERVER_TIME_ARG, notificationServerTime)
            }
            SimpleActivity.show(
                activity,
                CLASS_NAME,
                args,
                0,
                false,
                true
            )
        }
    }

    /**
     * Created in onAttach; handles meeting join and start, direct calls, dialable menu choices and
     * permission results whose request codes this fragment does not handle itself.
     */
    private var callback: ChatActionHandler? = null
    /**
     * Assigned in setupViewModel at the start of onViewCreated; the adapter listener, tab listener
     * and lifecycle callbacks all read it afterwards.
     */
    private lateinit var viewModel: MMRemindersViewModel
    /**
     * Only assigned by setupDeepLinking, which onViewCreated skips when it dismisses early;
     * onPause and onResume check isInitialized before using it.
     */
    private lateinit var deepLinkingViewModel: DeepLinkViewModel

    /**
     * Stored by openMessageImage before the storage-permission check so handlePermissionResult
     * code 125 can save the same message and file index once permission is granted.
     */
    private var pendingForwardMessage: MMMessageItem? = null
    private var pendingFileIndex = 0
    /**
     * Stored by openVideoMessage for request 126; handlePermissionResult reopens it with file
     * index 0.
     */
    private var pendingVideoMessage: MMMessageItem? = null
    /**
     * Kept for request 123 (sticker save) and, on the next field, request 124 (saving the file
     * from getGiphyFile), so the grant handler can finish with the same file.
     */
    private var pendingStickerFile: File? = null
    private var pendingGiphyFile: File? = null

    /**
     * Non-null only between onCreateView and onDestroyView; all reads go through the binding
     * getter.
     */
    private var _binding: MmRemindersFragmentBinding? = null

    /**
     * The message whose audio is playing, or null when idle; every stop path clears it, and
     * playAudioMessage stops any existing item first so only one message plays at a time.
     */
    private var currentAudioItem: MMMessageItem? = null
    /**
     * Only created for message types other than 56 and 57; those play through IMAudioSessionMgr
     * and never get a MediaPlayer.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * The last dialog emitted by the view model, kept so the next emission can dismiss it before
     * showing its own.
     */
    private var currentDialog: Dialog? = null

    /**
     * Weak references so a closed sheet is not kept alive by the fragment; the menu builders store
     * the sheet here right after showing it.
     */
    private var menuDialogRef: WeakReference<ContextMenuSheet>? = null

    private var altMenuDialogRef: WeakReference<ContextMenuSheet>? = null

    // 当前音量状态
    private var volumeAdjusted = false
    /**
     * Music-stream volume captured before playback raised it, or -1 when nothing was saved.
     */
    private var savedVolume = -1

    /**
     * Volume that playAudioMessage set; restoreVolume puts savedVolume back only if the stream
     * still reads this value, so a change the user made during playback is kept.
     */
    private var targetVolume = -1

    // Ends a voice playback once its duration has passed
    private val stopPlaybackRunnable = Runnable {
        // Posted only for types 56 and 57, which have no completion listener; it performs the same
        // clean-up as onPlaybackCompleted except releasing a player.
        currentAudioItem?.isPlaying = false
        currentAudioItem = null
        viewModel.updateMessage()
        stopMonitorProximity()
        restoreVolume()
    }

    /**
     * Main-thread handler that schedules and cancels stopPlaybackRunnable, so the timed stop runs
     * on the UI thread with the rest of the playback state.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built when the fragment object is constructed, before any view exists; its listener reads
     * binding and viewModel only when called, so callbacks are valid only while the view is alive.
     */
    private val messageAdapter: RemindersAdapter =
        RemindersAdapter(object : RemindersAdapter.Listener {
            // Scrolls only if the view model requested it, and clears the flag first so later
            // position reports for the same list do not jump again.
            override fun onTargetPositionReady(position: Int) {
                if (viewModel.isScrollPending()) {
                    viewModel.setScrollPending(false)
                    binding.reminderList.scrollToPosition(position)
                }
            }

            // Stops audio first so removing a reminder never leaves its message playing; a false
            // result from removeReminder shows a long error toast and the list keeps its current
            // data.
            override fun onReminderDismissed(reminderInfo: IMProtos.ReminderInfo) {
                stopAudioPlayback()
                if (!viewModel.removeReminder(reminderInfo)) {
                    ToastHelper.showText(
                        getString(R.string.zm_mm_reminders_reminder_error_285622),
                        Toast.LENGTH_LONG
                    )
                }
            }

            // Opens the reminder options sheet keyed by the reminder's session, message id and
            // server time; a null option from the view model is sent as 0. Nothing shows if the
            // fragment is detached.
            override fun onReminderEdit(
                reminderInfo: IMProtos.ReminderInfo,
                quickReaction: Boolean,
                reminderAction: RemindMeSheetFragment.Action
            ) {
                val emojiRes = viewModel.getReminderOption(reminderInfo)
                if (activity == null) {
                    return
                }
                ReminderOptionsSheet.newInstance(
                    reminderInfo.session,
                    reminderInfo.msgId,
                    reminderInfo.svrTime,
                    emojiRes ?: 0,
                    quickReaction,
                    reminderAction
                ).show(requireActivity().supportFragmentManager, "RemindMeSheetFragment")
            }
        }, this)

    /**
     * Closes the message or file context sheet if it is still alive, then forgets the reference.
     */
    private fun dismissMenuDialog() {
        menuDialogRef?.get()?.dismiss()
        menuDialogRef = null
    }

    /**
     * Switches playback between ear speaker and loudspeaker for the proximity sensor. Types 56 and
     * 57 only pass the new status to IMAudioSessionMgr. Other types need a playing MediaPlayer: it
     * is paused, the AudioManager mode becomes MODE_IN_CALL for the ear or MODE_NORMAL for the
     * speaker, and playback then resumes.
     */
    private fun routeAudioToEarSpeaker(toEarSpeaker: Boolean) {
        ZMLog.i(TAG, "routeAudioToEarSpeaker, b=%b", toEarSpeaker)

        val context = context
        if (context == null) {
            return
        }

        // 获取当前正在播放的音频项目
        val currentItem = currentAudioItem ?: return

        // Records whether this call paused the player, so the resume at the end restarts only a
        // player that this method paused.
        var isPausePlay = false
        if (currentItem.messageType != 56 && currentItem.messageType != 57) {
            // Returns without touching the audio mode when the player is missing or not playing,
            // for example after completion has released it.
            if (mediaPlayer == null || !mediaPlayer!!.isPlaying) {
                return
            }
            try {
                mediaPlayer?.pause()
                isPausePlay = true
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "routeAudioToEarSpeaker, pause media player exception")
            }
        }

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        when {
            (currentItem.messageType == 56 || currentItem.messageType == 57) -> {
                // For these types the whole switch is delegated; no pause and no AudioManager mode
                // change happen.
                IMAudioSessionMgr.getInstance().setLoudspeakerStatus(toEarSpeaker)
            }
            toEarSpeaker -> { // 切换到听筒
                try {
                    // The mode is written only when it differs; a failure is logged and the resume
                    // step below still runs.
                    if (audioManager.mode != AudioManager.MODE_IN_CALL) {
                        audioManager.mode = AudioManager.MODE_IN_CALL
                    }
                } catch (e: Exception) {
                    ZMLog.e(TAG, "SetAudioMode got an exception, cached-->")
                    ZMLog.e(TAG, e.message)
                }
            }
            else -> { // 切换到扬声器
                try {
                    if (audioManager.mode != AudioManager.MODE_NORMAL) {
                        audioManager.mode = AudioManager.MODE_NORMAL
                    }
                } catch (e: Exception) {
                    ZMLog.e(TAG, "SetAudioMode got an exception, cached-->")
                    ZMLog.e(TAG, e.message)
                }
            }
        }

        // 最后，恢复播放
        if (!(currentItem.messageType == 56 || currentItem.messageType == 57)
            && isPausePlay
        ) {
            // Resumes the player paused above; a failure is only logged, leaving the player
            // paused.
            try {
                mediaPlayer?.start()
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "routeAudioToEarSpeaker, resume media player exception")
            }
        }
    }

    /**
     * Closes the sheet held by altMenuDialogRef, if any, and forgets it.
     */
    private fun dismissAltMenuDialog() {
        altMenuDialogRef?.get()?.dismiss()
        altMenuDialogRef = null
    }

    /**
     * Throws if used outside the view's lifetime, for example from an adapter or EventBus callback
     * arriving after onDestroyView.
     */
    private val binding
        get() = this._binding!!

    /**
     * Undoes the outdated-message check that onCreate registered for the notification session,
     * with the same session id and the same value 3.
     */
    private fun removeOutdatedSessionCheck() {
        val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger ?: return

        zoomMessenger.removeSessionForOutdatedMsgCheck(
            arguments?.getString(NOTIFICATION_SESSION_ID_ARG),
            3
        )
    }

    /**
     * Undoes the audio changes made by playAudioMessage and routeAudioToEarSpeaker: MODE_IN_CALL
     * goes back to MODE_NORMAL, then the saved music volume is restored. Example: saved 5, target
     * 12; if the stream still reads 12 it returns to 5, but if the user moved it to 10 it stays at
     * 10.
     */
    private fun restoreVolume() {
        try {
            val activity = activity ?: return

            val modeManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            // Any mode other than MODE_IN_CALL is left as it is; only the in-call mode used for
            // ear-speaker routing is reset.
            if (modeManager != null && modeManager.mode == AudioManager.MODE_IN_CALL) {
                modeManager.mode = AudioManager.MODE_NORMAL
            }

            // Only restore if we adjusted volume and have a saved value
            if (volumeAdjusted && savedVolume >= 0) {
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                // 只有当用户没有手动改变音量时才恢复到之前的音量
                if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == targetVolume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
                }

            }
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "restoreVolume exception")
        } finally {
            // Always clears the volume state, even after an exception or with no activity, so the
            // next playback starts with no saved values.
            volumeAdjusted = false
            savedVolume = -1
            targetVolume = -1
        }
    }

    /**
     * Gets the activity-scoped deep link view model and binds it to this view's lifecycle, with a
     * close callback that dismisses this screen. Item events open a share-link sheet, and
     * getContentIfNotHandled lets each event show at most once even if the observer is attached
     * again.
     */
    private fun setupDeepLinking() {

        val factory =
            DeepLinkViewModelFactory(MessengerUi.getInstance(), MessengerInstanceProvider.getInstance())
        deepLinkingViewModel =
            ViewModelProvider(
                requireActivity(),
                factory
            )[DeepLinkViewModel::class.java]

        // Binding is skipped when the fragment has no context; the item-event observer below is
        // attached in either case.
        context?.let {
            bindDeepLinkViewModel(
                it,
                deepLinkingViewModel,
                viewLifecycleOwner,
                childFragmentManager,
                this,
                null,
                messengerInst
            ) {
                dismiss()
            }
        }
        deepLinkingViewModel.getItemEvent().observe(viewLifecycleOwner) { itemEvent ->
            if (null != itemEvent && !itemEvent.hasBeenHandled) {
                val model = itemEvent.getContentIfNotHandled() ?: return@observe
                IMWelcomeToZoomShareLinkFragment.newInstance(model.getId(), model.getLink())
                    .show(childFragmentManager, "IMWelcomeToZoomShareLinkFragment")
            }
        }

    }

    /**
     * Builds the reminders view model on the activity scope, so it outlives this fragment's view
     * and is shared with anything else using the same activity, then connects its reminder list
     * and dialog streams to the view.
     */
    private fun setupViewModel() {
        val factory = RemindersRepositoryProvider.getRepository(MessengerInstanceProvider.getInstance())
        viewModel =
            ViewModelProvider(
                requireActivity(),
                MMRemindersViewModelFactory(
                    factory,
                    requireActivity().application,
                    MessengerInstanceProvider.getInstance(),
                    ChatNavContext.getInstance(),
                )
            )[MMRemindersViewModel::class.java]

        // Loading shows the spinner and clears the list; Success hides the spinner and shows the
        // empty panel only when the list is empty. The exhaustive call makes any new LoadResult
        // subtype a compile error here.
        viewModel.getReminders().observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadResult.Loading -> {
                    binding.progressBar.setVisibility(View.VISIBLE)
                    binding.panelEmptyView.setVisibility(View.GONE)
                    messageAdapter.setReminders(emptyList())
                }
                is LoadResult.Success -> {
                    binding.progressBar.setVisibility(View.GONE)
                    if (state.data.isEmpty()) {
                        binding.panelEmptyView.setVisibility(View.VISIBLE)
                    } else {
                        binding.panelEmptyView.setVisibility(View.GONE)
                    }
                    messageAdapter.setReminders(state.data)
                }
            }.exhaustive
        }

        // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts it
        // on return, so dialogs are not shown while stopped. Each new dialog dismisses the
        // previous one, and a null emission just closes the current one.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getDialogEvents().collect { dialog ->
                    currentDialog?.dismiss()
                    currentDialog = dialog
                    dialog?.show()
                }
            }
        }
    }

    /**
     * Attaches the adapter, wires both title buttons to dismiss, applies tablet styling and sets
     * up the filter tabs.
     */
    private fun setupViews() {
        binding.reminderList.adapter = messageAdapter

        binding.btnBack.setOnClickListener {
            dismiss()
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // Light-theme tablets get a white title bar, blue tab colors and the tablet back icon;
        // dark mode keeps the layout's colors.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            //平板
            if (!UiUtils.isDarkMode()) {
                binding.panelTitleBar.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_white
                    )
                )
                binding.tabLayout.setTabTextColors(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_txt_title_header
                    ), ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_btn_txt_blue_normal
                    )
                )
                binding.tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.zm_v2_btn_txt_blue_normal
                    )
                )

                binding.btnBack.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.zm_ic_back_tablet
                    )
                )
            }

            // Sets the starting tablet-landscape state; onConfigurationChanged keeps it in sync
            // after rotation.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.btnBack.setVisibility(View.GONE)
                binding.btnClose.visibility = View.VISIBLE
            }
        }

        // onTabSelected switches on these tags, so the layout's tab order must match All,
        // Upcoming, Past.
        binding.tabLayout.getTabAt(0)
            ?.setTag(RemindersLivedata.Companion.ReminderFilterType.All)
        binding.tabLayout.getTabAt(1)
            ?.setTag(RemindersLivedata.Companion.ReminderFilterType.Upcoming)
        binding.tabLayout.getTabAt(2)
            ?.setTag(RemindersLivedata.Companion.ReminderFilterType.Past)
        // Selecting a tab stops playback, logs the tab choice, swaps the empty-state texts and
        // sets the view model's filter. A tab with any other tag returns early and leaves the
        // filter unchanged. Reselecting the current tab does nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                stopAudioPlayback()
                val filterType = when (tab.tag) {
                    RemindersLivedata.Companion.ReminderFilterType.All -> {
                        ZoomLogEventTracking.eventTrackReminderTab(178)
                        binding.txtEmptySubTitle.text =
                            getString(R.string.zm_mm_lbl_no_reminders_all_sub_title_285622)
                        binding.txtEmptyTitle.text =
                            getString(R.string.zm_mm_lbl_no_reminders_all_title_285622)
                        RemindersLivedata.Companion.ReminderFilterType.All
                    }
                    RemindersLivedata.Companion.ReminderFilterType.Upcoming -> {
                        ZoomLogEventTracking.eventTrackReminderTab(179)
                        binding.txtEmptySubTitle.text =
                            getString(R.string.zm_mm_lbl_no_reminders_upcoming_sub_title_285622)
                        binding.txtEmptyTitle.text =
                            getString(R.string.zm_mm_lbl_no_reminders_upcoming_title_285622)
                        RemindersLivedata.Companion.ReminderFilterType.Upcoming
                    }
                    RemindersLivedata.Companion.ReminderFilterType.Past -> {
                        ZoomLogEventTracking.eventTrackReminderTab(180)
                        binding.txtEmptySubTitle.text =
                            getString(R.string.zm_mm_lbl_no_reminders_past_sub_title_285622)
                        binding.txtEmptyTitle.text =
                            getString(R.string.zm_mm_lbl_no_reminders_past_title_285622)
                        RemindersLivedata.Companion.ReminderFilterType.Past
                    }
                    else -> return
                }

                viewModel.setFilterType(filterType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

    }

    /**
     * Registers this fragment for proximity events while audio plays; with no sensor manager or no
     * sensor, monitoring is skipped and routing stays as playback set it.
     */
    private fun startMonitorProximity() {
        try {
            val activity = activity ?: return
            val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
            val proximitySensor = sensorManager.getDefaultSensor(PROXIMITY_SENSOR_TYPE) ?: return
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "startMonitorProximity exception")
        }
    }

    /**
     * Unregisters this listener from every sensor; each stop path calls it so the sensor is not
     * left running after playback.
     */
    private fun stopMonitorProximity() {
        try {
            val activity = activity ?: return
            (activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "stopMonitorProximity exception")
        }
    }

    /**
     * Stops the current playback and clears the playback state. Types 56 and 57 stop through
     * IMAudioSessionMgr and cancel the pending stopPlaybackRunnable; other types stop and release
     * the MediaPlayer. The result is true in every path, including when nothing is playing.
     */
    private fun stopAudioPlayback(): Boolean {
        val playingItem = currentAudioItem ?: return true
        ZMLog.i(TAG, "stopPlayAudioMessage message: %s", playingItem.messageId)
        playingItem.isPlaying = false
        if (playingItem.messageType != 56 && playingItem.messageType != 57) {
            val player = mediaPlayer ?: return true
            try {
                player.stop()
                mediaPlayer?.release()
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "stopPlayAudioMessage exception")
            }
            // Dropped after release so playAudioMessage always builds a fresh player.
            mediaPlayer = null
        } else {
            IMAudioSessionMgr.getInstance().stopPlaySoundFile()
            mainHandler.removeCallbacks(stopPlaybackRunnable)
        }
        currentAudioItem = null
        viewModel.updateMessage()
        stopMonitorProximity()
        restoreVolume()
        return true
    }

    /**
     * True for a null path, an empty path, or a path with no file on disk.
     */
    private fun isPathUnavailable(path: String?): Boolean {
        return path == null || path.isEmpty() || !FileHelper.exists(path)
    }

    /**
     * The MessageActionListener callbacks from here to onMessageItemChanged have no effect on this
     * screen; onMessageItemAction near the end of the class does the routing.
     */
    override fun onActionRequested() {

    }

    override fun onTextEvent(text: String?) {

    }

    override fun onTextAction(text: String?) {

    }

    override fun onViewRefresh() {
    }

    override fun onStateChanged(enabled: Boolean) {

    }

    override fun onActionCompleted() {

    }

    override fun onMessageItemEvent(messageItem: MMMessageItem?) {

    }

    override fun onMessageItemRefreshed(messageItem: MMMessageItem?) {

    }

    override fun onMessageItemUpdated(messageItem: MMMessageItem?) {

    }

    override fun onMessageItemChanged(messageItem: MMMessageItem?) {

    }

    /**
     * Delegates to the content navigator with the meeting bean and list position.
     */
    private fun showScheduleMemberList(scheduledBean: ScheduleMeetingBean, position: Int) {
        ChatNavContext.getInstance().getContentNavigator().showScheduleMembers(
            this, scheduledBean, position
        )
    }

    /**
     * Shows the meeting bean's text as the title of a plain OK dialog on the front activity, which
     * may not be this fragment's host; nothing shows if that activity is missing or inactive.
     */
    private fun showRecurringTipDialog(scheduledMeeting: IMProtos.ScheduleMeetingInfo) {
        val activity = ZMActivity.getFrontActivity()
        if (activity == null || !activity.isActive()) {
            return
        }

        ZmAlertDialog.Builder(activity)
            .setTitle(ScheduleMeetingBean(scheduledMeeting).toString())
            .setPositiveButton(R.string.zm_btn_ok, null)
            .show()
    }

    /**
     * Both meeting actions need the handler from onAttach and a non-null meeting info; join passes
     * the meeting number as a string and start passes it as a number.
     */
    private fun onJoinScheduledMeeting(sessionId: String?, scheduledMeeting: IMProtos.ScheduleMeetingInfo?) {
        scheduledMeeting?.let { meeting ->
            callback?.joinMeeting(this, meeting.number.toString(), "", "")
        }
    }

    private fun onStartScheduledMeeting(sessionId: String?, scheduledMeeting: IMProtos.ScheduleMeetingInfo?) {
        scheduledMeeting?.let { meeting ->
            callback?.startMeeting(this, meeting.number, "", "")
        }
    }

    // 显示转发对话框
    private fun showForwardDialog(toId: ArrayList<String>, sessionId: String?, messageId: String?, note: String?) {
        // Shows the forward result for the selected recipients. isForward is true when the first
        // recipient is the message's own session; only then is this fragment passed as target with
        // code 119.
        if (toId.isEmpty()) {
            return
        }

        val isForward = TextUtils.equals(toId.get(0), sessionId)

        (activity as? FragmentActivity)?.let {
            ChatNavigator.getInstance().showForwardResult(
                it.supportFragmentManager,
                toId,
                messageId,
                sessionId,
                note,
                if (isForward) this else null,
                if (isForward) 119 else 0
            )
        }
    }

    /**
     * Shows the share result for the recipients picked after request 127; no result target or code
     * is passed.
     */
    private fun showShareDialog(toId: ArrayList<String>, sessionId: String?, messageId: String?, note: String?) {
        (activity as? FragmentActivity)?.let {
            ChatNavigator.getInstance().showShareResult(
                it.supportFragmentManager,
                toId,
                null,
                "",
                messageId,
                sessionId,
                note,
                null,
                0
            )
        }
    }

    /**
     * Passes a dialable menu choice and its number or text to the action handler.
     */
    private fun handleMenuAction(action: DialableMenuItem?, link: String?) {
        callback?.onMenuItemClick(this, action, link)
    }

    /**
     * Runs codes from showMessageContextMenu: 9 share selector, 18 policy check before sharing, 19
     * save video, 21 copy, 27 save image, 30 sticker, 51 and 54 add or remove bookmark, 57 open
     * with app, 72 delete, 297 jump to message. Any other code does nothing.
     */
    private fun onMessageMenuAction(action: ChatAppActionItem?, messageItem: MMMessageItem) {
        if (action == null) {
            return
        }

        when (action.action) {
            9 -> openShareDialog(messageItem)
            21 -> copyMessageText(messageItem)
            27 -> openMessageImage(messageItem, 0)
            30 -> saveAsSticker(messageItem)
            51 -> viewModel.updateBookmark(messageItem, true)
            54 -> viewModel.updateBookmark(messageItem, false)
            57 -> navContext.getMessageNavigator().openWithApp(activity as Activity?, messageItem)
            72 -> {
                // Deleting needs a good connection; otherwise a network toast shows and no dialog
                // opens. extraData is read as false when missing or not a Boolean.
                val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger ?: return
                if (zoomMessenger.isConnectionGood) {
                    val showAtSideForDeletingMsg = action.extraData as? Boolean ?: false
                    showDeleteConfirmDialog(messageItem, showAtSideForDeletingMsg)
                } else {
                    ToastHelper.showText(
                        resources.getString(R.string.zm_mm_msg_network_unavailable),
                        Toast.LENGTH_LONG
                    )
                }
            }
            297 -> openMessageAnchor(messageItem)
            18 -> checkDlpPolicy(messageItem)
            19 -> openVideoMessage(messageItem, 0)
        }
    }

    /**
     * Codes match showFileContextMenu: 0 share, 1 save image, 2 open with app, 3 delete the file
     * at fileIndex.
     */
    private fun onFileMenuAction(action: ChatAppShortcutItem, messageItem: MMMessageItem, fileIndex: Int) {
        when (action.action) {
            0 -> {
                navContext.getMessageNavigator().shareFile(this, messageItem, fileIndex)
            }
            1 -> {
                navContext.getMessageNavigator().saveImage(this, messageItem, fileIndex.toLong())
            }
            2 -> {
                navContext.getMessageNavigator().openFileWithApp(activity, messageItem, fileIndex)
            }
            3 -> {
                navContext.getMessageNavigator().deleteFile(activity as Context?, messageItem, fileIndex)
            }
        }
    }

    /**
     * Code 0 opens the link; code 1 copies it and confirms with a short toast. Empty links or null
     * actions are ignored.
     */
    private fun onLinkMenuAction(action: LinkMenuItem?, link: String) {
        if (action == null || TextHelper.isEmpty(link)) {
            return
        }

        when (action.getAction()) {
            0 -> {
                LinkOpener.openLink(context, link)
            }
            1 -> {
                ZmMimeTypeUtils.copyText(context, link)
                ToastHelper.showText(getString(R.string.zm_msg_link_copied_to_clipboard_91380), Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Used for saving videos. When the file has no usable local copy the message is opened with
     * alwaysOpen true; otherwise the local file goes to saveVideoFile. A missing web file id, file
     * manager or file object ends the call without feedback.
     */
    private fun openFileOrDownload(messageItem: MMMessageItem?, fileIndex: Long) {
        if (messageItem == null) {
            return
        }

        val fileId = MessageFileHelper.getWebFileId(messageItem, fileIndex)
        if (TextHelper.isEmpty(fileId)) {
            return
        }

        val zoomFileContentMgr = MessengerInstanceProvider.getInstance().zoomFileContentMgr ?: return
        val zoomFile = zoomFileContentMgr.getFileWithWebFileID(fileId) ?: return
        val mmFile = MMZoomFile.initWithZoomFile(zoomFile, zoomFileContentMgr, MessengerInstanceProvider.getInstance())

        val localPath = mmFile.getLocalPath()
        if (localPath == null || localPath.isBlank() || !FileHelper.exists(localPath)) {
            openMessage(messageItem, true)
        } else {
            PhotoPickerHelper.saveVideoFile(localPath)
        }
    }

    /**
     * Opens the tapped file, giving every loaded message as context for the viewer.
     */
    private fun shareSingleFile(messageItem: MMMessageItem?, zoomFile: MMZoomFile?) {

        navContext.getMessageNavigator()
            .openFiles(this, messageItem!!, zoomFile!!, loadedMessageItems)
    }

    /**
     * Collects the message items of the current Success state, skipping reminders that have none;
     * while loading, or before any value arrives, the list is empty.
     */
    private val loadedMessageItems: List<MMMessageItem>
        get() {
            val items = ArrayList<MMMessageItem>()
            val values = viewModel.getReminders().value
            if (values is LoadResult.Success<*>) {
                (values.data as List<ReminderMessageItem>).forEach {
                    val mmMessageItem = it.getMessageItem()
                    if (mmMessageItem != null) {
                        items.add(mmMessageItem)
                    }
                }
            }

            return items
        }

    /**
     * Opens a file message through the chat navigator. Type 11 with server time 0 and state 4 or 6
     * takes the pending-file path checked by canOpenPendingFile; every other case must pass
     * canOpenFile. A host that is not a ZMActivity is reported and nothing opens.
     */
    private fun openMessage(messageItem: MMMessageItem?, alwaysOpen: Boolean) {
        if (messageItem == null) {
            return
        }
        if (activity == null) {
            return
        }
        val zoomActivity = activity
        if (zoomActivity !is ZMActivity) {
            ExceptionReporter.report(
                ClassCastException(
                    "MMRemindersFragment-> onClickMessage: $zoomActivity"
                )
            )
            return
        }
        if (messageItem.messageType == 11 && messageItem.serverSideTime == 0L) {
            if (messageItem.messageState == 4 || messageItem.messageState == 6) {
                if (!navContext.getMessageNavigator().canOpenPendingFile(zoomActivity, messageItem)
                ) {
                    return
                }
                ChatNavigator.getInstance()
                    .openFileMessage(
                        zoomActivity,
                        messageItem.sessionId,
                        messageItem.messageId,
                        messageItem.messageGuid,
                        0L,
                        messageItem.webFileId,
                        0,
                        alwaysOpen
                    )
                return
            }
        }
        if (!navContext.getMessageNavigator().canOpenFile(zoomActivity, messageItem, messengerInst)) {
            return
        }
        ChatNavigator.getInstance().openFileMessage(
            zoomActivity,
            messageItem.sessionId,
            messageItem.messageId,
            messageItem.messageGuid,
            0L,
            messageItem.webFileId,
            0,
            alwaysOpen
        )
    }

    /**
     * The three context-menu actions return the menu's own result; every other action runs its
     * handler and returns false.
     */
    private fun handleMessageItemAction(action: MessageItemAction, actionData: MessageItemActionData): Boolean {
        if (action == MessageItemAction.MessageItemShowContextMenu) {
            return showContextMenu(actionData.getMessage())
        }
        if (action == MessageItemAction.MessageItemShowContextMenuForLink) {
            return handleDialableText(actionData.getText())
        }

        if (action == MessageItemAction.MessageItemShowContextMenuForSingleElement) {
            return showFileContextMenu(actionData.getMessage()!!, actionData.getFile()!!)
        }

        if (action == MessageItemAction.MessageItemRetryForErrorStatus) {
            onRetryForError(actionData.getMessage())
        } else if (action == MessageItemAction.MessageItemClick) {
            onMessageClick(actionData.getMessage())
        } else if (action == MessageItemAction.MessageItemClickSingleElement) {
            shareSingleFile(actionData.getMessage(), actionData.getFile())
        } else if (action == MessageItemAction.MessageItemClickMeetingParticipants) {
            openMeetingParticipants(actionData.getMessage())
        } else if (action == MessageItemAction.MessageItemClickNo) {
            showDialableMenu(actionData.getText())
        } else if (action == MessageItemAction.MessageItemClickMoreOptions) {
            actionData.getMessage()?.let { showMessageContextMenu(it) }
        }

        return false
    }

    /**
     * Shows the delete dialog for the message's session on a ZMActivity host; the side variant
     * swaps in the remove title, message and button texts. A null session id shows nothing.
     */
    private fun showDeleteConfirmDialog(messageItem: MMMessageItem, showAtSideForDeletingMsg: Boolean) {
        if (activity == null) {
            return
        }

        if (activity !is ZMActivity) {
            ExceptionReporter.report(
                ClassCastException(
                    "MMRemindersFragment-> showConfirmDeleteDialog: $activity"
                )
            )
            return
        }
        if (messageItem.sessionId == null) {
            return
        }
        if (activity is ZMActivity) {
            val dialog = DeleteMessageDialogFactory.newInstance(messageItem.messageId, messageItem.sessionId)
            if (showAtSideForDeletingMsg) {
                dialog.setTitleRes(R.string.zm_msg_remove_title_416576)
                dialog.setMessageRes(R.string.zm_msg_remove_confirm_416576)
                dialog.setPositiveButtonRes(R.string.zm_btn_remove)
            }
            dialog.show((activity as ZMActivity).supportFragmentManager, dialog.javaClass.name)
        }
    }

    /**
     * Builds the long-press sheet for one file. Share needs a non-E2E message, an E2E option other
     * than 2 and file transfer allowed; save image needs an image; open-with needs a local file
     * the system can open; delete follows the user, block, permission and E2E rules of the message
     * menu. Returns false without an Activity context or messenger.
     */
    private fun showFileContextMenu(messageItem: MMMessageItem, zoomFile: MMZoomFile): Boolean {
        if (context == null) {
            return false
        }
        if (context !is Activity) {
            ExceptionReporter.report(
                ClassCastException(
                    "MMRemindersFragment-> onShowContextMenuForMultipleMessage: $context"
                )
            )
            return false
        }
        val zoomMessenger = messengerInst.zoomMessenger ?: return false
        dismissAltMenuDialog()
        var bOpenWithSupported = false
        val path = zoomFile.getLocalPath()
        if (path != null && FileHelper.exists(path)) {
            bOpenWithSupported = ZmMimeTypeUtils.isOpenWithSupported(requireContext(), File(path))
        }

        val adapter_shortcut = object : ZMMenuAdapter<ChatAppShortcutItem>(context, false) {}
        val items = ArrayList<ChatAppShortcutItem>()
        if (!messageItem.isE2E && zoomMessenger.e2eGetMyOption() != 2 && !messengerInst.isFileTransferDisabled()) {
            items.add(
                ChatAppShortcutItem(
                    getString(R.string.zm_btn_share),
                    0
                )
            )
        }
        if (zoomFile.isImage) {
            items.add(
                ChatAppShortcutItem(
                    getString(R.string.zm_mm_btn_save_image),
                    1
                )
            )
        }
        if (bOpenWithSupported) {
            items.add(
                ChatAppShortcutItem(
                    getString(R.string.zm_btn_open_with_app_14906),
                    2
                )
            )
        }
        var bInvalidUser = false
        // In one-to-one chats, a peer with non-zero account status or a blocked peer removes the
        // delete item.
        if (!messageItem.isGroupMessage) {
            val buddy = zoomMessenger.getBuddyWithJID(messageItem.sessionId)
            bInvalidUser = buddy != null && buddy.getAccountStatus() != 0
        }
        val bBlockedUser = (!messageItem.isGroupMessage) && zoomMessenger.blockUserIsBlocked(messageItem.sessionId)
        val bE2EIsOn = messageItem.isE2E || zoomMessenger.e2eGetMyOption() == 2
        if (!bInvalidUser && !bBlockedUser && messageItem.isDeletable() && messengerInst.isCanChat(
                messageItem.messageId
            )
            && (!messengerInst.isAnnouncement(messageItem.messageId) || messengerInst.isAdmin(messageItem.messageId))
        ) {
            var bCanEditMessage = false
            // With E2E on, delete shows in self sessions or when editing is enabled and the state
            // is 7 or 2; without E2E only the checks above apply.
            if (bE2EIsOn && zoomMessenger.e2eGetCanEditMessage()) {
                bCanEditMessage = messageItem.messageState == 7
                        || messageItem.messageState == 2
            }
            if (!bE2EIsOn || SessionHelper.isSelfSession(messageItem.sessionId, messengerInst)
                || bCanEditMessage
            ) {
                items.add(
                    ChatAppShortcutItem(
                        getString(R.string.zm_lbl_delete),
                        3,
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.zm_v2_txt_desctructive
                        )
                    )
                )
            }
        }

        adapter_shortcut.addAll(items)

        val tv_tittle = TextView(activity)
        TextViewCompat.setTextAppearance(
            tv_tittle,
            R.style.ZMTextView_Medium
        )

        // Maps the tapped row back to its shortcut item and to this file's index.
        val builder = ContextMenuSheet.Builder(activity)
            .setMenuAdapter(adapter_shortcut) { _, which ->
                val action = adapter_shortcut.getItem(which) ?: return@setMenuAdapter
                onFileMenuAction(action, messageItem, zoomFile.getFileIndex().toInt())
            }
        val alertDialog = builder.build()
        alertDialog.show(childFragmentManager)
        // Stored so dismissMenuDialog can close this sheet before another menu opens.
        menuDialogRef = WeakReference(alertDialog)
        return true
    }

    /**
     * Before web sign-in the request is consumed but ignored; either way true is returned, so the
     * caller treats the long press as handled.
     */
    private fun showContextMenu(messageItem: MMMessageItem?): Boolean {
        if (!WebSignInHelper.isSignedIn()) {
            ZMLog.i(TAG, "onShowContextMenu before web sign on, ignore")
            return true
        }
        if (messageItem != null) {
            showMessageContextMenu(messageItem)
        }
        return true
    }

    /**
     * Decrypt failures and CMK errors get the download-failed dialog; type 4 messages retry
     * automatic download and clear the failed flag. Without a matching session nothing happens.
     */
    private fun onRetryForError(messageItem: MMMessageItem?) {
        val zoomMessenger = messengerInst.zoomMessenger ?: return
        val chatSession = zoomMessenger.getSessionById(messageItem!!.sessionId)
            ?: return
        if (messageItem.isDecryptFailed || MessageFileHelper.isCmkError(messageItem)) {
            showDownloadFailedDialog(messageItem)
        } else if (messageItem.messageType == 4) {
            chatSession.checkAutoDownloadForMessage(messageItem.messageId)
            messageItem.isAutoDownloadFailed = false
        }
    }

    /**
     * Fetches a failed message again when online. CMK errors go back through onMessageClick
     * instead of a fetch; a fetch the messenger accepts marks the item state 3 with error 0 and
     * redraws the whole list. Offline shows a short toast.
     */
    private fun retryFetchMessage(messageItem: MMMessageItem?) {
        if (messageItem == null) {
            return
        }
        val zoomMessenger = messengerInst.zoomMessenger ?: return
        if (TextHelper.isEmpty(messageItem.messageId) || TextHelper.isEmpty(messageItem.sessionId)) {
            return
        }
        if (zoomMessenger.isConnectionGood) {
            if (MessageFileHelper.isCmkError(messageItem)) {
                onMessageClick(messageItem)
                return
            }
            val list = arrayListOf(messageItem.messageId)
            if (zoomMessenger.fetchHistoryMessagesByIDExpress(
                    messageItem.sessionId,
                    list
                )
            ) {
                messageItem.messageState = 3
                messageItem.errorCode = 0
                messageAdapter.notifyDataSetChanged()
            }
        } else {
            ToastHelper.showText(
                getString(R.string.zm_mm_msg_network_unavailable),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * Lists join meeting (0), call (1), send message (3, only when the text is not a phone number)
     * and copy (2), in that order, with no sorting; the chosen item and text go to
     * handleMenuAction.
     */
    private fun showDialableMenu(str: String?) {
        if (TextHelper.isEmpty(str)) {
            return
        }

        if (context == null) {
            return
        }

        val menuAdapter = ZMMenuAdapter<DialableMenuItem>(requireContext(), false)
        val menuItems = ArrayList<DialableMenuItem>()

        menuItems.add(DialableMenuItem(getString(R.string.zm_btn_join_meeting), 0))
        menuItems.add(DialableMenuItem(getString(R.string.zm_btn_call), 1))
        if (!MessageTextHelper.isPhoneNumber(str!!)) {
            menuItems.add(DialableMenuItem(getString(R.string.zm_sip_send_message_117773), 3))
        }
        menuItems.add(DialableMenuItem(getString(R.string.zm_btn_copy), 2))
        menuAdapter.addAll(menuItems)

        val titleTextView = TextView(activity)
        TextViewCompat.setTextAppearance(titleTextView, R.style.ZMTextView_Medium)
        // 20 dp of padding on three sides and 10 dp at the bottom, converted to pixels for this
        // screen.
        val padding = UiUtils.dip2px(activity, 20f)
        titleTextView.setPadding(padding, padding, padding, padding / 2)
        titleTextView.text = getString(R.string.zm_msg_meetingno_hook_title, str)

        val builder = ZmAlertDialog.Builder(requireContext())
            .setTitleView(titleTextView)
            .setAdapter(menuAdapter, DialogInterface.OnClickListener { dialog, which ->
                val action = menuAdapter.getItem(which)
                handleMenuAction(action, str)
            })

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Offers open (0) and copy (1) for a link, with the link as the dialog title; taps go to
     * onLinkMenuAction. A host that is not an Activity is reported instead.
     */
    private fun showLinkMenu(link: String) {
        if (context == null) {
            return
        }

        if (context !is Activity) {
            ExceptionReporter.report(
                ClassCastException(
                    "MMRemindersFragment-> onClickMultipleMessage: $context"
                )
            )
            return
        }

        val menuAdapter = ZMMenuAdapter<LinkMenuItem>(requireContext(), false)
        val menuItems = ArrayList<LinkMenuItem>()

        menuItems.add(LinkMenuItem(getString(R.string.zm_mm_lbl_open_link_114679), 0))
        menuItems.add(LinkMenuItem(getString(R.string.zm_mm_copy_link_68764), 1))
        menuAdapter.addAll(menuItems)

        val titleTextView = TextView(activity)
        TextViewCompat.setTextAppearance(titleTextView, R.style.ZMTextView_Medium)
        val padding = UiUtils.dip2px(activity, 20f)
        titleTextView.setPadding(padding, padding, padding, padding / 2)
        titleTextView.text = link

        val builder = ZmAlertDialog.Builder(requireContext())
            .setTitleView(titleTextView)
            .setAdapter(menuAdapter, DialogInterface.OnClickListener { dialog, which ->
                val action = menuAdapter.getItem(which)
                onLinkMenuAction(action, link)
            })

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Strips dashes and spaces, then tries meeting number, phone number and dialable number in
     * that order. Example: "123-456 7890" becomes "1234567890"; a meeting number opens the
     * dialable menu, a phone number is called directly. Anything else shows the link menu with the
     * unstripped text. Returns true for any non-empty text.
     */
    private fun handleDialableText(text: String?): Boolean {
        if (TextHelper.isEmpty(text)) {
            return false
        }

        var formattedNumber = text!!
        formattedNumber = formattedNumber.replace("-", "")
        formattedNumber = formattedNumber.replace(" ", "")

        if (MessageTextHelper.isMeetingNumber(formattedNumber)) {
            showDialableMenu(formattedNumber)
        } else if (MessageTextHelper.isPhoneNumber(formattedNumber)) {
            callback?.callNumber(this, formattedNumber)
        } else if (MessageTextHelper.isDialableNumber(formattedNumber)) {
            showDialableMenu(formattedNumber)
        } else {
            showLinkMenu(text)
        }

        return true
    }

    // 播放音频消息
    private fun playAudioMessage(messageItem: MMMessageItem): Boolean {
        // Plays a voice message's local file and raises the volume if it is low. Any current item
        // is stopped first. Types 56 and 57 use IMAudioSessionMgr, with the loudspeaker on unless
        // a headset is connected, and a timer of audioLength seconds ends them: a length of 7
        // posts the stop after 7000 ms. Other types use a MediaPlayer whose completion listener
        // cleans up. Returns false when the file is missing or playback throws.
        ZMLog.i(TAG, "playAudioMessage message: %s", messageItem.messageId)

        if (currentAudioItem != null) {
            stopAudioPlayback()
        }

        val audioFile = messageItem.localFilePath
        if (audioFile.isNullOrEmpty() || !FileHelper.exists(audioFile)) {
            return false
        }

        currentAudioItem = messageItem

        try {
            // Reset before anything can fail, so a later restoreVolume never acts on values from
            // an earlier playback.
            volumeAdjusted = false
            savedVolume = -1
            targetVolume = -1

            startMonitorProximity()

            if (currentAudioItem?.messageType == 56
                || currentAudioItem?.messageType == 57
            ) {
                if (!HeadsetUtil.getInstance().isBluetoothHeadsetOn() && !HeadsetUtil.getInstance().isWiredHeadsetOn()) {
                    IMAudioSessionMgr.getInstance().setLoudspeakerStatus(true)
                } else {
                    IMAudioSessionMgr.getInstance().setLoudspeakerStatus(false)
                }

                IMAudioSessionMgr.getInstance().playVoice(audioFile)
                // Cancels any earlier timer so an old one cannot end this playback early.
                mainHandler.removeCallbacks(stopPlaybackRunnable)
                mainHandler.postDelayed(stopPlaybackRunnable, (currentAudioItem!!.audioLength * 1000).toLong())
            } else {
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setOnCompletionListener { player ->
                    onPlaybackCompleted(player)
                }
                // The data source is the descriptor of a stream opened here; prepare is
                // synchronous, so start can follow at once.
                mediaPlayer?.setDataSource(FileInputStream(audioFile).fd)
                mediaPlayer?.prepare()
                mediaPlayer?.start()
            }

            // Marks the item playing and played, both on the item and in the session, then tells
            // the view model which message is playing.
            messageItem.isPlaying = true
            markAsPlayed(messageItem)
            viewModel.setPlayingMessage(messageItem)

            val activity = activity ?: return false
            val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (audioManager != null) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

                // Raises a quiet stream to 80% of its maximum. Example: max 15 gives a threshold
                // of 9; saved 7 sets 12 and marks volumeAdjusted; saved 10 leaves the volume
                // alone.
                if (savedVolume <= maxVolume * 0.6) {
                    targetVolume = (maxVolume * 0.8).toInt()
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        targetVolume,
                        0
                    )
                    volumeAdjusted = true
                }
            }

            return true
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "playAudioMessage exception, audioFile=%s", messageItem.localFilePath)
            // On failure the item is cleared and proximity monitoring stops, so the next tap
            // starts from idle.
            currentAudioItem = null
            stopMonitorProximity()
            return false
        }
    }

    /**
     * MediaPlayer completion handler: releases the finished player, then clears the same state
     * that stopAudioPlayback clears.
     */
    private fun onPlaybackCompleted(player: MediaPlayer) {
        try {
            player.stop()
            player.release()
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "OnCompletionListener.onCompletion exception")
        }
        mediaPlayer = null
        currentAudioItem?.isPlaying = false
        currentAudioItem = null
        viewModel.updateMessage()
        stopMonitorProximity()
        restoreVolume()
    }

    /**
     * The played flag is set on the item even when the messenger, session or message is missing;
     * the stored message is updated only when all three exist.
     */
    private fun markAsPlayed(messageItem: MMMessageItem) {
        messageItem.isPlayed = true

        val zoomMessenger = messengerInst.zoomMessenger ?: return
        val chatSession = zoomMessenger.getSessionById(messageItem.sessionId) ?: return
        val message = chatSession.getMessageById(messageItem.messageId) ?: return
        message.setAsPlayed(true)
    }

    private fun copyMessageText(messageItem: MMMessageItem?) {
        if (messageItem == null) {
            return
        }
        ZmMimeTypeUtils.copyText(context, messageItem.message)
    }

    /**
     * Types 0, 1, 59 and 60 are checked against policy before sharing. A policy hit with action 1
     * shares normally, 2 shows a warning whose callbacks share or report the event, 3 shows a
     * block dialog, and any other action stops. A hit with no policy or event stops too; a miss or
     * any other type goes straight to openMessageInSession.
     */
    private fun checkDlpPolicy(messageItem: MMMessageItem?) {
        if (messageItem == null) {
            return
        }
        val type = messageItem.messageType
        if (type == 1 || type == 0 || type == 59 || type == 60) {
            val text = messageItem.message
            val result = DlpHelper.checkPolicy(
                text?.toString() ?: "",
                MessengerInstanceProvider.getInstance()
            )
            if (result != null && result.result) {
                val policy = result.policy ?: return
                val actionType = policy.actionType
                val event = DlpHelper.createEvent(
                    VideoBoxApplication.getNonNullInstance(),
                    policy.policyID,
                    result.content,
                    result.keyword,
                    messageItem.sessionId,
                    messageItem.isGroupMessage,
                    MessengerInstanceProvider.getInstance()
                ) ?: return
                when (actionType) {
                    1 -> {
                    }
                    2 -> {
                        if (activity is ZMActivity) {
                            val zmActivity = activity as ZMActivity
                            DlpHelper.showWarnDialog(
                                zmActivity,
                                policy.policyName,
                                { _, _ -> openMessageInSession(messageItem) },
                                { _, _ -> DlpHelper.reportEvent(event, MessengerInstanceProvider.getInstance()) },
                                true
                            )
                        }
                        return
                    }
                    3 -> {
                        if (activity !is ZMActivity) {
                            return
                        }
                        val zmActivity = activity as ZMActivity
                        DlpHelper.showBlockDialog(
                            zmActivity,
                            event,
                            policy.policyName,
                            true,
                            MessengerInstanceProvider.getInstance()
                        )
                        return
                    }
                    else -> return
                }
            }
        }
        openMessageInSession(messageItem)
    }

    /**
     * Saves a message's file as a private sticker, with a limit of 8 MiB (8,388,608 bytes). Types
     * 32 and 33 use the file from getGiphyFile and may wait for permission 123. Other types read
     * the web file's size and ask the sticker manager: result 0 or 5 shows a failure toast, 2 or 4
     * a duplicate toast, any other result nothing. Oversized files of either kind reach the
     * too-large dialog.
     */
    fun saveAsSticker(messageItem: MMMessageItem?) {
        if (messageItem == null) {
            return
        }

        if (messageItem.messageType == 33 || messageItem.messageType == 32) {
            val file = messengerInst.getGiphyFile(messageItem.giphyId) ?: return
            // Strict less-than here, so a file of exactly 8 MiB gets the too-large dialog, while
            // the web-file branch below accepts that size.
            if (file.length() < 8 * 1024 * 1024) {
                pendingStickerFile = file
                if (PermissionHelper.checkPermission(this, 123)) {
                    StickerSaver.saveSticker(file, messengerInst)
                }
                return
            }
        } else {
            val fileId = messageItem.webFileId
            if (fileId == null || fileId.isBlank()) {
                return
            }

            val zoomFileContentMgr = messengerInst.zoomFileContentMgr ?: return
            val zoomFile = zoomFileContentMgr.getFileWithWebFileID(messageItem.webFileId) ?: return
            val fileSize = zoomFile.getFileSize()
            // The file object is freed as soon as its size is read; only the size is used
            // afterwards.
            zoomFileContentMgr.destroyFileObject(zoomFile)

            if (fileSize <= 8 * 1024 * 1024) {
                val privateStickerMgr = messengerInst.zoomPrivateStickerMgr ?: return
                val result = privateStickerMgr.makePrivateSticker(messageItem.webFileId)
                val tips = when (result) {
                    0 -> R.string.zm_mm_msg_save_emoji_failed
                    2, 4 -> R.string.zm_msg_duplicate_emoji
                    5 -> R.string.zm_mm_msg_save_emoji_failed
                    else -> return
                }
                ToastHelper.showRes(tips, Toast.LENGTH_LONG)
                return
            }
        }

        SimpleMessageDialog.newInstance(
            R.string.zm_msg_sticker_too_large,
            false
        )
            .show(childFragmentManager, SimpleMessageDialog::class.java.name)
    }

    /**
     * Opens the share selector with request code 127; onActivityResult reads back the session and
     * message ids put here. Multiple attachments are flagged when the message has more than one
     * file.
     */
    fun openShareDialog(messageItem: MMMessageItem?) {
        if (messageItem == null) {
            return
        }

        val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger ?: return
        val args = Bundle()
        args.putString(SESSION_ID_ARG, messageItem.sessionId)
        args.putString(MESSAGE_ID_ARG, messageItem.messageGuid)

        val hasMultipleAttachments = messageItem.files.size > 1
        ChatUiHelper.showShareSelector(
            this,
            args,
            false,
            false,
            zoomMessenger.isEnableMyNotes,
            0,
            true,
            127,
            false,
            hasMultipleAttachments,
            messageItem.sessionId,
            messageItem.messageGuid,
            null
        )
    }

    /**
     * Opens the same share selector with request code 118, whose result goes to showForwardDialog;
     * the third argument is false for types 59 and 60.
     */
    private fun openMessageInSession(messageItem: MMMessageItem) {
        val type = messageItem.messageType
        val isNotFileText = type != 59 && type != 60
        val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger ?: return
        val args = Bundle()
        args.putString(SESSION_ID_ARG, messageItem.sessionId)
        args.putString(MESSAGE_ID_ARG, messageItem.messageGuid)

        val hasMultipleAttachments = messageItem.files.size > 1
        ChatUiHelper.showShareSelector(
            this,
            args,
            isNotFileText,
            false,
            zoomMessenger.isEnableMyNotes,
            0,
            true,
            118,
            false,
            hasMultipleAttachments,
            messageItem.sessionId,
            messageItem.messageGuid,
            null
        )
    }

    /**
     * Jumps to the original message, into its thread for comments. Nothing happens only for a
     * one-to-one message whose session and sender both equal the user's own JID outside a self
     * session; every other combination jumps.
     */
    private fun openMessageAnchor(messageItem: MMMessageItem?) {
        if (messageItem == null) {
            return
        }
        val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger ?: return
        val myself = zoomMessenger.myself ?: return
        val anchorInfo = MMContentMessageAnchorInfo()
        anchorInfo.setMsgGuid(messageItem.messageGuid)
        anchorInfo.setSendTime(messageItem.serverSideTime)
        if (messageItem.isGroupMessage
            || !TextHelper.isSame(myself.jid, messageItem.sessionId)
            || !TextHelper.isSame(myself.jid, messageItem.fromJid)
            || SessionHelper.isSelfSession(messageItem.sessionId, MessengerInstanceProvider.getInstance())
        ) {
            anchorInfo.setSessionId(messageItem.sessionId)
            if (messageItem.isComment) {
                anchorInfo.setComment(true)
                anchorInfo.setThrId(messageItem.threadId)
                anchorInfo.setThrSvr(messageItem.threadServerTime)
                MessageJumpHelper.jumpToThreadMessage(this, anchorInfo, null, 0)
            } else {
                MessageJumpHelper.jumpToMessage(this, anchorInfo, true, 0)
            }
        }
    }

    /**
     * Needs a ZMActivity host; the content navigator shows the participants of the message's
     * meeting.
     */
    private fun openMeetingParticipants(messageItem: MMMessageItem?) {
        if (messageItem == null) {
            return
        }
        if (activity !is ZMActivity) {
            return
        }
        if (activity is ZMActivity) {
            val zmActivity = activity as ZMActivity?
            if (zmActivity != null) {
                navContext.getContentNavigator().showMeetingParticipants(zmActivity, this, messageItem)
            }
        }
    }

    /**
     * Routes a tap by message type: 10 and 11 open files; 4, 5, 27, 28, 32 and 33 open the image
     * viewer; 45 and 46 open file links, after an authentication prompt if needed; 76 and 77 open
     * shared content; 2, 3, 56 and 57 continue to the audio path below. Other types are ignored.
     */
    private fun onMessageClick(messageItem: MMMessageItem?) {
        if (messageItem == null) {
            return
        }
        val type = messageItem.messageType
        when (type) {
            2, 3, 56, 57 -> {
                // voice messages are handled below
            }
            10, 11 -> {
                openMessage(messageItem, false)
                return
            }
            4, 5, 27, 28, 32, 33 -> {
                // Types 5, 32 and 28 in state 4 or 1 are ignored on tap.
                if (type == 5 || type == 32 || type == 28) {
                    val state = messageItem.messageState
                    if (state == 4 || state == 1) {
                        return
                    }
                }
                val activity = activity ?: return
                val items = loadedMessageItems
                val imageItems = ArrayList<MMMessageItem>()
                // The viewer gets every loaded message that can show an image: types 32, 33, 59
                // and 60 always, other types only with an existing preview or local file.
                for (item in items) {
                    val itemType = item.messageType
                    if (itemType != 32 && itemType != 33 && itemType != 59 && itemType != 60
                        && isPathUnavailable(item.picturePreviewPath) && isPathUnavailable(item.localFilePath)
                    ) {
                        continue
                    }
                    imageItems.add(item)
                }
                if (imageItems.size > 0) {
                    navContext.getContentNavigator()
                        .openImageViewer(activity, messageItem.sessionId, messageItem.messageGuid, imageItems)
                }
                return
            }
            45, 46 -> {
                if (type == 45) {
                    val state = messageItem.messageState
                    if (state == 4 || state == 1) {
                        return
                    }
                }
                // External links need provider authentication unless already checked; the prompt
                // names the provider, and its positive button opens the link.
                if (messageItem.isExternalLink()) {
                    if (!messageItem.isAuthChecked()) {
                        val checker = AuthenticationChecker()
                        if (!checker.isAuthenticated(
                                messageItem.isExternalSession,
                                messageItem.sessionId,
                                MessengerInstanceProvider.getInstance()
                            )
                        ) {
                            val ctx = context ?: return
                            val rsc = FileProviderHelper.getProviderNameRes(messageItem.fileStorageType)
                            val providerName = if (rsc != null) ctx.getString(rsc) else ""
                            val dialog = ZmAlertDialog.Builder(ctx)
                                .setTitle(ctx.getString(R.string.zm_You_need_to_authenticate_to_212554, providerName))
                                .setMessage(ctx.getString(R.string.zm_authenticate_to_212554, providerName))
                                .setNegativeButton(R.string.zm_btn_cancel_160917, null)
                                .setPositiveButton(R.string.zm_search_authenticate_212554) { _, _ ->
                                    navContext.getMessageNavigator().openFileLink(messageItem, ctx)
                                }
                                .create()
                            dialog.show()
                            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            if (button != null) {
                                button.contentDescription =
                                    ctx.getString(R.string.zm_search_authenticate_link_212554)
                            }
                            return
                        }
                    }
                    navContext.getMessageNavigator().openFileLink(messageItem, context)
                    return
                }
                navContext.getMessageNavigator().openWithApp(activity as Activity?, messageItem)
                return
            }
            76, 77 -> {
                val activity = activity ?: return
                if (activity is ZMActivity) {
                    // Tablets open shared content in the pane of getFragmentManagerByType(1);
                    // phones open it from the activity.
                    if (ZmDeviceUtils.isTablet(activity)) {
                        navContext.getContentNavigator()
                            .openSharedContentInPane(getFragmentManagerByType(1), messageItem)
                        return
                    }
                    navContext.getContentNavigator().openSharedContent(activity, messageItem)
                }
                return
            }
            else -> return
        }

        // A second tap on the playing item stops it instead of restarting.
        if (messageItem.isPlaying) {
            stopAudioPlayback()
            return
        }
        // Reloads the local path from the stored message, since a download may have finished after
        // this item was built.
        val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger
        if (zoomMessenger != null) {
            val session = zoomMessenger.findSessionById(messageItem.sessionId)
            if (session != null) {
                val message = session.getMessageById(messageItem.messageId)
                if (message != null) {
                    messageItem.localFilePath = message.getLocalFilePath(0L)
                }
            }
        }
        val localPath = messageItem.localFilePath
        // Null path means no download. An existing file is played, and if playback fails the file
        // is deleted and downloaded again. An empty or missing file is downloaded.
        val needDownload = if (localPath != null) {
            if (localPath.isNotEmpty() && FileHelper.exists(localPath)) {
                if (playAudioMessage(messageItem)) {
                    false
                } else {
                    File(localPath).delete()
                    true
                }
            } else {
                true
            }
        } else {
            false
        }
        if (needDownload) {
            val messenger = MessengerInstanceProvider.getInstance().zoomMessenger ?: return
            val itemType = messageItem.messageType
            // Types 3 and 56 are downloaded only in state 2 or 3.
            if (itemType == 3 || itemType == 56) {
                val state = messageItem.messageState
                if (state != 2 && state != 3) {
                    return
                }
            }
            val chatSession = messenger.getSessionById(messageItem.sessionId) ?: return
            if (!chatSession.downloadFileForMessage(
                    messageItem.messageId,
                    0L,
                    MessengerInstanceProvider.getInstance().needRebuildConnectionForFileDownloadOrUpload(
                        messageItem.sessionId,
                        messageItem.messageId,
                        0L
                    ),
                    true
                )
            ) {
                ZMLog.e(
                    TAG,
                    "onClickMessage, downloadFileForMessage returns false. Audio, msgId=%s",
                    messageItem.messageId
                )
            } else {
                // A started download refreshes this item in the view model.
                viewModel.updateMessage(messageItem)
            }
        }
    }

    private fun showSuspiciousLinkDialog(sessionId: String?, url: String?) {
        ChatNavigator.getInstance().showSuspiciousLinkDialog(childFragmentManager, sessionId, url)
    }

    /**
     * Picks the failure text. CMK errors use a dedicated text for code 5401, or the generic CMK
     * text with the code; other non-decrypt failures ask MessageTextHelper; an empty result falls
     * back to the load-fail hint with the code. The positive text is empty for CMK errors on types
     * 59 and 60, otherwise it is try again, which calls retryFetchMessage.
     */
    private fun showDownloadFailedDialog(messageItem: MMMessageItem?) {
        if (messageItem == null) {
            return
        }
        if (TextHelper.isEmpty(messageItem.sessionId) || TextHelper.isEmpty(messageItem.messageId)) {
            return
        }
        val activity = activity ?: return
        if (activity !is ZMActivity) {
            return
        }
        val isCmkError = MessageFileHelper.isCmkError(messageItem)
        val isTextMessage = messageItem.messageType == 59 || messageItem.messageType == 60
        val errorMessage = if (isCmkError) {
            val errorCode = messageItem.errorCode
            if (errorCode == 5401) {
                activity.getString(R.string.zm_msg_pmc_download_file_fail_512893)
            } else {
                activity.getString(R.string.zm_msg_cmk_download_fail_by_non_cmk_501736, errorCode)
            }
        } else if (!messageItem.isDecryptFailed) {
            MessageTextHelper.getErrorMessage(messageItem.errorCode, messageItem.transferResultCode)
        } else {
            ""
        }
        val message = if (TextHelper.isEmpty(errorMessage)) {
            activity.getString(R.string.zm_msg_cmk_load_fail_by_non_cmk_hint_484336, messageItem.errorCode)
        } else {
            errorMessage
        }
        val tryAgain = activity.getString(R.string.zm_mm_lbl_try_again_70196)
        val positiveText = if (isCmkError && isTextMessage) "" else tryAgain
        AlertDialogHelper.showDialog(
            activity,
            true,
            "",
            message!!,
            positiveText,
            { _, _ -> retryFetchMessage(messageItem) },
            false,
            "",
            { _, _ -> },
            true,
            activity.getString(R.string.zm_btn_cancel),
            { _, _ -> },
            false
        )
    }

    /**
     * Builds the long-press sheet for a message: type-specific items, a bookmark toggle, jump to
     * message, save video for video file names and remove or delete when allowed. Items are sorted
     * by action code, so a text message shows share 18, copy 21, bookmark 51, remove 72, jump 297.
     */
    private fun showMessageContextMenu(messageItem: MMMessageItem) {
        val activity = activity ?: return
        val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger ?: return
        dismissMenuDialog()
        val menuAdapter = object : ZMMenuAdapter<ChatAppActionItem>(context, false) {}
        val items = ArrayList<ChatAppActionItem>()
        val type = messageItem.messageType
        val isE2E = messageItem.isE2E || zoomMessenger.e2eGetMyOption() == 2
        val hasError = messageItem.isDecryptFailed || messageItem.transferResultCode != 0
        // Copy needs the copy option to be 1, non-empty text and no decrypt or transfer error.
        val canCopy = zoomMessenger.msgCopyGetOption() == 1 && !TextUtils.isEmpty(messageItem.message) && !hasError

        when (type) {
            0, 1, 34, 35 -> {
                if (!hasError) {
                    items.add(ChatAppActionItem(getString(R.string.zm_btn_share), 18))
                }
                if (canCopy) {
                    items.add(ChatAppActionItem(getString(R.string.zm_mm_lbl_copy_message), 21))
                }
            }
            4, 5, 27, 28 -> {
                if (!isE2E && !MessengerInstanceProvider.getInstance().isFileTransferDisabled()) {
                    items.add(ChatAppActionItem(getString(R.string.zm_btn_share), 9))
                }
                items.add(ChatAppActionItem(activity.getString(R.string.zm_mm_btn_save_image), 27))
                if (messageItem.isStickerSupported()
                    && (!TextUtils.isEmpty(messageItem.webFileId) || ImageFileHelper.isImage(messageItem.localFilePath))
                    && !isE2E && !MessengerInstanceProvider.getInstance().isFileTransferDisabled()
                ) {
                    items.add(
                        ChatAppActionItem(
                            activity.getString(R.string.zm_custom_emoji_save_sticker_506846),
                            30
                        )
                    )
                }
            }
            10, 11 -> {
                if (!isE2E && !MessengerInstanceProvider.getInstance().isFileTransferDisabled()) {
                    items.add(ChatAppActionItem(getString(R.string.zm_btn_share), 9))
                }
                items.add(ChatAppActionItem(activity.getString(R.string.zm_btn_open_with_app_14906), 57))
            }
            32, 33 -> {
                items.add(ChatAppActionItem(activity.getString(R.string.zm_mm_btn_save_image), 27))
                if (!isE2E && !MessengerInstanceProvider.getInstance().isFileTransferDisabled()) {
                    items.add(
                        ChatAppActionItem(
                            activity.getString(R.string.zm_custom_emoji_save_sticker_506846),
                            30
                        )
                    )
                }
            }
            59, 60 -> {
                if (!isE2E && !MessengerInstanceProvider.getInstance().isFileTransferDisabled()) {
                    items.add(ChatAppActionItem(getString(R.string.zm_btn_share), 18))
                }
                if (canCopy) {
                    items.add(ChatAppActionItem(activity.getString(R.string.zm_mm_lbl_copy_text_137127), 21))
                }
            }
        }

        items.add(
            if (messageItem.isBookmarked) {
                ChatAppActionItem(getString(R.string.zm_mme_menu_bookmark_remove_274700), 54)
            } else {
                ChatAppActionItem(getString(R.string.zm_mme_menu_bookmark_274700), 51)
            }
        )
        items.add(ChatAppActionItem(getString(R.string.zm_mm_jump_to_message_210513), 297))
        if (!hasError && FileTypeHelper.isVideo(FileTypeHelper.getFileType(messageItem.fileName))) {
            items.add(ChatAppActionItem(activity.getString(R.string.zm_mm_btn_save_video_315835), 19))
        }

        var isUserAvailable = true
        if (!messageItem.isGroupMessage) {
            val buddy = zoomMessenger.getBuddyWithJID(messageItem.sessionId)
            if (buddy != null && buddy.getAccountStatus() != 0) {
                isUserAvailable = false
            }
        }
        val isBlocked = !messageItem.isGroupMessage && zoomMessenger.blockUserIsBlocked(messageItem.sessionId)
        val canDelete = isUserAvailable && !isBlocked && messageItem.isDeletable()
                && MessengerInstanceProvider.getInstance().isCanChat(messageItem.messageId)
                && (!MessengerInstanceProvider.getInstance().isAnnouncement(messageItem.messageId)
                || MessengerInstanceProvider.getInstance().isAdmin(messageItem.messageId))
        // Lets room admins or sub-admins delete when channel admin deletion is enabled, even when
        // canDelete is false.
        val isAdminDelete = isUserAvailable && !isBlocked && zoomMessenger.IsEnableChannelAdminDeleteMsg()
                && MessengerInstanceProvider.getInstance().isRoom(messageItem.sessionId)
                && MessengerInstanceProvider.getInstance().isAdminOrSubAdmin(messageItem.sessionId)
        if (canDelete || isAdminDelete) {
            var canEditMessage = false
            if (isE2E && zoomMessenger.e2eGetCanEditMessage()) {
                val state = messageItem.messageState
                canEditMessage = state == 7 || state == 2
            }
            // E2E messages outside self sessions need an editable state for the item to show,
            // unless admin deletion applies; admins see delete, others see remove.
            if (!(isE2E && !SessionHelper.isSelfSession(messageItem.sessionId, MessengerInstanceProvider.getInstance())
                        && !canEditMessage) || isAdminDelete
            ) {
                items.add(
                    ChatAppActionItem(
                        activity.getString(if (isAdminDelete) R.string.zm_lbl_delete else R.string.zm_btn_remove),
                        72,
                        ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive),
                        isAdminDelete
                    )
                )
            }
        }
        // Menu order follows action codes, so a new code's numeric value decides where its item
        // appears.
        items.sortWith { lhs, rhs -> lhs.action - rhs.action }
        menuAdapter.addAll(items)
        // A host that is not a ZMActivity is reported and no sheet shows, even though the list was
        // already built.
        if (activity !is ZMActivity) {
            ExceptionReporter.report(
                ClassCastException("MMRemindersFragment-> showSelectContextDialog: $activity")
            )
            return
        }
        val supportFragmentManager = activity.supportFragmentManager
        val menuDialog = ContextMenuSheet.builder(activity)
            .setMenuAdapter(menuAdapter) { _, position ->
                val action = menuAdapter.getItem(position)
                if (action != null) {
                    onMessageMenuAction(action, messageItem)
                }
            }
            .build()
        menuDialog.show(supportFragmentManager)
        menuDialogRef = WeakReference(menuDialog)
    }

    /**
     * The handler is made on attach so it exists before any view callback or permission result
     * needs it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = ChatUiHelper.createActionHandler(false)
    }

    /**
     * Registers for fragment results under this fragment's id and adds the notification session to
     * the messenger's outdated-message check with value 3; onDestroyView removes it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requestKey = fragmentResultTargetId
        FragmentResultHelper.register(this, requestKey)

        val zoomMessenger = MessengerInstanceProvider.getInstance().zoomMessenger ?: return
        zoomMessenger.addSessionForOutdatedMsgCheck(
            arguments?.getString(NOTIFICATION_SESSION_ID_ARG),
            3
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MmRemindersFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Tear-down order: stop EventBus delivery, stop audio, which also restores the volume and
     * releases the sensor, remove the outdated check, then let the base class finish before the
     * binding is dropped.
     */
    override fun onDestroyView() {

        EventBus
            .getDefault()
            .unregister(this)

        stopAudioPlayback()

        removeOutdatedSessionCheck()

        super.onDestroyView()

        _binding = null
    }

    /**
     * Handles link taps posted on EventBus, delivered on the main thread. A suspicious link gets a
     * warning dialog unless the stored preference says not to remind again; otherwise deep links
     * go to the deep link view model and other URLs open through LinkOpener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LinkClickEvent?) {
        if (!isAdded && !isResumed) {
            return
        }

        if (event == null) {
            return
        }

        if (context == null) {
            return
        }

        val zoomMessenger = messengerInst.zoomMessenger ?: return

        val unsafe = zoomMessenger.isSuspiciousWhenOpenLink(event.url, event.sessionId)
        val remindAgain =
            PreferenceUtil.readBooleanValue(
                MessageTextHelper.getPreferenceKey(
                    "FTE_SUSPICIOUS_LINK_REMIND",
                    messengerInst
                ), false
            )
        if (unsafe && !remindAgain) {
            showSuspiciousLinkDialog(event.sessionId, event.url)
        } else {
            if (messengerInst.isDeepLink(event.url)) {
                deepLinkingViewModel.handleDeepLink(event.url)
            } else {
                LinkOpener.openUrl(context, event.url)
            }
        }
    }

    /**
     * Removes the activity from the deep link view model while paused and refreshes reminders;
     * onResume gives the activity back and refreshes again.
     */
    override fun onPause() {
        super.onPause()
        if (::deepLinkingViewModel.isInitialized) {
            deepLinkingViewModel.clearActivity()
        }
        viewModel.refreshReminders()
    }

    /**
     * Result handling is queued on the event task manager with pushLater instead of running
     * inline.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getNonNullEventTaskManagerOrThrowException().pushLater("MMRemindersFragment") {
            handlePermissionResult(
                requestCode, permissions, grantResults
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (::deepLinkingViewModel.isInitialized) {
            deepLinkingViewModel.setActivity(requireActivity())
        }
        viewModel.refreshReminders()
    }

    /**
     * Request 127, from openShareDialog, leads to showShareDialog; request 118, from
     * openMessageInSession, leads to showForwardDialog. Both need RESULT_OK, non-blank session and
     * message ids in the extras and at least one selected recipient.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 127) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val bundle = data.extras ?: return
                val sessionId = bundle.getString(SESSION_ID_ARG)
                val messageId = bundle.getString(MESSAGE_ID_ARG)
                if (sessionId.isNullOrBlank() || messageId.isNullOrBlank()) {
                    return
                }
                val toUsers = data.getStringArrayListExtra("selectedItems") ?: return
                if (toUsers.isEmpty()) {
                    return
                }
                val selectedUserList = ArrayList<String>()
                selectedUserList.addAll(toUsers)
                val note = data.getStringExtra("note")
                if (!selectedUserList.isEmpty()) {
                    showShareDialog(selectedUserList, sessionId, messageId, note)
                }
            }
        } else if (requestCode == 118) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val bundle = data.extras ?: return
                val sessionId = bundle.getString(SESSION_ID_ARG)
                val messageId = bundle.getString(MESSAGE_ID_ARG)
                if (sessionId.isNullOrBlank() || messageId.isNullOrBlank()) {
                    return
                }
                val toUsers = data.getStringArrayListExtra("selectedItems") ?: return
                if (toUsers.isEmpty()) {
                    return
                }
                val selectedUserList = ArrayList<String>()
                selectedUserList.addAll(toUsers)
                val note = data.getStringExtra("note")
                if (!selectedUserList.isEmpty()) {
                    showForwardDialog(selectedUserList, sessionId, messageId, note)
                }
            }
        }
    }

    /**
     * Tablets in landscape show close instead of back; every other case shows back.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (context == null) {
            return
        }
        if (ZmDeviceUtils.isTabletNew(context) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.btnBack.setVisibility(View.GONE)
            binding.btnClose.visibility = View.VISIBLE
        } else {
            binding.btnBack.setVisibility(View.VISIBLE)
            binding.btnClose.visibility = View.GONE
        }
    }

    /**
     * Finishes the action that asked for permission: 123 saves the pending sticker, 124 the
     * pending file from getGiphyFile, 125 the pending image at its index, and 126 reopens the
     * pending video. Other codes go to the action handler. Each case first checks that permission
     * is now held.
     */
    private fun handlePermissionResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        if (permissions == null || grantResults == null) {
            return
        }

        when (requestCode) {
            123 -> {
                if (PermissionHelper.hasPermission(this)) {
                    StickerSaver.saveSticker(
                        pendingStickerFile,
                        messengerInst
                    )
                }
            }
            124 -> {
                if (PermissionHelper.hasPermission(this)) {
                    PhotoPickerHelper.saveImageFile(this, pendingGiphyFile)
                }
            }
            125 -> {
                if (PermissionHelper.hasPermission(this) && pendingForwardMessage != null) {
                    navContext.getMessageNavigator().saveImage(
                        this,
                        pendingForwardMessage!!,
                        pendingFileIndex.toLong()
                    )
                }
            }
            126 -> {
                if (PermissionHelper.hasPermission(this)) {
                    openFileOrDownload(pendingVideoMessage, 0L)
                }
            }
            else -> {
                callback?.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Moves audio between ear and speaker by proximity while playing, unless a Bluetooth or wired
     * headset is on. Sensors with a maximum range above 3 count as near at 3 or less; others count
     * as near below their maximum. Example: max 5, reading 0 is near and 5 is far; max 1, reading
     * 0 is near and 1 is far.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor == null) {
            return
        }
        if (event.sensor.getType() == PROXIMITY_SENSOR_TYPE) {
            val values = event.values ?: return
            if (values.isEmpty()) {
                return
            }

            if (HeadsetUtil.getInstance().isBluetoothHeadsetOn() || HeadsetUtil.getInstance().isWiredHeadsetOn()) {
                return
            }

            val maxRange = event.sensor.getMaximumRange()
            ZMLog.i(
                TAG,
                "onSensorChanged, TYPE_PROXIMITY, event.values[0]=%.2f, maxRange=%.2f",
                event.values[0], maxRange
            )
            val nearToEar = if (maxRange.toInt() > 3) {
                event.values[0] <= 3
            } else {
                event.values[0] < event.sensor.getMaximumRange()
            }

            routeAudioToEarSpeaker(nearToEar)
        }
    }

    override fun onAccuracyChanged(
        sensor: Sensor?,
        accuracy: Int
    ) {
    }

    /**
     * setupViewModel runs first because the enabled check below needs the view model. When
     * reminders are disabled and neither notification key is present, a toast shows and the screen
     * closes before views, deep linking or EventBus are set up. Null arguments skip this check.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupViewModel()

        if (!viewModel.isRemindersEnabled() && (arguments != null
                    && !arguments!!.containsKey(
                NOTIFICATION_SESSION_ID_ARG
            )) && (arguments != null
                    && !arguments!!.containsKey(
                NOTIFICATION_SERVER_TIME_ARG
            ))
        ) {
            ToastHelper.showText(
                resources.getString(R.string.zm_mm_reminders_disabled_285622),
                Toast.LENGTH_LONG
            )
            dismiss()
            return
        }

        setupViews()

        // A notification launch asks the view model to locate its reminder; a missing server time
        // reads as 0.
        arguments?.getString(
            NOTIFICATION_SESSION_ID_ARG
        )?.let { sessionId ->
            arguments?.let { args ->
                viewModel.locateReminder(
                    sessionId,
                    args.getLong(
                        NOTIFICATION_SERVER_TIME_ARG
                    )
                )
            }
        }

        // EventBus registration comes last, after deepLinkingViewModel exists, because link events
        // use it.
        setupDeepLinking()
        EventBus
            .getDefault()
            .register(this)
    }

    /**
     * Hides the keyboard, then on tablets sends a close route result to
     * getFragmentManagerByType(1); on phones the fragment finishes.
     */
    override fun dismiss() {
        KeyboardHelper.hideSoftKeyboard(activity, view)
        if (ZmDeviceUtils.isTabletNew(getActivity())) {
            val fm = getFragmentManagerByType(1)
            if (null != fm) {
                FragmentRouteHelper.sendRouteResult(
                    "route_action",
                    "fragment_route_close",
                    fm,
                    "tablet_chats_fragment_route"
                )
            }
        } else {
            finishFragment(true)
        }
    }

    /**
     * Return singletons; every messengerInst read in this class goes through getMessengerInst.
     */
    override fun getChatOption(): ChatOption {
        return DefaultChatOption.getInstance()
    }

    override fun getMessengerInst(): MessengerInst {
        return MessengerInstanceProvider.getInstance()
    }

    override fun getNavContext(): NavContext {
        return ChatNavContext.getInstance()
    }

    /**
     * Saves a message image: types 32 and 33 save the file from getGiphyFile under permission 124;
     * image and file types save the file at fileIndex under 125. The pending fields are set before
     * the check so handlePermissionResult can finish after a grant.
     */
    fun openMessageImage(messageItem: MMMessageItem?, fileIndex: Int) {
        if (messageItem == null) {
            return
        }
        val type = messageItem.messageType
        if (type == 33 || type == 32) {
            val file = messengerInst.getGiphyFile(messageItem.giphyId) ?: return
            pendingGiphyFile = file
            if (PermissionHelper.checkPermission(this, 124)) {
                PhotoPickerHelper.saveImageFile(this, file)
            }
        } else if (type == 4 || type == 5 || type == 27 || type == 28 || type == 59 || type == 60) {
            pendingForwardMessage = messageItem
            pendingFileIndex = fileIndex
            if (PermissionHelper.checkPermission(this, 125)) {
                navContext.getMessageNavigator().saveImage(this, messageItem, fileIndex.toLong())
            }
        }
    }

    /**
     * Only video file names on types 10 and 11 are handled; the message is kept for permission 126
     * and, if already granted, opened or saved at fileIndex.
     */
    fun openVideoMessage(messageItem: MMMessageItem?, fileIndex: Int) {
        if (messageItem == null) {
            return
        }

        if (FileTypeHelper.isVideo(FileTypeHelper.getFileType(messageItem.fileName))) {
            val type = messageItem.messageType
            if (type == 10 || type == 11) {
                pendingVideoMessage = messageItem
                if (PermissionHelper.checkPermission(this, 126)) {
                    openFileOrDownload(messageItem, fileIndex.toLong())
                }
            }
        }
    }

    /**
     * Item actions with MessageItemActionData go to handleMessageItemAction. The four
     * scheduled-meeting actions need ScheduleMeetingActionData and return true. Anything else
     * returns false.
     */
    override fun onMessageItemAction(action: MessageItemAction, data: MessageActionData): Boolean {
        if (data is MessageItemActionData) {
            return handleMessageItemAction(action, data)
        }

        if (action == MessageItemAction.ScheduleMeetingJoinMeeting && data is ScheduleMeetingActionData) {
            onJoinScheduledMeeting(data.getSessionId(), data.getMeetingInfo())
            return true
        }

        if (action == MessageItemAction.ScheduleMeetingStartMeeting && data is ScheduleMeetingActionData) {
            onStartScheduledMeeting(data.getSessionId(), data.getMeetingInfo())
            return true
        }

        if (action == MessageItemAction.ScheduleMeetingShowMemberList && data is ScheduleMeetingActionData) {
            showScheduleMemberList(ScheduleMeetingBean(data.getMeetingInfo(), data.getSessionId()), 0)
            return true
        }

        if (action == MessageItemAction.ScheduleMeetingShowRecurringTip && data is ScheduleMeetingActionData) {
            showRecurringTipDialog(data.getMeetingInfo())
            return true
        }

        return false
    }
}
