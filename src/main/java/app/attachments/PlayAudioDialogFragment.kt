/*
 * Plays one audio asset, given by URL, inside a dialog with a play/pause button, a seek bar and a
 * time label. onViewCreated reads the message and asset from the arguments, shows the full
 * duration, and then clicks the button in code so playback starts at once. togglePlayback creates
 * a MediaPlayer lazily and prepares it asynchronously; once prepared, the player starts and a
 * one-second CountDownTimer copies the position into the label and seek bar. Playback completing,
 * an error or an exception releases the player and sets the field back to null. The next toggle
 * reads that null as "build a new player", and onDestroy releases any player still held.
 */
package app.attachments

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.community.Asset
import app.community.MessageModel
import app.community3.CommunityUtils
import app.community3.EventTracker
import app.databinding.PlayerControlsBinding
import app.resources.DrawableIds
import app.resources.LayoutIds

class PlayAudioDialogFragment : DialogFragment() {
    private val logTag = "PlayAudioDialogFragment"
    /**
     * A null value means no player is loaded, and togglePlayback uses this to choose between
     * preparing a new player and resuming the current one.
     */
    private var player: MediaPlayer? = null
    /**
     * At most one timer exists at a time, because startProgressTimer cancels the previous one
     * before creating a new one.
     */
    private var progressTimer: CountDownTimer? = null

    private var message: MessageModel? = null
    private var assets: Asset? = null

    lateinit var binding: PlayerControlsBinding

    /**
     * This releases the player but leaves the timer running. The timer's next tick finds the null
     * player and cancels itself.
     */
    fun stopPlayer() {
        player?.let {
            it.stop()
            it.release()
            player = null
        }
    }

    companion object {

        fun newInstance(message: MessageModel?, assets: Asset): PlayAudioDialogFragment {
            val fragment = PlayAudioDialogFragment()

            val args = Bundle()
            args.putParcelable("MESSAGE", message)
            args.putParcelable("ASSETS", assets)
            fragment.arguments = args

            return fragment
        }


        /**
         * The companion helpers forward to instance members, which they can reach because a
         * companion object has access to the private members of its class.
         */
        private fun onPlayClick(fragment: PlayAudioDialogFragment, v: View) {
            fragment.togglePlayback()
        }

        /**
         * The player is released rather than rewound, so the next tap prepares the asset again
         * from the start. The label switches back to the full duration.
         */
        private fun onPlaybackCompleted(fragment: PlayAudioDialogFragment, mp: MediaPlayer) {
            fragment.stopPlayer()
            fragment.binding.progressSeekBar.progress = 0
            fragment.binding.timeText.text = CommunityUtils.formatDuration(CommunityUtils.getAudioDurationSeconds(fragment.requireActivity() as (AppCompatActivity), fragment.assets?.url).toInt()).toString()
            fragment.binding.playButton.setImageResource(DrawableIds.ic_n_play_big)
        }

        private fun getPlayer(fragment: PlayAudioDialogFragment): MediaPlayer? {
            return fragment.player
        }

        private fun cancelProgressFor(fragment: PlayAudioDialogFragment) {
            fragment.cancelProgressTimer()
        }
    }

    private fun cancelProgressTimer() {
        progressTimer?.cancel()
        progressTimer = null
    }

