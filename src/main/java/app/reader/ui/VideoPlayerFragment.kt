/*
 * Plays a course or standalone video inside the host player activity and reports how long it is
 * watched. readArguments, run from onCreateView, turns the activity intent into fields, caption
 * and quality lists and view setup. The lifecycle methods then build the ExoPlayer in
 * preparePlayer and tear it down in releasePlayer. Position, item index and track parameters are
 * kept in fields, so each rebuild resumes where playback stopped. Two java.util.Timer threads run
 * beside the main thread: one posts watch time every minute and can end the session when course
 * time runs out, the other moves a user watermark around the screen. Control-bar callbacks drive
 * next and previous navigation, completion marking, speed, captions and quality; caption and
 * quality changes release and re-prepare the player at the old position.
 */
package app.reader.ui

import listeners.CompletionCallback
import app.databinding2.ExoPlayerTopSectionBinding
import app.exo.DownloadTracker
import app.exo.ExoUtil
import app.exo.IntentUtil
import app.fragments.BaseFragment
import api.ApiClient
import app.util.AppConfig
import app.util.AppUtils
import app.util.MarkCompletedTask
import ui.MyCoursesFragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.util.Pair
import android.view.Display
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.hardware.display.DisplayManagerCompat

import com.civilstaphimachal.courses.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.galridex.reader.activity.CourseTocActivity2
import com.galridex.reader.activity.ExoPlayerActivity
import com.galridex.reader.customviews.GraphyStyledPlayerControlView
import com.galridex.reader.customviews.GraphyStyledPlayerView
import com.galridex.reader.entities.FiltersEntity
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.utility.CourseDecryptManager

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Tracks

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch

import com.google.android.exoplayer2.source.MediaSource

import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionMediaSource

import com.google.android.exoplayer2.util.Util

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil

/**
 * Implements the player view's event listener and the listeners of the caption, speed,
 * next/previous and quality dialogs, so every one of those dialogs reports back to this one
 * object. The host must be an ExoPlayerActivity, because onCreateView casts activity to that type.
 */
