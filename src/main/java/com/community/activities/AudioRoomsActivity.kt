/*
 * Runs an audio-room screen: a start panel first, then on join ApiCallManager.createAudioRoom
 * supplies a room session id and connectRoom opens a call session with CallFactory and stores it
 * in CallManager, which every later step reads. Participants are split between a stage list and an
 * audience list, kept current by RoomEventCollector as it collects the session's event flow. The
 * companion flags muted and leaving outlive the activity, so a screen closed with the session
 * still running can reattach on the next launch. Picture-in-picture registers receivers for its
 * mute and exit actions, and the audio route is switched on create and restored on destroy.
 */
package com.community.activities

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.adapters2.ParticipantsAdapter
import app.channels.ChannelViewState
import app.community.AudioRoom
import app.community.ChannelEntity
import app.community.ChannelModel
import app.community.Member
import app.community2.ApiCallManager
import app.community3.AppConfig
import utils.CallManager
import app.community3.CommunityUtils
import app.community3.ImageLoader
import app.community3.ProgressDialogHelper
import app.databinding.ChannelScreenBinding
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import call.CallFactory
import call.CallOptions
import call.CallSettings
import display.ScreenWakeLock
import participants.Participant
import participants.RemoteParticipant
import kotlinx.coroutines.launch
import media.MediaOptions

class AudioRoomsActivity : AppCompatActivity() {


    lateinit var binding: ChannelScreenBinding
    /**
     * Both adapters stay null until setParticipantAdapters runs after the session connects, so
     * participant calls made before then fall through the safe calls and change nothing.
     */
    var speakersAdapter: ParticipantsAdapter? = null
    var listenersAdapter: ParticipantsAdapter? = null
    private var muteUnmuteReceiver: BroadcastReceiver? = null
    private var disconnectReceiver: BroadcastReceiver? = null
    private var headsetReceiver: BroadcastReceiver? = null

    /**
     * Set false by RoomEventCollector on a Reconnecting event and back to true by
     * hideReconnecting; while false, removeParticipant ignores departures.
     */
    internal var connected = true
    /**
     * The two action strings are shared by buildRemoteActions, which sends them, and
     * registerPipReceivers, which filters on them, so both sides must use the same values.
     */
    private var muteUnmuteAction = "com.community.audio_rooms.mute_unmute"
    private var disconnectAction = "com.community.audio_rooms.disconnect"
    internal val TAG = "AudioRoomsActivity"
    private lateinit var audioManager: AudioManager
    /**
     * Keyed by row position in the speakers adapter, not by participant id; RoomEventCollector
     * finds a participant's index in that list and invokes the callback stored under it.
     */
    val speakerCallbacks = HashMap<Int, (Participant) -> Unit>()
    /**
     * Captured in setupAudioRoute before the route is changed and written back in onDestroy.
     */
    private var wasSpeakerOn = true
    /**
     * Stays false until connectRoom finishes, so back presses and leave hints before joining fall
     * through to the default behaviour instead of picture-in-picture.
     */
    private var pipSupported = false

    /**
     * Ignores focus changes; the same instance must be passed to both requestAudioFocus and
     * abandonAudioFocus for the release in onDestroy to match the request.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }

    var channel: ChannelModel? = null
    var entity: ChannelEntity? = null
    private var user: Member? = null

    companion object {
        /**
         * Starts true and is reset to true in onDestroy unless leaving; toggleMute flips it, and
         * it selects both the button icon and the picture-in-picture mute icon.
         */
        var muted = true