    /**
     * The player must already be prepared, because its duration in ms sets how long the timer
     * runs. A 65,000 ms clip gets up to 65 one-second ticks.
     */
    private fun startProgressTimer() {
        cancelProgressTimer()

        val length = player!!.duration.toLong()
        progressTimer = object : CountDownTimer(length, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (getPlayer(this@PlayAudioDialogFragment) == null) {
                    cancelProgressFor(this@PlayAudioDialogFragment)
                    return
                }

                // Position is in ms. At 12,500 ms the label gets formatDuration(12), and the seek
                // bar gets 12500 because its max was set to the duration in ms.
                val position = getPlayer(this@PlayAudioDialogFragment)!!.currentPosition
                binding.timeText.text = CommunityUtils.formatDuration(position / 1000).toString()
                binding.progressSeekBar.progress = position
            }

            // The timer counts wall-clock time, not playback time, so it can finish before or
            // after the audio does.
            override fun onFinish() {
                cancelProgressFor(this@PlayAudioDialogFragment)
            }
        }
        progressTimer?.start()
    }

    fun togglePlayback() {
        try {
            // This handles three cases: with no player it builds and prepares one, with a paused
            // player it resumes, and with a playing player it pauses.
            if (player?.isPlaying != true) {
                if (player == null) {
                    stopPlayer()
                    player = MediaPlayer()

                    player!!.setDataSource(assets?.url)
                    binding.playButton.setImageResource(DrawableIds.ic_n_pause_big)


                    // Asynchronous prepare keeps the network fetch off the calling thread;
                    // playback starts once the player reports that it is prepared.
                    player!!.isLooping = false

                    player!!.setOnCompletionListener { onPlaybackCompleted(this, it) }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    player!!.setOnErrorListener { _, _, _ ->
                        resetAfterFailure()
                        true
                    }
                    player!!.setOnPreparedListener {
                        binding.progressSeekBar.max = it.duration
                        it.start()
                        binding.playButton.isEnabled = true
                        startProgressTimer()
                    }
                    // The button stays disabled while the player prepares. A tap during that time
                    // would otherwise find a non-null player that is not playing and call start on
                    // an unprepared player.
                    binding.playButton.isEnabled = false
                    player!!.prepareAsync()
                } else {
                    binding.playButton.setImageResource(DrawableIds.ic_n_pause_big)

                    player?.start()

                    // Restarted on resume, since pausing leaves the timer running, and it is
                    // cancelled first so only one timer ticks.
                    startProgressTimer()
                }
            } else {
                binding.playButton.setImageResource(DrawableIds.ic_n_play_big)

                // Pausing leaves the timer ticking, and each tick keeps writing the same paused
                // position.
                player?.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resetAfterFailure()
        }
    }

    /**
     * Resets to a state where a fresh player can be built, and re-enables the button so the user
     * can tap again to retry.
     */
    private fun resetAfterFailure() {
        cancelProgressTimer()
        player?.release()
        player = null
        binding.playButton.setImageResource(DrawableIds.ic_n_play_big)
        binding.playButton.isEnabled = true
    }

    /**
     * The no-title feature is requested here, before any content is set, and the window is made
     * full width with a transparent background.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val params = dialog.window?.attributes
        params?.gravity = Gravity.CENTER
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.dialog_play_audio, container, false)
        return binding.root
    }

    /**
     * The key event is sent each time the dialog is destroyed, whether or not any audio was
     * played.
     */
    override fun onDestroy() {
        super.onDestroy()

        stopPlayer()
        EventTracker.sendKeyEvent("audio")
    }


    /**
     * Width and the transparent background are applied again once the dialog is actually shown.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message = arguments?.getParcelable<MessageModel>("MESSAGE")
        assets = arguments?.getParcelable<Asset>("ASSETS")

        if (assets == null || message == null) dismiss()

        // The label shows the total length before playback begins, using the duration read from
        // the asset URL.
        binding.timeText.text = CommunityUtils.formatDuration(CommunityUtils.getAudioDurationSeconds(requireActivity() as (AppCompatActivity), assets!!.url).toInt())


        binding.playButton.setOnClickListener { onPlayClick(this, it) }
        // A click made in code runs the same path as a tap, so playback starts as soon as the
        // dialog opens.
        binding.playButton.performClick()

        binding.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The timer also sets the seek bar's progress, which fires this callback with
                // fromUser false. The check means only drags by the user seek the player, in ms.
                if (fromUser) {
                    getPlayer(this@PlayAudioDialogFragment)?.seekTo(binding.progressSeekBar.progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

}