class VideoPlayerFragment : BaseFragment(), GraphyStyledPlayerControlView.PlayerEventsListener,
    CaptionsSheet.CaptionListener, VideoSpeedBottomSheet.SpeedListener,
    NextPrevDialog.NextPrevListener, CompletionCallback, VideoQualityDialog.QualityListener {

    /**
     * Value of the INDEX extra. readArguments reacts to "first", "last" and "disable" by disabling
     * the previous button, the next button, or both.
     */
    private var itemIndex: String? = null

    /**
     * Last Tracks instance seen by onTracksChanged. It is reset to Tracks.EMPTY for every new
     * player, so the first real track report is always checked for unsupported types.
     */
    private var tracksInfo: Tracks? = null
    /**
     * Media item index to resume at. The value -1, set by resetPlaybackState, makes preparePlayer
     * skip the seek and lets setMediaItems reset the position.
     */
    private var windowIndex = 0
    /**
     * Resume position in milliseconds. It starts from the SEEK_TO extra, which is in seconds and
     * multiplied by 1000. savePlayerState overwrites it each time a player is released.
     */
    private var playbackPositionSaved: Long = 0

    /**
     * True when the intent carried a VIDEO_FILES map. Quality then changes by swapping the source
     * URL instead of by track selection, and buildQualityOptions returns without doing anything.
     */
    private var hasVideoFiles = false
    private var qualityOptionsBuilt = false
    /**
     * Entries shown by the quality dialog. They are either one per URL from VIDEO_FILES, or one
     * per sorted bitrate from buildQualityOptions, kept in the same order as bitRates.
     */
    private var qualityFilters: ArrayList<FiltersEntity>? = ArrayList()
    /**
     * Bitrates of the current stream's formats, sorted ascending once. Index i matches the label
     * from qualityLabel(i) and the limit that onQualitySelected applies.
     */
    private val bitRates = arrayListOf<Int>()
    /**
     * Client-side ads loader. getAdsLoader creates it lazily, it survives player rebuilds, and
     * only releaseAds drops it.
     */
    private var adsLoader: com.google.android.exoplayer2.source.ads.AdsLoader? = null
    private var serverSideAdsLoader: ImaServerSideAdInsertionMediaSource.AdsLoader? = null
    /**
     * State returned when the server-side loader is released. The next loader built by
     * createAdsLoaderBuilder starts from it, and saveState stores it.
     */
    private var serverSideAdsLoaderState: ImaServerSideAdInsertionMediaSource.AdsLoader.State? = null
    /**
     * Request map reused for every watch-time post, whether the post comes from a background task
     * or from the timer thread. getWatchParams returns this same instance.
     */
    private val apiParams = HashMap<String, String>()
    private var captionFilters: ArrayList<FiltersEntity>? = null
    /**
     * Pending online completion request from onNextClicked. A new click cancels the old request
     * before starting another.
     */
    private var progressTask: MarkCompletedTask? = null

    /**
     * Minute-by-minute watch-time timer. Every start creates a new one, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private var watchTimer: Timer? = null
    private var watchTask: TimerTask? = null
    /**
     * Either this flag or isItemDownloaded makes onCaptionSelected and onQualitySelected return at
     * once. Either one also allows next/previous buttons on a course item.
     */
    private var isDownloaded: Boolean = false
    private var isItemDownloaded: Boolean = false
    private var allowDiscussion = true
    /**
     * Set once the item is marked complete. After that, reportWatchTime sends no more time.
     */
    private var itemFinished: Boolean = false
    /**
     * Set when the intent carried ERROR_MESSAGE. preparePlayer then refuses to build a player.
     */
    private var hasError: Boolean = false
    private var isCompleted: Boolean = false
    /**
     * When set, an offline next click needs at least 86 percent of videoDuration watched before
     * the item counts as complete.
     */
    private var forceVideoCompletion: Boolean = false
    private var isSample: Boolean = false
    private var allowWatermark: Boolean = true
    /**
     * Set only when the decrypt manager had to be loaded from the download folder. It makes
     * next/previous finish through finishPlayback instead of broadcasting.
     */
    private var fromNotification: Boolean = false
    /**
     * VIDEO_DURATION extra, compared with stored watch time in onNextClicked. A value of 0 turns
     * the offline completion check off.
     */
    private var videoDuration: Int = 0

    private var watermarkTimer: Timer? = null
    private var watermarkTask: TimerTask? = null
    private var isAudio = false
    private var isDownloadable = false
    private var courseType: String? = null
    /**
     * Set by checkForScreenCast and never cleared in this class. Once an outside display is found,
     * onStart and onResume skip building the player.
     */
    private var externalDisplayDetected: Boolean = false

    private var isLiveSession = false
    /**
     * Last speed chosen in the speed sheet. onResume re-applies it after a rebuild when
     * speedChanged is set.
     */
    private var playbackSpeed = 1.0f
    private var selectedQuality: String = ""
    private var selectedCaption: String? = null
    private var liveClassItemId: String? = null

    /**
     * Portrait height of the player container: 16:9 of the screen width, with a floor of 200
     * pixels. readArguments computes it.
     */
    private var videoHeight = 200
    /**
     * Guards against starting the timers twice. stopWatchTimers clears it first, even for samples.
     */
    private var watchTimerRunning: Boolean = false
    /**
     * Start of the current unreported watch interval. Each progress tick and each online next
     * click reset it, so reportWatchTime only counts seconds since then.
     */
    private var lastTickTime = System.currentTimeMillis()
    private var speedChanged: Boolean = false
    /**
     * Caption file URL that preparePlayer puts on the intent. It is empty for the turn-off entry,
     * which makes preparePlayer remove the subtitle extras.
     */
    private var selectedCaptionUrl = ""
    /**
     * True while this session tracks the course's remaining time. onResume sets it when a stored
     * remaining time exists. showCourseExpired clears it when the course is still valid, and
     * onStop clears it as well.
     */
    private var pendingTimeUpdate = false
    /**
     * Remaining course time from preferences or the server. Each report subtracts the watched
     * seconds from it; null counts as 0.
     */
    private var remainingTime: Int? = null
    /**
     * Whether a caption track should be loaded. It starts true when CAPTIONS has entries and
     * follows the checked state passed to onCaptionSelected.
     */
    private var hasCaptions = false

    private var playerView: GraphyStyledPlayerView? = null
    private var watermarkView: TextView? = null
    private var player: ExoPlayer? = null
    private var dataSourceFactory: com.google.android.exoplayer2.upstream.DataSource.Factory? = null
    private var mediaItems: List<MediaItem>? = null
    private var trackSelector: com.google.android.exoplayer2.trackselection.DefaultTrackSelector? = null
    /**
     * Track parameters carried across player instances and saved state. readArguments always sets
     * them before preparePlayer and saveState dereference them.
     */
    private var trackSelectionParameters: com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters? = null
    /**
     * Desired play-when-ready. When a ready state is reported, the player listener starts the
     * timers if it is true, and reports time and stops them if it is false.
     */
    private var autoPlay = true
    private var courseId: String = ""
    private var itemId: String = ""
    private var itemType: String? = ""
    private var itemTitle: String? = ""
    /**
     * Milliseconds the watermark stays visible. watermarkPeriod is this plus the hidden interval
     * and serves as the watermark timer's period.
     */
    private var watermarkDuration = 0
    private var watermarkPeriod = 0
    /**
     * True for launches carrying COURSE_ID. Course items post time per course; other items post to
     * the video session endpoint.
     */
    private var isCourseItem = false
    private var scaleDetector: ScaleGestureDetector? = null

    private var playerContainer: FrameLayout? = null

    /**
     * Assigned in onCreateView before readArguments runs, so every later access finds it set.
     */
    lateinit var binding: ExoPlayerTopSectionBinding
    lateinit var exoPlayerActivity: ExoPlayerActivity

    companion object Factory {
        @JvmStatic
        fun newInstance() = VideoPlayerFragment().apply { arguments = Bundle() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onOrientationChanged() {
        // Called by the base fragment on a rotation; it re-sizes the container and switches the
        // controller layout.
        updateLayoutForOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    /**
     * Inflates the layout, keeps the host activity, then runs readArguments. binding and
     * exoPlayerActivity must be set first, because readArguments and every later method use them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ExoPlayerTopSectionBinding.inflate(inflater, container, false)
        exoPlayerActivity = activity as ExoPlayerActivity
        readArguments()
        return binding.root
    }

    override fun onDestroy() {
        // Releases the client-side ads loader and cancels the timers. The player itself is
        // released earlier, in onStop.
        super.onDestroy()
        releaseAds()
        stopWatchTimers()
    }

    /**
     * Opens the course contents screen first when the app setting asks for it and this is a
     * non-sample course item, then closes the player.
     */
    private fun finishPlayback() {
        if (AppUtils.shouldOpenCourseToc(requireContext())) {
            if (courseId.isNotEmpty() && !isSample) {
                openCourseToc()
            }
        }
        exoPlayerActivity.finish()
    }

    /**
     * Runs on the UI thread after a time update. If AppUtils reports the course as expired for the
     * remaining time, it shows a toast, clears the task back to the home library tab and closes
     * the player; otherwise it stops further expiry checks.
     */
    private fun showCourseExpired() {
        if (AppUtils.isCourseExpired(requireContext(), courseId, remainingTime!!)) {
            Toast.makeText(
                requireContext(),
                getString(R.string.course_expired_msg),
                Toast.LENGTH_SHORT
            ).show()
            val intent = Intent(requireContext(), HomeActivity::class.java)
            // CLEAR_TASK with NEW_TASK drops the whole back stack, so the player and any course
            // screens below it cannot be returned to.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("GO_TO_TAB", "LIBRARY")
            startActivity(intent)
            exoPlayerActivity.finish()
        } else {
            pendingTimeUpdate = false
        }
    }

    /**
     * A non-cancelable dialog whose only button closes the player activity, so the user cannot
     * dismiss it and keep watching.
     */
    private fun showAlert(alertMessage: String) {
        AlertDialog.Builder(requireContext())
            .setMessage(alertMessage)
            .setCancelable(false)
            .setPositiveButton(getString(us.zoom.core.R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                exoPlayerActivity.finish()
            }
            .show()
    }

    private fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Treats a display as outside the device when it is on and its name is none of the three
     * excluded names. Names are joined with a leading comma that substring(1) strips: displays
     * "Built-in Screen" and "TV" give ",TV", and the alert names "TV". It returns true after
     * showing the closing alert.
     */
    private fun checkForScreenCast(): Boolean {
        val displayManager = DisplayManagerCompat.getInstance(requireContext())
        // A single display is always the device screen, so the scan is skipped.
        if (displayManager.displays.size > 1) {
            val displays = DisplayManagerCompat.getInstance(requireContext())
            val displaysList = displays.displays
            var displayName = ""
            for (d in displaysList) {
                val displayStateLog = d.state
                if (displayStateLog == Display.STATE_ON) {
                    if (!d.name.contains("Built-in") && !d.name.equals("Digital Pen off-screen display", ignoreCase = true) && !d.name.equals(
                            "screencap",
                            ignoreCase = true
                        )
                    ) {
                        externalDisplayDetected = true
                        displayName = displayName + "," + d.name
                    }
                }
            }
            if (externalDisplayDetected) {
                val message = getString(
                    R.string.screen_cast_alert, displayName.substring(1)
                )
                showAlert(message)
                return true
            }
        }
        return false
    }

    /**
     * IS_SAMPLE is always false here; callers only open the contents screen for non-sample items.
     */
    private fun openCourseToc() {
        val intent = Intent(requireContext(), CourseTocActivity2::class.java)
        intent.putExtra("IS_DOWNLOADED", isDownloaded)
        intent.putExtra("IS_ITEM_DOWNLOADABLE", isDownloadable)
        intent.putExtra("TITLE", "")
        intent.putExtra("COURSE_ID", courseId)
        intent.putExtra("COURSE_TYPE", courseType)
        intent.putExtra("IS_SAMPLE", false)
        startActivity(intent)
        exoPlayerActivity.finish()
    }

    /**
     * Runs once from onCreateView. A course launch (intent has COURSE_ID) reads item, caption,
     * quality and flag extras; any other launch reads only id, type and title and plays from the
     * start. It then binds views, applies secure mode, orientation, watermark text and navigation
     * buttons, restores saved player state and installs pinch zoom.
     */
    private fun readArguments() {
        // Both settings are in seconds. With the defaults of 10 and 10, the watermark shows for
        // 10000 ms in a 20000 ms cycle.
        watermarkDuration =
            getPreferences().getInt("videoWatermarkDuration", 10) * 1000
        watermarkPeriod =
            watermarkDuration + (getPreferences().getInt(
                "videoWatermarkTimeInterval",
                10
            ) * 1000)
        val intent = exoPlayerActivity.intent
        var isVideoLink = false
        if (intent.hasExtra("COURSE_ID")) {
            isCourseItem = true
            isLiveSession = intent.getBooleanExtra("is_live_session", false)
            itemId = intent.getStringExtra("ITEM_ID") ?: ""
            itemIndex = intent.getStringExtra("INDEX")
            courseId = intent.getStringExtra("COURSE_ID") ?: ""
            courseType = intent.getStringExtra("COURSE_TYPE")
            itemTitle = intent.getStringExtra("ITEM_TITLE")
            // SEEK_TO is in seconds: 90 becomes 90000 ms.
            playbackPositionSaved = (intent.getLongExtra("SEEK_TO", 0)) * 1000
            isDownloaded = intent.getBooleanExtra("IS_DOWNLOADED", false)
            if (intent.hasExtra("LIVE_CLASS_ITEM_ID")) {
                liveClassItemId = intent.getStringExtra("LIVE_CLASS_ITEM_ID")
            }
            isVideoLink = if (intent.hasExtra("IS_LINK"))
                intent.getBooleanExtra(
                    "IS_LINK",
                    false
                ) else false
            // Shows the error and returns before any view is bound. hasError then keeps
            // preparePlayer from building a player.
            if (intent.hasExtra("ERROR_MESSAGE")) {
                hasError = true
                AlertDialog.Builder(requireContext())
                    .setMessage(intent.getStringExtra("ERROR_MESSAGE"))
                    .setCancelable(true)
                    .setPositiveButton(getString(us.zoom.core.R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                        exoPlayerActivity.onBackPressed()
                    }
                    .show()
                return
            }

            if (intent.hasExtra("CAPTIONS")) {
                // Captions are parsed only for course items. A malformed array leaves
                // captionFilters with whatever entries were added before the failure.
                captionFilters = ArrayList()
                try {
                    val captionsArray =
                        JSONArray(intent.getStringExtra("CAPTIONS"))
                    if (captionsArray.length() > 0) {
                        hasCaptions = true
                        // First entry switches captions off
                        val filterEntity = FiltersEntity()
                        // The empty key becomes selectedCaptionUrl when this entry is chosen, and
                        // preparePlayer treats an empty URL as no subtitle.
                        filterEntity.languageKey = ""
                        filterEntity.label = getAppLevel()
                            .getLocalizedString(R.string.turn_off_captions, "turn_off_captions")
                        filterEntity.setChecked(false)
                        captionFilters?.add(filterEntity)
                        for (i in 0 until captionsArray.length()) {
                            val caption = captionsArray.getJSONObject(i)
                            val captionEntity = FiltersEntity()
                            val label = caption.getString("label")
                            // Each caption's URL is built from the current itemId and the caption
                            // file's path.
                            val languageKey =
                                "https://media.example/readerapi/publicapis/videos/" + itemId + "/caption/get/" + caption.getJSONObject(
                                    "file"
                                ).getString("path")
                            captionEntity.languageKey = languageKey
                            captionEntity.label = label
                            captionEntity.setChecked(caption.optBoolean("default"))
                            // The caption flagged default is both checked in the list and
                            // preselected for the first player.
                            if (caption.optBoolean("default")) {
                                selectedCaptionUrl = languageKey
                                selectedCaption = label
                            }
                            captionFilters?.add(captionEntity)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Replaced on every course launch. Without VIDEO_FILES it stays empty until
            // buildQualityOptions fills it from the stream.
            qualityFilters = ArrayList()
            if (intent.hasExtra("VIDEO_FILES")) {
                val videoKey: String = intent.getStringExtra("KEY") ?: ""
                hasVideoFiles = true
                try {
                    // Keys are quality labels and values are URLs; the entry whose key equals the
                    // KEY extra is marked checked.
                    val strQty = JSONObject(intent.getStringExtra("VIDEO_FILES"))
                    val keys: Iterator<String> = strQty.keys()
                    while (keys.hasNext()) {
                        val currentKey = keys.next()
                        try {
                            val videoLink = strQty.getString(currentKey)
                            // Empty links and the literal text "null" are skipped, so such
                            // qualities never appear in the dialog.
                            if (videoLink.isNotEmpty() && !videoLink.equals(
                                    "null",
                                    true
                                )
                            ) {
                                val filtersEntity = FiltersEntity()
                                filtersEntity.label = currentKey
                                filtersEntity.languageKey = videoLink
                                filtersEntity.setChecked(currentKey == videoKey)
                                qualityFilters?.add(filtersEntity)
                            }
                        } catch (e: JSONException) {
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            if (intent.hasExtra("FROM_NOTIFICATION")) {
                // The decrypt manager is loaded from this course's download folder only when none
                // exists yet. Only in that case is the launch treated as coming from a
                // notification.
                if (CourseDecryptManager.instance == null) {
                    CourseDecryptManager.getInstanceFromFile(
                        courseId,
                        getPreferences().getDownloadRoot("") + File.separator + getAppLevel().getUserFolderName() + File.separator + courseId
                    )
                    fromNotification = true
                }
            }
            if (intent.hasExtra("IS_ITEM_DOWNLOADED")) {
                isItemDownloaded = intent.getBooleanExtra("IS_ITEM_DOWNLOADED", false)
            }
            if (intent.hasExtra("IS_AUDIO")) {
                isAudio = intent.getBooleanExtra("IS_AUDIO", false)
            }
            if (intent.hasExtra("IS_ITEM_DOWNLOADABLE")) {
                isDownloadable = intent.getBooleanExtra("IS_ITEM_DOWNLOADABLE", false)
            }
            if (intent.hasExtra("ALLOW_DISCUSSION")) {
                allowDiscussion = intent.getBooleanExtra("ALLOW_DISCUSSION", true)
            }


            // These four extras are always read with defaults, so a missing extra means
            // incomplete, not forced, not a sample and watermarked.
            isCompleted = intent.getBooleanExtra("IS_COMPLETED", false)
            forceVideoCompletion =
                intent.getBooleanExtra("FORCE_VIDEO_COMPLETION", false)
            isSample = intent.getBooleanExtra("IS_SAMPLE", false)
            allowWatermark = intent.getBooleanExtra("ALLOW_WATER_MARK", true)
            videoDuration = intent.getIntExtra("VIDEO_DURATION", 0)

        } else {
            // A non-course launch ignores any saved position and leaves isCourseItem false, which
            // later locks landscape and hides course navigation.
            playbackPositionSaved = 0
            isCourseItem = false
            itemId = intent.getStringExtra("ITEM_ID") ?: ""
            itemType = intent.getStringExtra("ITEM_TYPE")
            itemTitle = intent.getStringExtra("ITEM_TITLE")
        }


        // Built here because createAdsLoaderBuilder dereferences it when preparePlayer builds the
        // first player.
        dataSourceFactory = ExoUtil.getDataSourceFactory(requireContext())

        // A 1080-pixel-wide screen gives 1080 * 9 / 16 = 607; a 320-pixel screen gives 180, which
        // is raised to 200.
        videoHeight = (resources.displayMetrics.widthPixels * 9) / 16
        if (videoHeight < 200) {
            videoHeight = 200
        }

        playerContainer = binding.playerContainer
        watermarkView = binding.debugText
        playerView = binding.playerView
        playerView!!.setErrorMessageProvider(PlayerErrorMessageProvider())
        playerView!!.requestFocus()

        // Secure mode blocks screenshots and recording of the window. If an outside display is
        // found, setup stops here and the alert closes the activity.
        if (getAppLevel().isSecureModeEnabled()) {
            exoPlayerActivity.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
            val isScreenCasting = checkForScreenCast()
            if (isScreenCasting) return
        }

        updateLayoutForOrientation()

        // With a phone number on file, both phone and email are shown on two lines through HTML;
        // otherwise only the email is shown.
        if (!isSample) {
            var watermarkText = getPreferences().getUserField("phone")
            if (watermarkText.isEmpty()) {
                watermarkView!!.text = getPreferences().getUserEmail()
            } else {
                watermarkText =
                    "<p>" + watermarkText + "<br>" + getPreferences().getUserEmail() + "</p>"
                watermarkView!!.text = Html.fromHtml(watermarkText)
            }
        }

        val isPortrait = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        // Next/previous appear only for non-live course items that are downloaded, or whose course
        // type AppUtils treats as untracked.
        val showNextPrev = isCourseItem && !isLiveSession
                && (isDownloaded || isItemDownloaded || AppUtils.isUntrackedCourseType(courseType))
        // The next button reads "complete and continue" only while this item still counts toward
        // progress; otherwise it just moves to the next item.
        val completeTxt = if (!isCompleted && !isSample && !AppUtils.isUntrackedCourseType(courseType)) {
            getAppLevel().getLocalizedString(
                R.string.complete_and_continue, "complete_and_continue"
            )
        } else getAppLevel().getLocalizedString(
            R.string.next_item, "next_item"
        )
        playerView!!.setPlayerEventsListener(
            this, isPortrait, showNextPrev, isVideoLink,
            itemTitle, isAudio, hasCaptions
        )
        playerView!!.setPortraitMode(isPortrait)
        playerView!!.setNextPrevButtonLabel(
            completeTxt,
            getAppLevel().getLocalizedString(R.string.prev_item, "prev_item")
        )

        // Without a course there is nothing to navigate to. Samples keep their buttons only when
        // INDEX is first, last or disable.
        if (courseId.isEmpty()) {
            playerView!!.hideNextPrevious()
        } else {
            when (itemIndex) {
                "first" -> {
                    playerView!!.disablePrevious()
                }
                "last" -> {
                    playerView!!.disableNext()
                }
                "disable" -> {
                    playerView!!.disablePrevious()
                    playerView!!.disableNext()
                }
                else -> {
                    if (isSample) {
                        playerView!!.hideNextPrevious()
                    }
                }
            }
        }

        // Non-course items, and items without discussion when the app is landscape-only, are
        // locked to landscape and lose the orientation toggle.
        if (!isCourseItem || (!allowDiscussion && AppConfig.getInstance().isLandscapeOnly())) {
            exoPlayerActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            playerView!!.hideOrientationToggle()
        }

        // Restores what saveState stored in the activity's saved bundle. A fresh launch instead
        // starts from default track parameters.
        val state = exoPlayerActivity.savedState
        if (state != null) {
            trackSelectionParameters = state.getBundle("track_selection_parameters")
                ?.let { com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters.CREATOR.fromBundle(it) }
            autoPlay = state.getBoolean("auto_play")
            windowIndex = state.getInt("item_index")
            playbackPositionSaved = state.getLong("position")
            val loaderState = state.getBundle("server_side_ads_loader_state")
            if (loaderState != null) {
                serverSideAdsLoaderState = ImaServerSideAdInsertionMediaSource.AdsLoader.State.CREATOR.fromBundle(loaderState)
            }
        } else {
            trackSelectionParameters = com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder(requireContext()).build()
        }

        // A position of 0 (fresh, or restored at the start) switches to the no-resume state, so
        // preparePlayer does not seek.
        if (playbackPositionSaved == 0L) resetPlaybackState()

        // Forced after the restore, so a restored paused state still starts playing.
        autoPlay = true

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Video Player Screen")
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_ID,
            getPreferences().getUserEmail()
        )
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
        scaleDetector = ScaleGestureDetector(requireContext(), PinchZoomListener(this))
        // The listener returns false, so touches still reach the player view's controls after the
        // pinch detector sees them.
        binding.playerView.setOnTouchListener { _, event ->
            if (event != null) scaleDetector!!.onTouchEvent(event)
            false
        }
    }

    fun updatePictureInPicture() {
        // Picture-in-picture mode is only checked above API level 24; in it the controller is
        // hidden.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) return
        if (exoPlayerActivity.isInPictureInPictureMode) {
            playerView?.hideController()
        }
    }

    /**
     * Portrait gives the container the 16:9 height from videoHeight and hides the status bar.
     * Landscape fills the screen and hides both the system bars and the action bar.
     */
    fun updateLayoutForOrientation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exoPlayerActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            playerContainer!!.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    videoHeight
                )
            playerView!!.setPortraitMode(true)
            playerView!!.setControllerViewForPortrait()
        } else {
            playerContainer!!.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            playerView!!.setPortraitMode(false)
            playerView!!.setControllerViewForLandscape()
            exoPlayerActivity.hideSystemBarsAndHideActionBar()
        }
    }

    /**
     * Reads the live player's parameters, index and position first, so the bundle holds current
     * values and not those from the last release.
     */
    fun saveState(outState: Bundle) {
        saveTrackParameters()
        savePlayerState()
        outState.putBundle(
            "track_selection_parameters",
            trackSelectionParameters!!.toBundle()
        )
        outState.putBoolean("auto_play", autoPlay)
        outState.putInt("item_index", windowIndex)
        outState.putLong("position", playbackPositionSaved)
        serverSideAdsLoaderState?.let { adsLoaderState ->
            outState.putBundle("server_side_ads_loader_state", adsLoaderState.toBundle())
        }
    }

    private fun saveTrackParameters() {
        player?.let { player ->
            trackSelectionParameters = player.trackSelectionParameters as com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters
        }
    }

    /**
     * contentPosition can be negative, so it is clamped at 0 before being stored as the resume
     * point.
     */
    private fun savePlayerState() {
        player?.let { player ->
            autoPlay = player.playWhenReady
            windowIndex = player.currentMediaItemIndex
            playbackPositionSaved = Math.max(0, player.contentPosition)
        }
    }

    /**
     * Releases the player and ads, then returns to the no-resume state only if no position was
     * saved.
     */
    fun resetPlayer() {
        releasePlayer()
        releaseAds()
        if (playbackPositionSaved == 0L) resetPlaybackState()
    }

    /**
     * The order matters: track parameters and position are read before release, and the
     * server-side loader's state is captured from its release() so the next loader or saveState
     * can reuse it.
     */
    fun releasePlayer() {
        if (player != null) {
            saveTrackParameters()
            savePlayerState()
            if (serverSideAdsLoader != null) {
                serverSideAdsLoaderState = serverSideAdsLoader?.release()
            }
            serverSideAdsLoader = null
            player!!.release()
            player = null
            playerView!!.setPlayer(null)
            mediaItems = emptyList()
        }
        // The client-side ads loader is only detached here, not released, so the next player can
        // reuse it.
        if (adsLoader != null) {
            adsLoader?.setPlayer(null)
        } else {
            if (playerView?.adViewGroup != null) {
                playerView?.adViewGroup?.removeAllViews()
            }
        }
    }

    /**
     * Returns false when the intent carried an error or produced no media items. When a player
     * already exists it is reused, and only the seek, items and prepare are applied again.
     */
    fun preparePlayer(): Boolean {
        if (hasError) return false
        val newCaptionsSelected = captionFilters != null && hasCaptions
        if (player == null) {
            val intent = requireActivity().intent
            // Subtitle extras are written to the activity intent, or removed from it, before
            // getMediaItems reads that intent.
            if (newCaptionsSelected && selectedCaptionUrl.isNotEmpty()) {
                intent.putExtra("subtitle_uri", selectedCaptionUrl)
                intent.putExtra("subtitle_mime_type", "text/vtt")
                intent.putExtra("subtitle_language", "en")
            } else {
                if (intent.hasExtra("subtitle_uri")) {
                    intent.removeExtra("subtitle_uri")
                    intent.removeExtra("subtitle_mime_type")
                    intent.removeExtra("subtitle_language")
                }
            }

            mediaItems = getMediaItems(intent)

            // An empty list means getMediaItems either showed an error and finished the activity,
            // or is waiting for a storage permission answer.
            if (mediaItems!!.isEmpty()) {
                return false
            }

            val preferExtensionDecoders = intent.getBooleanExtra(
                "prefer_extension_decoders", false
            )
            val renderersFactory = ExoUtil.buildRenderersFactory(requireContext(), preferExtensionDecoders)
            trackSelector = com.google.android.exoplayer2.trackselection.DefaultTrackSelector(requireContext())
            tracksInfo = Tracks.EMPTY
            // Seek forward and back move 10 seconds. createAdsLoaderBuilder also builds the
            // server-side ads loader as part of this call.
            player = ExoPlayer.Builder(requireContext())
                .setRenderersFactory(renderersFactory)
                .setMediaSourceFactory(createAdsLoaderBuilder())
                .setTrackSelector(trackSelector!!)
                .setSeekForwardIncrementMs(10000L)
                .setSeekBackIncrementMs(10000L)
                .build()
            // Re-applies the parameters kept from the previous player, so a quality limit survives
            // caption or quality rebuilds.
            player!!.setTrackSelectionParameters(trackSelectionParameters!!)
            player!!.addListener(PlayerEventListener())
            player!!.addAnalyticsListener(com.google.android.exoplayer2.util.EventLogger(trackSelector))
            player!!.setAudioAttributes(com.google.android.exoplayer2.audio.AudioAttributes.DEFAULT, true)
            player!!.setPlayWhenReady(autoPlay)
            playerView!!.setPlayer(player)
            // The server-side loader is built before the player exists, so it is bound to the
            // player only here.
            serverSideAdsLoader?.let { loader ->
                player?.let { loader.setPlayer(it) }
            }
        }

        // -1 means no saved item index to resume from
        val haveStartPosition = windowIndex != -1
        // The seek comes before setMediaItems, and resetPosition is false in that case, so the
        // player keeps the requested index and position.
        if (haveStartPosition) {
            player!!.seekTo(windowIndex, playbackPositionSaved)
        }
        player!!.setMediaItems(mediaItems!!, !haveStartPosition)
        player!!.prepare()
        updatePictureInPicture()
        return true
    }

    /**
     * Does nothing for samples, reader launches or when already running. Progress ticks come every
     * 60 seconds after a 60-second delay. When watermarking is allowed, the watermark first moves
     * after 15 seconds and then once per watermarkPeriod.
     */
    fun startWatchTimers() {
        if (isSample || watchTimerRunning || itemType.equals(
                "fromReader",
                true
            )
        ) return
        // Standalone videos need a server video session before their minute ticks post time to it.
        if (!isCourseItem && !isLiveSession) createVideoSession()
        watchTimerRunning = true
        // New Timer and TimerTask objects every start, because a cancelled Timer or an already
        // scheduled task cannot be scheduled again.
        watchTimer = Timer()
        lastTickTime = System.currentTimeMillis()
        createProgressTask()
        watchTimer!!.schedule(watchTask, 60000L, 60000L)
        if (allowWatermark) {
            watermarkTimer = Timer()
            createWatermarkTask()
            watermarkTimer!!.schedule(
                watermarkTask,
                15000L,
                watermarkPeriod.toLong()
            )
        }
    }

    /**
     * Clears the running flag before the sample check, so startWatchTimers can run again later
     * even when nothing was cancelled.
     */
    fun stopWatchTimers() {
        watchTimerRunning = false
        if (isSample || itemType.equals("fromReader", true)) return
        if (watchTimer != null) {
            watchTimer!!.cancel()
            watchTimer = null
        }
        if (watermarkTimer != null) {
            watermarkTimer?.cancel()
            watermarkTimer = null
        }
    }

    /**
     * Posts the session on an AsyncTask thread, with an empty pubId. Network and state failures
     * are only logged.
     */
    private fun createVideoSession() {
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg voids: Void?): Void? {
                val params = HashMap<String, String>()
                params["videoId"] = itemId
                params["videoTitle"] = itemTitle!!
                params["videoType"] = itemType!!
                params["pubId"] = ""
                try {
                    ApiClient.post("users/videoSession/create", params)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return null
            }
        }.execute(null, null, null)
    }

    /**
     * windowIndex -1 is what preparePlayer checks to skip seeking, so the position value set here
     * is not used for a seek.
     */
    fun resetPlaybackState() {
        autoPlay = true
        windowIndex = -1
        playbackPositionSaved = -9223372036854775807L
    }

    /**
     * Sends the seconds since the last tick. For example, stopping 25 seconds after a tick posts
     * 25 with the current position. It only sends for a running, unfinished, non-sample course
     * item with a player. The post runs on the thread pool.
     */
    fun reportWatchTime() {
        if (watchTimerRunning && !isSample && !itemFinished && player != null && courseId.isNotEmpty()) {
            val seekTime = player!!.currentPosition / 1000
            val watchTime = ((System.currentTimeMillis() - lastTickTime) / 1000).toInt()

            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg params: Void?): Void? {
                    updateWatchTime(watchTime, seekTime)
                    return null
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null)
        }
    }

    /**
     * Runs off the main thread. Online, it posts the time and then, while remaining time is
     * tracked, adjusts it or checks for expiry. Offline, it stores the watch time locally,
     * subtracts it, and checks for expiry once nothing is left.
     */
    private fun updateWatchTime(watchTime: Int, seekTime: Long) {
        if (courseId.isEmpty()) return
        try {
            // A live class item id, when present, takes the place of the item id in every report.
            val itemId =
                if (liveClassItemId.isNullOrEmpty()) this.itemId else liveClassItemId!!
            if (AppUtils.isNetworkAvailable(requireContext())) {
                apiParams["itemId"] = itemId
                apiParams["videoSeekTime"] = seekTime.toString()
                apiParams["time"] = watchTime.toString()
                apiParams["apiVersion"] = "2"
                val response =
                    ApiClient.post("/courses/" + courseId + "/time/update", apiParams)
                if (!pendingTimeUpdate) return
                // A failed request still counts the time locally: 300 remaining minus 60 watched
                // leaves 240.
                if (response!!.statusCode != 200) {
                    remainingTime = (remainingTime ?: 0) - watchTime
                    return
                }
                val responseBody = response.response
                // A server-supplied timeRemaining replaces the local count. It is stored and
                // checked for expiry on the UI thread.
                if (responseBody.contains("timeRemaining")) {
                    remainingTime = JSONObject(response.response).getInt("timeRemaining")
                    getPreferences()
                        .setCourseTimeRemaining(courseId, remainingTime ?: 0, false)
                    exoPlayerActivity.runOnUiThread { showCourseExpired() }
                    return
                }
                remainingTime = (remainingTime ?: 0) - watchTime
            } else {
                // Offline: keep watch time locally
                getPreferences().saveItemWatchTime(
                    courseId, itemId, seekTime,
                    watchTime
                )
                // Samples never add to the course's total watch time.
                if (!isSample) {
                    getPreferences().addCourseWatchTime(courseId, watchTime)
                }
                if (!pendingTimeUpdate) return
                remainingTime = (remainingTime ?: 0) - watchTime
                getPreferences()
                    .setCourseTimeRemaining(courseId, remainingTime ?: 0, false)
                // Expiry is shown once the remaining time reaches 0 or below; for example 40
                // remaining minus 60 watched gives -20.
                val timeLeft = remainingTime ?: return
                if (timeLeft > 0) {
                    return
                }
                exoPlayerActivity.runOnUiThread { showCourseExpired() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onStart() {
        super.onStart()
        // After an outside display was detected, the player is never prepared again in this
        // fragment.
        if (externalDisplayDetected) {
            return
        }
        // Above API level 23 the player is built in onStart, so it keeps playing while visible in
        // multi-window; older levels build it in onResume.
        if (Util.SDK_INT > 23) {
            preparePlayer()
            playerView?.onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (externalDisplayDetected) {
            return
        }
        // The screen-cast check repeats on every resume, because a display can be attached while
        // the activity is in the background.
        if (getAppLevel().isSecureModeEnabled()) {
            val isScreenCasting = checkForScreenCast()
            if (isScreenCasting) {
                if (player != null) player!!.stop()
                return
            }
        }
        // Also covers the case where onStart could not build a player.
        if (Util.SDK_INT <= 23 || player == null) {
            preparePlayer()
            playerView?.onResume()
        }
        if (isLiveSession) return
        if (isCourseItem) {
            // Loads the course's stored remaining time. A stored value turns on expiry tracking
            // for this session.
            remainingTime = getPreferences().getCourseTimeRemaining(courseId)
            if (remainingTime != null) pendingTimeUpdate = true
            // A rebuilt player starts at normal speed, so a chosen speed is applied again.
            if (speedChanged) onSpeedSelected(playbackSpeed)
        }
        startWatchTimers()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Reports unreported time first, while the player and timers still exist. The release happens
     * at the point in the sequence that matches where preparePlayer ran for this API level. If
     * remaining time was tracked and the course is now expired, the count is saved and the courses
     * list is flagged for reload.
     */
    override fun onStop() {
        super.onStop()
        reportWatchTime()
        val sdkInt = Util.SDK_INT
        if (sdkInt <= 23) {
            playerView?.onPause()
            releasePlayer()
        }
        if (!isLiveSession) {
            if (isCourseItem) {
                if (pendingTimeUpdate && remainingTime != null) {
                    pendingTimeUpdate = false
                    if (AppUtils.isCourseExpired(requireContext(), courseId, remainingTime ?: 0)) {
                        getPreferences()
                            .setCourseTimeRemaining(courseId, remainingTime ?: 0, false)
                        MyCoursesFragment.reloadCourses = true
                    }
                }
            }
            stopWatchTimers()
        }
        if (sdkInt > 23) {
            playerView?.onPause()
            releasePlayer()
        }
        // Lets the screen turn off again once the player is no longer visible.
        exoPlayerActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun onPlaybackEnded() {
    }

    /**
     * For an item that still counts toward progress: online, it starts a completion request and
     * returns, leaving the finish to onItemCompleted. Offline, it marks the item complete locally
     * and broadcasts next with the next item enabled. Items that are already complete, samples or
     * untracked go straight to the next item, unless launched from a notification.
     */
    override fun onNextClicked() {
        val itemId =
            if (liveClassItemId.isNullOrEmpty()) this.itemId else liveClassItemId!!
        if (!isCompleted && !isSample && !AppUtils.isUntrackedCourseType(courseType)) {
            // Despite its name, this is the seconds since the last watch tick, not a playback
            // position.
            val seekTime = if (watchTimerRunning) {
                ((System.currentTimeMillis() - lastTickTime) / 1000)
            } else 0L
            if (AppUtils.isNetworkAvailable(requireContext())) {
                lastTickTime = System.currentTimeMillis()
                if (progressTask != null) {
                    progressTask?.cancel(true)
                }
                progressTask = MarkCompletedTask(
                    this, requireContext(), courseId, itemId,
                    seekTime
                )
                progressTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                return
            } else if (forceVideoCompletion && videoDuration > 0) {
                var timeWatched = getPreferences()
                    .getItemWatchTime(courseId, itemId) + seekTime.toInt()
                timeWatched =
                    if (timeWatched > videoDuration) 100 else (timeWatched * 100 / videoDuration)
                if (timeWatched < 86) {
                    val message = getString(R.string.fore_video_completion_message)
                    showToast(message)
                    return
                }
            }
            itemFinished = true
            // Saves the current playback position together with the unreported seconds before
            // marking completion.
            if (seekTime > 0 && player != null) {
                val seekTime1 = player!!.currentPosition / 1000
                getPreferences().saveItemWatchTime(
                    courseId, itemId,
                    seekTime1, seekTime.toInt()
                )
            }
            stopWatchTimers()
            releasePlayer()
            getPreferences()
                .updateItemCompletion(courseId, itemId, seekTime.toInt(), true)
            broadcastItemAction(itemId, "next", true)
        } else {
            if (fromNotification) {
                finishPlayback()
                return
            }
            broadcastItemAction(itemId, "next", false)
            stopWatchTimers()
            releasePlayer()
        }
        exoPlayerActivity.finish()
    }

    /**
     * Sends a local broadcast naming the current item and the direction. enableNextItem tells the
     * receiver whether this item was just completed.
     */
    private fun broadcastItemAction(
        currentItemId: String, action: String,
        enableNextItem: Boolean
    ) {
        val intent = Intent("OPEN_COURSE_ITEM").apply {
            putExtra("CURRENT_ITEM_ID", currentItemId)
            putExtra("ACTION", action)
            putExtra("ENABLE_NEXT_ITEM", enableNextItem)
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * The next-item callback from the next/previous dialog follows the same path as the next
     * button.
     */
    override fun onNextItem() {
        onNextClicked()
    }

    /**
     * Sends a previous-item broadcast without marking anything complete, stops timers, releases
     * the player and closes the activity. Notification launches go to finishPlayback instead.
     */
    override fun onPrevItem() {
        if (fromNotification) {
            finishPlayback()
            return
        }
        val itemId =
            if (liveClassItemId.isNullOrEmpty()) this.itemId else liveClassItemId!!
        broadcastItemAction(itemId, "prev", false)
        stopWatchTimers()
        releasePlayer()
        exoPlayerActivity.finish()

    }

    override fun onBackClicked() {
        finishPlayback()
    }

    override fun onPrevClicked() {
        onPrevItem()
    }

    override fun onPipClicked() {
        exoPlayerActivity.enterPipMode()
    }

    override fun onSpeedClicked() {
        val speedBottomSheetDialog = VideoSpeedBottomSheet()
        speedBottomSheetDialog.setSpeedListener(this)
        speedBottomSheetDialog.setCurrentSpeed(playbackSpeed)
        speedBottomSheetDialog.show(childFragmentManager, speedBottomSheetDialog.tag)
    }

    /**
     * Ignored while no player exists, so a speed picked during a rebuild is not remembered.
     */
    override fun onSpeedSelected(currentSpeed: Float) {
        if (player == null) return
        playbackSpeed = currentSpeed
        val parameters = PlaybackParameters(currentSpeed, 1f)
        player!!.setPlaybackParameters(parameters)
        speedChanged = true
    }

    override fun onNoInternet() {
        Toast.makeText(
            requireContext(), getAppLevel().getLocalizedString(
                R.string.no_internet_connection2,
                "no_internet_connection2"
            ), Toast.LENGTH_SHORT
        ).show()
    }

    override fun onMoreOptionsClicked(specttala: Boolean, disablePip: Boolean) {
        val ddp = PlayerOptionsDialog.newInstance(specttala, disablePip)
        ddp.show(childFragmentManager, ddp.tag)
    }

    /**
     * Runs once per fragment, and only for streams without a VIDEO_FILES map. It collects every
     * format that reports a bitrate and needs at least two. The bitrates are then sorted ascending
     * and each one is labelled by its index: 300k, 800k and 1500k become low, medium and high.
     */
    private fun buildQualityOptions() {
        if (hasVideoFiles || player == null || bitRates.size > 0 || qualityOptionsBuilt) return
        val currentMappedTrackInfo = player!!.currentTrackGroups
        val videoTrackGroups: MutableList<Format> = ArrayList()
        for (groupIndex in 0 until currentMappedTrackInfo.length) {
            val trackGroups = currentMappedTrackInfo
                .get(groupIndex)
            for (trackIndex in 0 until trackGroups.length) {
                val format = trackGroups.getFormat(trackIndex)
                // -1 means the format has no bitrate
                if (format.bitrate != -1) {
                    videoTrackGroups.add(format)
                }
            }
        }
        // With at most one bitrate there is no choice to offer. qualityOptionsBuilt stays false,
        // so the next dialog opening tries again.
        if (videoTrackGroups.size <= 1) return
        val size = videoTrackGroups.size
        for (i in 0 until size) {
            val format = videoTrackGroups[i]
            bitRates.add(format.bitrate)
        }
        if (bitRates.size > 1) {
            Collections.sort(bitRates)
            for (i in bitRates.indices) {
                val filtersEntity = FiltersEntity()
                filtersEntity.label = qualityLabel(i)
                filtersEntity.setChecked(false)
                qualityFilters!!.add(filtersEntity)
            }
        }
        qualityOptionsBuilt = true
    }

    /**
     * Only the first four indexes get a label; a fifth bitrate or beyond gets a null label.
     */
    private fun qualityLabel(index: Int): String? {
        return when (index) {
            0 -> getAppLevel()
                .getLocalizedString(R.string.low, "low")
            1 -> getAppLevel()
                .getLocalizedString(R.string.medium, "medium")
            2 -> getAppLevel()
                .getLocalizedString(R.string.high, "high")
            3 -> getAppLevel().getLocalizedString(R.string.hd, "hd")
            else -> null
        }
    }

    override fun onFullscreenClicked() {
        // Flips between sensor landscape and portrait based on the current orientation.
        exoPlayerActivity.requestedOrientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Passes the current caption label and the full caption list to the sheet, which reports back
     * through onCaptionSelected.
     */
    override fun onCaptionsClicked() {
        val captionsBottomSheetDialog = CaptionsSheet()
        val args = Bundle()
        args.putString("CAPTION", selectedCaption)
        args.putSerializable("CAPTIONS", captionFilters)
        captionsBottomSheetDialog.arguments = args
        captionsBottomSheetDialog.setCaptionListener(this)
        captionsBottomSheetDialog.show(childFragmentManager, captionsBottomSheetDialog.tag)
    }

    override fun onOptionClicked() {
    }

    override fun onDismissed() {
    }

    /**
     * Ignored for downloaded items, when no player or caption list exists, and when the same label
     * is chosen again. Otherwise it rebuilds the player with the new caption URL, or with none for
     * the turn-off entry, and seeks back to the old position.
     */
    override fun onCaptionSelected(caption: FiltersEntity, newCaptionChecked: Boolean) {
        if (isDownloaded || isItemDownloaded) return
        if (player == null) return
        if (captionFilters == null) return
        val lang = caption.label
        if (selectedCaption.equals(lang, true)) return
        selectedCaption = lang
        selectedCaptionUrl = caption.languageKey
        val oldPlayerPos = player!!.currentPosition
        releasePlayer()
        hasCaptions = newCaptionChecked
        playerView!!.setCaptionsEnabled(hasCaptions)
        preparePlayer()
        player!!.seekTo(oldPlayerPos)
    }

    /**
     * With a VIDEO_FILES map, the chosen URL becomes the intent data and the player is rebuilt at
     * the old position. Otherwise the label is matched against the localized quality names and
     * only the track-selection limits change. An unknown label changes nothing.
     */
    override fun onQualitySelected(item: FiltersEntity) {
        if (isDownloaded || isItemDownloaded) return
        val label = item.label
        if (selectedQuality.equals(label, true)) return
        if (player == null) return
        selectedQuality = label
        if (hasVideoFiles) {
            val oldPlayerPos = player!!.currentPosition
            releasePlayer()
            val videoUri = Uri.parse(item.languageKey)
            exoPlayerActivity.intent.data = videoUri
            preparePlayer()
            player!!.seekTo(oldPlayerPos)
            return
        }
        val trackSelectionParametersBuilder: TrackSelectionParameters.Builder
        if (label.equals(
                getAppLevel()
                    .getLocalizedString(R.string.low, "low"), true
            )
        ) {
            // Low forces the lowest bitrate. Medium caps the bitrate at the second sorted value.
            // HD forces the highest supported bitrate.
            trackSelectionParametersBuilder = player!!.trackSelectionParameters.buildUpon().setForceLowestBitrate(true)
        } else if (label.equals(
                getAppLevel().getLocalizedString(R.string.high, "high"), true
            )
        ) {
            // With exactly three bitrates, "high" selects the highest available
            trackSelectionParametersBuilder = if (bitRates.size != 3) {
                player!!.trackSelectionParameters.buildUpon().setMaxVideoBitrate(bitRates[2])
            } else {
                player!!.trackSelectionParameters.buildUpon().setForceHighestSupportedBitrate(true)
            }
        } else if (label.equals(
                getAppLevel().getLocalizedString(R.string.medium, "medium"), true
            )
        ) {
            trackSelectionParametersBuilder = player!!.trackSelectionParameters.buildUpon().setMaxVideoBitrate(bitRates[1])
        } else if (label.equals(
                getAppLevel().getLocalizedString(R.string.hd, "hd"), true
            )
        ) {
            trackSelectionParametersBuilder = player!!.trackSelectionParameters.buildUpon().setForceHighestSupportedBitrate(true)
        } else return
        player!!.setTrackSelectionParameters(trackSelectionParametersBuilder.build())


    }

    override fun onError(error: String?) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show()
    }

    /**
     * Connects player state to watch tracking: a ready player starts or stops the timers according
     * to autoPlay, and an ended player reports its final interval and stops the timers.
     */
    inner class PlayerEventListener : com.google.android.exoplayer2.Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // 4: ended, 3: ready
            if (playbackState == 4) {
                onPlaybackEnded()
                getPlayerView()?.hideController()
            }

            if (playbackState == 3 && !isLiveSessionFlag()) {
                if (autoPlay) {
                    startWatchTimers()
                } else {
                    reportWatchTime()
                    stopWatchTimers()
                }
            }
            // Reports and stops only when the timers were running, so a stream that ends before
            // starting never posts time.
            if (playbackState == 4 && watchTimerRunning && !isLiveSessionFlag()) {
                reportWatchTime()
                stopWatchTimers()
            }
            updatePictureInPicture()
        }

        /**
         * On falling behind the live window, the player returns to the default position and
         * prepares again; any other error only refreshes the picture-in-picture state.
         */
        override fun onPlayerError(e: PlaybackException) {
            // 1002: playback fell behind the live window
            if (e.errorCode == 1002) {
                if (getPlayer() != null) {
                    getPlayer()?.seekToDefaultPosition()
                    getPlayer()?.prepare()
                }
            } else {
                updatePictureInPicture()
                onPlaybackEnded()
            }
        }

        /**
         * Skips repeated reports of the same Tracks instance. Otherwise it checks the two track
         * types behind the unsupported-video and unsupported-audio messages, and a toast appears
         * for each type present but unsupported.
         */
        override fun onTracksChanged(i: Tracks) {
            updatePictureInPicture()
            if (i === tracksInfo) {
                return
            }
            if (!i.isTypeSupportedOrEmpty(2, true)) {
                showErrorMessage(R.string.error_unsupported_video)
            }
            if (!i.isTypeSupportedOrEmpty(1, true)) {
                showErrorMessage(R.string.error_unsupported_audio)
            }
            tracksInfo = i
        }
    }

    /**
     * The audio view is shown only for audio items but is hidden for every item.
     */
    fun showLoading() {
        if (isAudio) binding.audioView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        binding.audioView.visibility = View.GONE
    }

    fun showErrorMessage(messageId: Int) {
        val toastText = getString(messageId)
        showToast(toastText)
    }

    /**
     * Turns decoder setup failures into specific messages: decoder query failure, no secure
     * decoder, no decoder for the MIME type, or a named decoder that failed to start. Every other
     * error gets the generic text.
     */
    inner class PlayerErrorMessageProvider : com.google.android.exoplayer2.util.ErrorMessageProvider<PlaybackException> {
        override fun getErrorMessage(e: PlaybackException): Pair<Int, String> {
            var errorMessage = getString(R.string.error_generic)
            val cause = e.cause
            if (cause is MediaCodecRenderer.DecoderInitializationException) {
                val decoderInitializationException = cause
                if (decoderInitializationException.codecInfo == null) {
                    errorMessage =
                        if (decoderInitializationException.cause is MediaCodecUtil.DecoderQueryException) {
                            getString(R.string.error_querying_decoders)
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            getString(
                                R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType
                            )
                        } else {
                            getString(R.string.error_no_decoder, decoderInitializationException.mimeType)
                        }
                } else {
                    errorMessage = getString(
                        R.string.error_instantiating_decoder,
                        decoderInitializationException.codecInfo!!.name
                    )
                }
            }
            return Pair.create(0, errorMessage)
        }
    }

    /**
     * resumeControls and lockControls are a pair: locking shows the audio loading view and turns
     * the controller off; resuming hides that view and turns the controller back on.
     */
    fun resumeControls() {
        hideLoading()
        playerView?.setUseController(true)
        playerView?.showController()
    }

    fun lockControls() {
        showLoading()
        playerView?.hideControllerNow()
        playerView?.setUseController(false)
    }

    /**
     * Completion callback. Reports for another item (compared case-insensitively) are ignored. For
     * the current item it stops timers, then either opens the course contents screen (notification
     * launch) or marks the item complete and broadcasts next. Either way it closes the player.
     */
    override fun onItemCompleted(currentItemName: String?, itemId: String) {
        val currentItemId =
            if (liveClassItemId.isNullOrEmpty()) this.itemId else liveClassItemId!!
        if (!itemId.equals(currentItemId, true)) return
        itemFinished = true
        stopWatchTimers()
        if (fromNotification) {
            if (AppUtils.shouldOpenCourseToc(requireContext())) openCourseToc()
        } else {
            releasePlayer()
            getPreferences().markItemCompleted(
                courseId,
                currentItemId
            )
            broadcastItemAction(currentItemId, "next", true)
        }
        exoPlayerActivity.finish()
    }

    /**
     * Handles the storage permission that getMediaItems may request. Only the first result is
     * read; a grant retries preparePlayer, and a denial closes the player.
     */
    fun onPermissionResult(grantResults: IntArray) {
        if (grantResults.isEmpty()) return
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayer()
        } else {
            showErrorMessage(R.string.storage_permission_denied)
            exoPlayerActivity.finish()
        }
    }

    /**
     * Builds a server-side ads loader from any saved loader state, wraps a plain media source
     * factory with it, and returns a factory that also supports client-side ads through
     * getAdsLoader with the player view as the ad overlay.
     */
    private fun createAdsLoaderBuilder(): MediaSource.Factory {
        val adsLoaderBuilder = ImaServerSideAdInsertionMediaSource.AdsLoader.Builder(requireContext(), playerView!!)
        serverSideAdsLoaderState?.let { adsLoaderBuilder.setAdsLoaderState(it) }
        serverSideAdsLoader = adsLoaderBuilder.build()
        val adsMediaSourceFactory = ImaServerSideAdInsertionMediaSource.Factory(serverSideAdsLoader!!, com.google.android.exoplayer2.source.DefaultMediaSourceFactory(dataSourceFactory!!))
        return com.google.android.exoplayer2.source.DefaultMediaSourceFactory(dataSourceFactory!!)
            .setAdsLoaderProvider { adsConfiguration -> getAdsLoader(adsConfiguration) }
            .setAdViewProvider(playerView)
            .setServerSideAdInsertionMediaSourceFactory(adsMediaSourceFactory)
    }

    /**
     * Creates the client-side loader on first use and always binds it to the current player, since
     * the loader outlives player rebuilds.
     */
    private fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): com.google.android.exoplayer2.source.ads.AdsLoader? {
        if (adsLoader == null) {
            adsLoader = com.google.android.exoplayer2.ext.ima.ImaAdsLoader.Builder(requireContext()).build()
        }
        adsLoader!!.setPlayer(player)
        return adsLoader
    }

    /**
     * Called from onDestroy and resetPlayer. It releases the client-side loader and clears any ad
     * views left on the player view.
     */
    private fun releaseAds() {
        if (adsLoader != null) {
            adsLoader?.release()
            adsLoader = null
            if (playerView!!.adViewGroup != null) {
                playerView!!.adViewGroup!!.removeAllViews()
            }
        }
    }

    /**
     * Accepts only the two view actions. For each item it checks cleartext permission, possibly
     * requests storage permission, and checks DRM support. The first failure shows its message and
     * closes the activity; a permission request returns an empty list without closing.
     */
    fun getMediaItems(intent: Intent): List<MediaItem> {
        val action = intent.action
        if ("com.google.android.exoplayer.demo.action.VIEW_LIST" == action
            || "com.google.android.exoplayer.demo.action.VIEW" == action
        ) {
            val downloadTracker = ExoUtil.getDownloadTracker(requireContext())
            val mediaItems = createMediaItems(intent, downloadTracker)
            var errorMessageId: Int? = null
            for (mediaItem in mediaItems) {
                if (!Util.checkCleartextTrafficPermitted(mediaItem)) {
                    errorMessageId = R.string.error_cleartext_not_permitted
                    break
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Util.maybeRequestReadExternalStoragePermission(
                        exoPlayerActivity, mediaItem
                    )
                ) {
                    return emptyList()
                }
                // Every item built from the intent is expected to have a local configuration; the
                // DRM checks only apply to items with a DRM configuration.
                val drmConfiguration = mediaItem.localConfiguration!!.drmConfiguration
                if (drmConfiguration != null) {
                    if (Util.SDK_INT < 18) {
                        errorMessageId = R.string.error_drm_unsupported_before_api_18
                        break
                    }
                    if (!com.google.android.exoplayer2.drm.FrameworkMediaDrm.isCryptoSchemeSupported(drmConfiguration.scheme)) {
                        errorMessageId = R.string.error_drm_unsupported_scheme
                        break
                    }
                }
            }
            if (errorMessageId == null) return mediaItems
            showErrorMessage(errorMessageId)
        } else {
            val message = getString(R.string.unexpected_intent_action, action)
            showToast(message)
        }
        exoPlayerActivity.finish()
        return emptyList()
    }

    /**
     * Replaces each item that has a stored download request with one built from that request. The
     * DRM configuration is kept, with the offline key set attached, so downloads play from the
     * stored copy.
     */
    fun createMediaItems(intent: Intent, downloadTracker: DownloadTracker): List<MediaItem> {
        val mediaItems = ArrayList<MediaItem>()
        for (item in IntentUtil.createMediaItemsFromIntent(intent)) {
            var mediaItem = item
            // Downloaded items play from their stored request
            val downloadRequest = downloadTracker.getDownloadRequest(mediaItem.localConfiguration!!.uri)
            if (downloadRequest != null) {
                val builder = mediaItem.buildUpon()
                builder.setMediaId(downloadRequest.id)
                    .setUri(downloadRequest.uri)
                    .setCustomCacheKey(downloadRequest.customCacheKey)
                    .setMimeType(downloadRequest.mimeType)
                    .setStreamKeys(downloadRequest.streamKeys)
                val drmConfiguration = mediaItem.localConfiguration!!.drmConfiguration
                if (drmConfiguration != null) {
                    builder.setDrmConfiguration(drmConfiguration.buildUpon().setKeySetId(downloadRequest.keySetId).build())
                }
                mediaItem = builder.build()
            }
            mediaItems.add(mediaItem)
        }
        return mediaItems
    }

    /**
     * Returns false when no player view is bound.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return playerView?.dispatchKeyEvent(event) ?: false
    }

    /**
     * Returns the live request map, not a copy.
     */
    fun getWatchParams(): HashMap<String, String> {
        return apiParams
    }

    fun getItemId(): String {
        return itemId
    }

    fun isCourseItemFlag(): Boolean {
        return isCourseItem
    }

    fun isLiveSessionFlag(): Boolean {
        return isLiveSession
    }

    fun getItemTitle(): String? {
        return itemTitle
    }

    fun getItemType(): String? {
        return itemType
    }

    /**
     * Called from the UI-thread part of each progress tick to start the next interval.
     */
    fun setLastTickTime(lastTickTime: Long) {
        this.lastTickTime = lastTickTime
    }

    /**
     * On the first opening with no quality chosen, it builds options from the stream and
     * preselects the one matching the playing bitrate. With sorted bitrates 300k, 800k and 1500k
     * and 800k playing, index 1, medium, is checked. Any failure is logged and no dialog is shown.
     */
    override fun showQualityDialog() {
        if (!isAdded || requireActivity().isFinishing) return
        try {
            val qualityDialog = VideoQualityDialog()
            val args = Bundle()
            if (selectedQuality.isEmpty() && player != null) {
                buildQualityOptions()
                val position = bitRates.indexOf(
                    player!!.videoFormat!!.bitrate
                )
                if (position >= 0 && qualityFilters!!.size >= position) {
                    selectedQuality = qualityFilters!![position].label
                    qualityFilters!![position].setChecked(true)
                }
            }
            args.putString("QUALITY", selectedQuality)
            args.putSerializable("QUALITY_URLS", qualityFilters)
            qualityDialog.arguments = args
            qualityDialog.setQualityListener(this)
            qualityDialog.show(childFragmentManager, qualityDialog.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Places the watermark at a random left margin within the left half of the screen. In portrait
     * the top margin is random within the first 160 pixels; in landscape it falls in a band around
     * mid-height. The watermark is hidden again after watermarkDuration.
     */
    fun showWatermarkAtRandomPosition() {
        val random = Random()
        val metrics = resources.displayMetrics
        val margin = random.nextInt(metrics.widthPixels / 2)
        var vmargin: Int
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            vmargin = random.nextInt(160)
        } else {
            // With a screen height of 1080, 540 - 200 = 340, so the top margin falls between 340
            // and 689. Any negative result becomes 10.
            vmargin = (((metrics.heightPixels / 2) - 200) + random.nextInt(350))
        }
        if (vmargin < 0) vmargin = 10
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(margin, vmargin, 0, 0)
        watermarkView!!.layoutParams = layoutParams
        watermarkView!!.visibility = View.VISIBLE
        Handler().postDelayed({ watermarkView!!.visibility = View.INVISIBLE }, watermarkDuration.toLong())
    }

    /**
     * Runs on the timer thread. The player position must be read on the main thread, so the tick
     * posts that read and waits on the latch. Course items then send 60 seconds with that
     * position; other items post 60 seconds to the video session. Every failure is only logged.
     */
    fun createProgressTask() {
        watchTask = object : TimerTask() {
            override fun run() {
                try {
                    if (exoPlayerActivity.isFinishing || player == null) return
                    var seekTime = 0L
                    val positionRead = CountDownLatch(1)
                    exoPlayerActivity.runOnUiThread {
                        try {
                            seekTime = (player?.currentPosition ?: 0L) / 1000
                            setLastTickTime(System.currentTimeMillis())
                        } finally {
                            // The latch is counted down in finally, so the timer thread never
                            // waits forever even if the read throws.
                            positionRead.countDown()
                        }
                    }
                    positionRead.await()
                    if (isCourseItemFlag()) {
                        updateWatchTime(60, seekTime)
                    } else {
                        apiParams["videoId"] = itemId
                        apiParams["time"] = "60"
                        try {
                            ApiClient.post("users/videoSession/time/update", apiParams)
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Each tick hands the move to the UI thread, and does nothing once the activity is finishing.
     */
    private fun createWatermarkTask() {
        watermarkTask = object : TimerTask() {
            override fun run() {
                try {
                    if (exoPlayerActivity.isFinishing) return
                    exoPlayerActivity.runOnUiThread { this@VideoPlayerFragment.showWatermarkAtRandomPosition() }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Scales the video frame with pinch gestures between 0.5 and 2.5 times and shows the zoom as a
     * percentage while the pinch lasts. The controller is hidden during the gesture.
     */
    class PinchZoomListener(private val fragment: VideoPlayerFragment) :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {

        private var zoomLevel: Float = 1.0f
        private var scaleDelta: Float = 0.0f

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            Log.d("TAG", "onScale: ")
            // Each step adds scaleFactor - 1 to the level: 1.0 with a factor of 1.1 becomes 1.1,
            // shown as 110%.
            scaleDelta = detector.scaleFactor - 1
            zoomLevel += scaleDelta
            // When the level is clamped, that step leaves the frame scale and the percentage text
            // as they were.
            if (zoomLevel < 0.5) {
                zoomLevel = 0.5f
            } else if (zoomLevel > 2.5) {
                zoomLevel = 2.5f
            } else {
                Log.d("onScale", "onScale: " + zoomLevel + " : " + detector.scaleFactor)
                fragment.binding.playerView.contentFrame?.scaleX = zoomLevel
                fragment.binding.playerView.contentFrame?.scaleY = zoomLevel
                val zoomPC = (zoomLevel * 100).toInt()
                fragment.binding.zoomText.text = "${zoomPC}%"
            }
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            Log.d("TAG", "onScaleBegin: ")
            fragment.binding.zoomText.visibility = View.VISIBLE
            fragment.getPlayerView()?.hideController()
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            fragment.binding.zoomText.visibility = View.GONE
            fragment.getPlayerView()?.showController()
        }

    }

    fun getPlayerView(): GraphyStyledPlayerView? {
        return playerView
    }

    fun getPlayer(): ExoPlayer? {
        return player
    }

    fun getScaleDetector(): ScaleGestureDetector? {
        return scaleDetector
    }

}