        /* Set when the screen was closed with the session kept running, so the next launch rejoins it */
        var leaving = false
    }

    /**
     * Called on Joined and Rejoined events; clearing the animation stops the pulse started by
     * showReconnecting, and restoring connected lets removals apply again.
     */
    internal fun hideReconnecting() {
        binding.statusText.visibility = View.GONE
        binding.statusText.clearAnimation()
        connected = true
    }

    internal fun showReconnecting() {
        binding.statusText.visibility = View.VISIBLE
        binding.statusText.text = "Reconnecting..."
        binding.statusText.setTextColor(ContextCompat.getColor(this, ColorIds.red))
        // Fades the banner from transparent to opaque over 1000 ms and back, repeating until
        // hideReconnecting clears it.
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 1000
        animation.startOffset = 20
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        binding.statusText.startAnimation(animation)
        binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    /**
     * A participant with a null status counts as a listener; a null participant reaches the
     * listener branch but the let skips it, so nothing is added.
     */
    internal fun addParticipant(participant: Participant?) {
        val speaker = participant?.status?.isSpeaker ?: false
        if (speaker) {
            speakersAdapter?.addParticipant(participant)
        } else {
            participant?.let { listenersAdapter?.addParticipant(it) }
        }

        updateEmptyViews()
    }

    /**
     * INVISIBLE keeps each header's layout space; with zero listeners, for example, the audience
     * header disappears while the lists below keep their position.
     */
    private fun updateEmptyViews() {
        binding.txtAudience.visibility =
            if ((listenersAdapter?.getParticipants()?.size ?: 0) > 0) View.VISIBLE else View.INVISIBLE
        binding.txtStage.visibility =
            if ((speakersAdapter?.getParticipants()?.size ?: 0) > 0) View.VISIBLE else View.INVISIBLE

    }

    /**
     * When leaving is set, the session from the earlier screen is still held by CallManager and is
     * reused; otherwise a new one is stored first, because every step after it reads
     * CallManager.currentSession().
     */
    private fun connectRoom(roomId: String) {
        val sfu = "wss://audio.example/"
        lifecycleScope.launch {
            if (!leaving) {
                val session = CallFactory.createSession(
                    this@AudioRoomsActivity,
                    sfu,
                    roomId,
                    CallOptions(),
                    CallSettings(mediaOptions = MediaOptions())
                )

                CallManager.setSession(session)
            }

            // Launches its own coroutine and returns at once, so the adapters and local
            // participant are set up while events are already being collected.
            connectRoomEvents()
            setParticipantAdapters()
            updateParticipantCount()
            updateEmptyViews()
            setLocalParticipant()
            // On a rejoin the mute icon still shows its default, so it is redrawn from the kept
            // muted flag.
            if (leaving)
                updateMuteIcon()
            // Cleared once the session is attached, so onDestroy restores the audio route unless
            // the screen is minimised again.
            leaving = false
            ChannelViewState.isAudioRoomEnabled = false
            // Picture-in-picture needs API 26 and the device feature; it is enabled last, so it
            // cannot be entered before the session exists.
            pipSupported =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(
                    PackageManager.FEATURE_PICTURE_IN_PICTURE
                )


        }


    }

    private fun connectRoomEvents() {

        lifecycleScope.launch {
            // With no current session nothing is collected; otherwise collect suspends for as long
            // as the flow emits and the lifecycle scope is alive.
            val session = CallManager.currentSession()
            val errors = session?.events()

            errors?.flow?.collect(RoomEventCollector(this@AudioRoomsActivity))
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildRemoteActions(): List<RemoteAction> {
        val actions = ArrayList<RemoteAction>()

        val actionIntent = Intent(muteUnmuteAction)

        val remoteAction = RemoteAction(
            Icon.createWithResource(
                this,
                if (muted) DrawableIds.ic_mute else DrawableIds.ic_unmute
            ),
            "Info",
            "Video Info",
            PendingIntent.getBroadcast(
                this,
                101,
                actionIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        actions.add(remoteAction)

        val intent = Intent(disconnectAction)

        actions.add(
            RemoteAction(
                Icon.createWithResource(
                    this,
                    DrawableIds.ic_exit
                ),
                "Info",
                "Video Info",
                PendingIntent.getBroadcast(
                    this,
                    102,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
        )

        return actions
    }


    /**
     * Only creates the receivers; the headset receiver is registered right after in onCreate, the
     * other two only while the screen is in picture-in-picture.
     */
    private fun createReceivers() {
        muteUnmuteReceiver = object : BroadcastReceiver() {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    // lifecycleScope runs on Dispatchers.Main.immediate, so on the main thread the
                    // flag flips before launch returns and the rebuilt actions already show the
                    // new icon.
                    toggleMute()
                    val builder: PictureInPictureParams.Builder =
                        PictureInPictureParams.Builder()
                    builder.setActions(buildRemoteActions())
                    setPictureInPictureParams(builder.build())
                } catch (_: Exception) {
                }
            }
        }

        disconnectReceiver = object : BroadcastReceiver() {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onReceive(context: Context, intent: Intent) {
                // Leaving goes through the leave button's handler, so the session is left before
                // the activity closes.
                binding.leaveButton.performClick()
                finish()


            }
        }

        headsetReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                val action = intent.action
                // ACTION_HEADSET_PLUG is a sticky broadcast, so registration delivers the current
                // state at once and can override the speakerphone default from setupAudioRoute.
                // State 1 (plugged) turns the speaker off, 0 turns it on, and a missing extra (-1)
                // is ignored.
                if (Intent.ACTION_HEADSET_PLUG == action) {
                    val state = intent.getIntExtra("state", -1)
                    when (state) {
                        0 -> {
                            Log.d(TAG, "onReceive: microphone not plugged in")
                            setSpeakerphone(true)
                        }

                        1 -> {
                            setSpeakerphone(false)

                            Log.d(TAG, "onReceive: microphone plugged in")
                        }

                        else -> {
                        }
                    }
                }
            }
        };
    }

    /**
     * Shows progress and asks the server to end the room; on success EndSessionCallback leaves the
     * session and finishes, and onDestroy dismisses the progress dialog.
     */
    private fun onEndSessionConfirmed(dialog: DialogInterface, which: Int) {
        ProgressDialogHelper.showProgress(this)
        ApiCallManager.endRoom(
            entity?.externalId,
            channel?.uuid,
            EndSessionCallback(this@AudioRoomsActivity)
        )
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun enterPipMode() {
        Log.d(TAG, "enterPipMode: ")
        if (pipSupported) {
            if (!CommunityUtils.isEnabled()) {
                AppConfig.callback?.onAction()
            }
            val builder: PictureInPictureParams.Builder =
                PictureInPictureParams.Builder()
            val rational = Rational(binding.rlInner.width, binding.rlInner.height)

            builder.setActions(buildRemoteActions())

            // setAspectRatio stores the ratio on the builder, so the build passed to
            // enterPictureInPictureMode below includes it.
            builder.setAspectRatio(rational)
                .build()
            enterPictureInPictureMode(builder.build())
        }
    }

    /**
     * Swaps the header for the compact container and keeps the picture-in-picture receivers
     * registered only while that mode lasts. A change that arrives while the lifecycle is only
     * CREATED, as when the floating window is dismissed while stopped, leaves the session through
     * the leave button.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        Log.d(
            TAG,
            "onPictureInPictureModeChanged: $isInPictureInPictureMode : ${lifecycle.currentState}"
        )
        val topView = binding.rlTop

        if (isInPictureInPictureMode) {
            topView.visibility = View.GONE
            binding.pipContainer.visibility = View.VISIBLE
            registerPipReceivers()
        } else {
            topView.visibility = View.VISIBLE
            binding.pipContainer.visibility = View.GONE
            unregisterPipReceivers()
        }

        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            Log.d(TAG, "onPictureInPictureModeChanged: ")
            binding.leaveButton.performClick()
        } else if (lifecycle.currentState == Lifecycle.State.STARTED) {


        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * Order matters: the binding must exist before listeners are attached, init may click the join
     * button, and the audio route is set before the headset receiver so its sticky broadcast can
     * override the speaker default. init can call finish(), yet the remaining setup still runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenWakeLock.keepOn(true)
        window.statusBarColor = ContextCompat.getColor(this, ColorIds.audio_rooms_bg)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_audio_rooms)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        channel = intent.getParcelableExtra("CHANNEL")
        entity = intent.getParcelableExtra("ENTITY")
        user = intent.getParcelableExtra("USER")
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setupClickListeners()
        init()
        setupAudioRoute()
        createReceivers()
        registerHeadsetReceiver()
    }

    private fun onLeaveClicked(view: View) {
        // Leaves the shared session before closing, so onDestroy then restores the audio route
        // with leaving still false.
        CallManager.currentSession()?.leave()
        finish()
    }

    private fun onMuteClicked(view: View) {
        toggleMute()
    }

    /**
     * Below API 26 there is no picture-in-picture, so the screen closes with the session still
     * running; leaving makes onDestroy skip the audio restore and the next launch rejoin.
     */
    private fun onPipClicked(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPipMode()
        } else {
            leaving = true
            ChannelViewState.isAudioRoomEnabled = true
            finish()
        }
    }

    private fun onEndSessionClicked(view: View) {
        showEndSessionDialog()
    }

    /**
     * Replaces the start panel with the call controls, then requests the room; init also reaches
     * this path when rejoining.
     */
    private fun onShowControlsClicked(view: View) {
        binding.startContainer.visibility =
            View.GONE
        binding.joinButton.visibility =
            View.GONE
        binding.roomStateText.visibility =
            View.GONE
        binding.statusText.visibility =
            View.GONE


        binding.muteButton.visibility =
            View.VISIBLE
        binding.minimizeButton.visibility =
            View.VISIBLE
        binding.leaveButton.visibility =
            View.VISIBLE

        binding.participantCountText.visibility = View.VISIBLE

        loadAudioRoom()
    }

    private fun setupClickListeners() {
        binding.leaveButton.setOnClickListener { onLeaveClicked(it) }
        binding.muteButton.setOnClickListener { onMuteClicked(it) }
        binding.minimizeButton.setOnClickListener { onPipClicked(it) }
        binding.endSessionButton.setOnClickListener { onEndSessionClicked(it) }
        binding.joinButton.setOnClickListener { onShowControlsClicked(it) }
    }

    /**
     * Once the session is joined, back minimises the room instead of closing it; pipSupported can
     * only be true on API 26 or later.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onBackPressed() {
        if (pipSupported)
            enterPipMode()
        else
            super.onBackPressed()
    }

    /**
     * Runs when the user leaves the app, for example by pressing Home; enterPipMode does nothing
     * until pipSupported is set.
     */
    override fun onUserLeaveHint() {
        Log.d(TAG, "onUserLeaveHint: ")
        enterPipMode()
    }

    /**
     * Registered once in onCreate and unregistered in onDestroy.
     */
    private fun registerHeadsetReceiver() {
        val receiverFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, receiverFilter)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun registerPipReceivers() {
        run {
            val filter = IntentFilter()
            filter.addAction(muteUnmuteAction)
            ContextCompat.registerReceiver(
                this,
                muteUnmuteReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        val filter = IntentFilter()
        filter.addAction(disconnectAction)
        ContextCompat.registerReceiver(
            this,
            disconnectReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Removes from both lists because the event does not say which one holds the participant;
     * skipped while reconnecting.
     */
    internal fun removeParticipant(participant: RemoteParticipant) {
        if (!connected)
            return

        Log.d(TAG, "removeParticipant: ")
        speakersAdapter?.removeParticipant(participant)
        listenersAdapter?.removeParticipant(participant)
        updateEmptyViews()
    }

    private var wasMicMuted = false
    /**
     * Saves the speaker and mic states for onDestroy, unmutes the device mic, turns the speaker
     * on, switches to communication mode and requests voice-call focus.
     */
    private fun setupAudioRoute() {
        wasSpeakerOn = audioManager.isSpeakerphoneOn
        wasMicMuted = audioManager.isMicrophoneMute
        audioManager.isMicrophoneMute = false
        setSpeakerphone(true);
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_VOICE_CALL,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun unregisterPipReceivers() {
        try {
            unregisterReceiver(muteUnmuteReceiver)
            unregisterReceiver(disconnectReceiver)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A rejoin clicks join at once, going straight to the controls and loadAudioRoom. Otherwise a
     * live room offers Join to admins and Start Listening to others; a room that is not live
     * closes for non-admins and offers Start to admins.
     */
    private fun init() {
        if (leaving) {
            binding.joinButton.performClick()
            return
        }

        if (channel?.isAudioRoomLive == true) {
            binding.roomStateText.text = "Ongoing Audio Room"
            binding.roomStateText.visibility = View.VISIBLE
            if (channel?.role == "admin") {
                binding.joinButton.text = "Join\nRoom"
            } else {
                binding.joinButton.text = "Start\nListening"
            }


        } else {
            if (channel?.role != "admin") {
                CommunityUtils.showLongToast(this@AudioRoomsActivity, "Audio room does not exist")
                finish()
            } else {
                binding.statusText.visibility = View.VISIBLE
                binding.roomStateText.visibility = View.VISIBLE
                binding.statusText.visibility = View.VISIBLE
                binding.roomStateText.text = "Start audio room to notify your members"
                binding.joinButton.text = "Start\nRoom"
            }

        }

        binding.startContainer.visibility =
            View.VISIBLE
        binding.txtName.text = CommunityUtils.getDisplayName(user)
        ImageLoader.loadAvatar(
            binding.ivUser,
            user?.avatar,
            binding.txtInitials,
            CommunityUtils.getDisplayName(user),
            user?.uuid

        )


    }

    /**
     * Flips the shared muted flag and redraws, so the on-screen button and the picture-in-picture
     * action share one state.
     */
    private fun toggleMute() {
        lifecycleScope.launch {
            muted = !muted

            updateMuteIcon()
        }

    }

    /**
     * Chooses the icon from muted and passes the negation of muted to setMicMuted, the same
     * mapping setLocalParticipant uses, so both places agree.
     */
    private suspend fun updateMuteIcon() {
        if (muted) {

            binding.muteButton.setImageResource(
                DrawableIds.ic_mute
            )
            CallManager.currentSession()?.localParticipant()?.setMicMuted(false)
        } else {
            binding.muteButton.setImageResource(
                DrawableIds.ic_mic_big
            )
            CallManager.currentSession()?.localParticipant()?.setMicMuted(true)
        }
    }

    /**
     * Takes a snapshot of the remote participants at connect time; later changes arrive as events.
     * A null status sorts a participant into the audience, and the local participant is added
     * afterwards by setLocalParticipant.
     */
    private fun setParticipantAdapters() {
        Log.d(TAG, "setParticipantAdapters: ")
        val participants = arrayListOf<Participant>().apply {
            CallManager.currentSession()?.remoteParticipants()?.values?.let { addAll(it) }
        }

        val speakers = participants.filterTo(ArrayList()) { it?.status?.isSpeaker ?: false }
        val listeners = participants.filterNotTo(ArrayList()) { it?.status?.isSpeaker ?: false }

        speakersAdapter = ParticipantsAdapter(this, speakers, true)
        listenersAdapter = ParticipantsAdapter(this, listeners, false)

        binding.rvStage.adapter = speakersAdapter;
        binding.rvAudience.adapter = listenersAdapter;
    }

    private fun setSpeakerphone(on: Boolean) {
        audioManager.isSpeakerphoneOn = on
    }

    /**
     * Offered to both adapters because the caller does not know which list holds the participant.
     */
    internal fun updateParticipant(participant: Participant) {
        speakersAdapter?.replaceParticipant(participant)
        listenersAdapter?.replaceParticipant(participant)

    }

    /**
     * The local participant is placed through addParticipant by its own speaker status; the mute
     * button is shown only when that status marks it as a speaker.
     */
    private suspend fun setLocalParticipant() {
        val local =
            CallManager.currentSession()?.localParticipant()

        local?.setMicMuted(!muted)
        local?.setSpeakerOutput(false)
        if (local != null) addParticipant(local)
        binding.muteButton.visibility = if (local?.status?.isSpeaker == true)
            View.VISIBLE
        else View.GONE
    }


    /**
     * Adds one for the local participant, which remoteParticipants does not include: three remote
     * participants show "4", and with no session the count shows "1".
     */
    internal fun updateParticipantCount() {
        val count = (CallManager.currentSession()?.remoteParticipants()?.size ?: 0) + 1
        binding.participantCountText.text = count.toString()
    }


    /**
     * Only the positive button ends the session; Cancel just closes the dialog.
     */
    fun showEndSessionDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle("Alert")

            .setMessage("Are you sure you want end audio session?")
            .setPositiveButton("End Session") { dialog, which -> onEndSessionConfirmed(dialog, which) }
            .setNegativeButton("Cancel") { dialog: DialogInterface, which: Int -> dismissDialog(dialog, which) }
            .show()



    }


    /**
     * Joins only when the response carries a room session id; the End Session button appears only
     * when the room's creator uuid matches the current user's.
     */
    fun loadAudioRoom() {

        ProgressDialogHelper.showProgress(this)
        ApiCallManager.createAudioRoom(
            this,
            entity?.externalId,
            channel?.uuid,
            object : ApiCallManager.AudioRoomCreatedListener {
                override fun onAudioRoomCreated(audioRoom: AudioRoom) {
                    Log.d(TAG, "Audio Room: ${audioRoom.roomSessionUuid}")
                    audioRoom.roomSessionUuid?.let { connectRoom(it) }
                    val createdById = audioRoom.createdBy?.uuid
                    if (createdById.equals(user?.uuid)) {
                        binding.endSessionButton.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * The progress dialog, headset receiver and wake lock are always released. When leaving, it
     * returns before restoring audio so the running session keeps its route; otherwise the saved
     * speaker and mic states, focus and mode are restored and the shared flags reset.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
        try {
            ProgressDialogHelper.dismissProgress()
            unregisterReceiver(headsetReceiver);
            ScreenWakeLock.keepOn(false)
            if (leaving)
                return
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            audioManager.isSpeakerphoneOn = wasSpeakerOn
            audioManager.isMicrophoneMute = wasMicMuted
            audioManager.abandonAudioFocus(audioFocusListener)
            audioManager.mode = AudioManager.MODE_NORMAL
            leaving = false
            ChannelViewState.isAudioRoomEnabled = false
            muted = true
        } catch (_: Exception) {
        }
    }
}
