/*
 * Shows live-session items in a RecyclerView in one of two item layouts and sends taps on them to
 * the matching screen. The adapter picks the vertical row holder or the horizontal card holder
 * from its three layout flags; onCreateViewHolder, onBindViewHolder and onViewRecycled all test
 * the same isCardLayout || isRowLayout condition, so they must stay in step or the casts fail.
 * Both holders read from the adapter's shared list, currency symbol, preferences and date format,
 * and keep the CountDownTimer returned by LiveSessionUiHelper so the adapter can cancel it on
 * recycle. Join taps either fetch a Zoom meeting and open the live class screen or open the
 * recorded stream in the player.
 */
package torvobex

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.TorvobexLiveSessionItemBinding
import app.databinding2.TorvobexLiveSessionItemVerticalBinding
import app.databinding2.ItemLoadingBinding
import app.util.AppPreferences
import app.util.AppUtils
import app.util.CourseApi
import app.util.GenUtil
import app.util.ImagePicker
import com.civilstaphimachal.courses.R
import com.community.activities.MessageActivity
import com.galridex.reader.activity.ExoPlayerActivity
import com.galridex.reader.activity.ZoomLiveClassActivity
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.home.livesessions.LiveSessionUiHelper
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity
import com.galridex.reader.home.livesessions.SessionStatus
import com.galridex.reader.models.LiveSessionModel
import com.galridex.reader.models.ZoomMeetingResponse
import errors.ApiError
import java.text.SimpleDateFormat

/**
 * The list is owned by the adapter once passed in: addItems appends to that same object, while
 * clearItems swaps in a new one.
 */
class LiveSessionsAdapter(
    val activity: BaseActivity,
    var list: ArrayList<LiveSessionModel>,
    private val isCardLayout: Boolean = false,
    private val isSingleColumn: Boolean = false,
    private val compact: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val tag = "TorvoBexLiveSessionItemAdapter"

    /**
     * Only these two view types exist; getItemViewType returns the loading type just for the final
     * position, and only while loading is true.
     */
    private val itemViewType = 1
    private val loadingViewType = 0
    private var loading: Boolean = false
    /**
     * Read by both holders through the adapter to decide whether paid items show their price
     * block.
     */
    val preferences = AppPreferences.getInstance(activity)
    /**
     * Default symbol for all prices: the organisation's currency code when the preferences have
     * one, otherwise the string resource; paid items replace it with the symbol for their own
     * currency.
     */
    val currencySymbol: String = AppPreferences.getInstance(activity).getOrgCurrencyCode() ?: activity.resources.getString(R.string.currency_symbol)

    /**
     * Shared by every holder to parse startTime, which is expected as an ISO timestamp with
     * milliseconds and a numeric zone offset, for example 2024-05-01T10:00:00.000+0530.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")

    /**
     * True only for a compact, non-card adapter: compact=true with isCardLayout=false gives true,
     * and any other combination gives false. Together with isCardLayout it chooses the row holder.
     */
    private val isRowLayout: Boolean = if (isCardLayout || !compact) {
        false
    } else {
        true
    }

    /**
     * Binds one session into the vertical layout. The joinMode flag switches the footer between
     * join or recording actions and price display, and compact fixes the card to a set width with
     * margins.
     */
    class LiveSessionRowViewHolder(
        private val activity: BaseActivity,
        private val adapter: LiveSessionsAdapter,
        private val binding: TorvobexLiveSessionItemVerticalBinding,
        private val joinMode: Boolean,
        private val compact: Boolean,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Kept so onViewRecycled can cancel the countdown started for the status chip; it is only
         * reassigned when the status-chip branch runs.
         */
        var countDownTimer: CountDownTimer? = null

        /**
         * Sizes the card, fills the text and cover, picks one chip, then builds either the join
         * footer or the price block, and finally wires the card tap.
         */
        fun bind(position: Int) {
            val listItem = adapter.list[position]
            var curSymbol = adapter.currencySymbol

            // Paid items show prices in their own currency rather than the organisation default.
            if (listItem.isPaid == true) {
                curSymbol = AppUtils.getCurrencySymbol(listItem.currency)
            }

            val cardWidth: Float
            val imageHeight: Float

            // Compact cards get a fixed width of 242 dp and new LayoutParams with top and right
            // margins; otherwise the width comes from getCardWidth so the card nearly fills the
            // screen. Image height comes from GenUtil.toTwoThirds of that width in both cases.
            if (compact) {
                cardWidth = GenUtil.dipToPixels(242f).toFloat()
                imageHeight = GenUtil.toTwoThirds(cardWidth).toFloat()

                binding.imageRoot.layoutParams.height = imageHeight.toInt()

                val params = LinearLayout.LayoutParams(
                    cardWidth.toInt(),
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                params.setMargins(0, GenUtil.scaleByDensity(activity, 25.0f).toInt(), GenUtil.scaleByDensity(activity, 20.0f).toInt(), 0)
                binding.liveCard.layoutParams = params
            } else {
                cardWidth = adapter.getCardWidth()
                imageHeight = GenUtil.toTwoThirds(cardWidth).toFloat()

                binding.liveCard.layoutParams.width = cardWidth.toInt()
                binding.imageRoot.layoutParams.height = imageHeight.toInt()

            }

            binding.imageRoot.layoutParams.height = imageHeight.toInt()
            binding.heading.text = listItem.title
            binding.txtDate.text = listItem.startTime?.let { AppUtils.formatDateWithPattern(it, "dd MMMM yyyy") }
            binding.txtTime.text =
                "${listItem.startTime?.let { AppUtils.formatDateWithPattern(it, "HH:mm a") }} to ${listItem.endTime?.let {
                    AppUtils.formatDateWithPattern(
                        it, "HH:mm a"
                    )
                }}"

            ImagePicker.loadImageWithPlaceholder(binding.cover, ImagePicker.buildApiUrl(listItem.coverPath))

            // The chip starts hidden on every bind because holders are reused and may still show
            // the previous item's state.
            val chipSessionEnded = binding.genericChip
            chipSessionEnded.visibility = View.GONE
            // Set only when the chip shows that registrations are closed
            var registrationsClosed = false

            // Chip priority: a finished recording wins, then a full batch, then the time-based
            // status. A full batch in join or compact mode still ends the chain, so the chip stays
            // hidden and no status timer starts.
            if (listItem.zoomResource?.recordingCompleted == true) {
                chipSessionEnded.text = activity.getApplicationLevel().getLocalizedString(R.string.recording_available, "recording_available")
                chipSessionEnded.setTextColor(activity.getColor(R.color.textColorPrimary))
                chipSessionEnded.setChipBackgroundColorResource(com.paytm.pgsdk.R.color.white)
                chipSessionEnded.setChipStrokeColorResource(com.paytm.pgsdk.R.color.white)
                chipSessionEnded.setChipIconResource(R.drawable.ic_video_recording)
                chipSessionEnded.visibility = View.VISIBLE

            } else if ((listItem.batchLimit == true) && (listItem.registrations >= (listItem.batchSize!!))) {
                if (!joinMode && !compact) {
                    chipSessionEnded.text = activity.getApplicationLevel()
                        .getLocalizedString(R.string.registrations_closed, "registrations_closed")
                    chipSessionEnded.setTextColor(activity.getColor(R.color.textColorPrimary))
                    chipSessionEnded.setChipBackgroundColorResource(com.paytm.pgsdk.R.color.white)
                    chipSessionEnded.setChipStrokeColorResource(com.paytm.pgsdk.R.color.white)
                    chipSessionEnded.setChipIconResource(R.drawable.ic_lapsed_session)
                    chipSessionEnded.visibility = View.VISIBLE
                    registrationsClosed = true
                }

            } else if (listItem.sessionStatus != null && listItem.startTime != null) {

                // The helper sets up the chip and may return a timer, which is stored for
                // cancellation on recycle. The value AppUtils.parseDateToMillis returns for
                // startTime is passed as minutesUntilStart.
                countDownTimer = LiveSessionUiHelper.updateStatusChip(
                    mApp = activity.getApplicationLevel(),
                    chip = binding.genericChip,
                    hasRecording = listItem.zoomResource?.recordingCompleted == true,
                    sessionStatus = listItem.sessionStatus,
                    minutesUntilStart = listItem.startTime.let {
                        AppUtils.parseDateToMillis(it, adapter.dateFormat)
                    }
                )
            }

            // The registered chip appears only outside compact and join modes; when it does, it
            // replaces the registrations-closed chip so the two never show together.
            if ((listItem.userRegistered == true) && (!compact && !joinMode)) {
                binding.registeredChip.visibility = View.VISIBLE

                if (registrationsClosed) {
                    chipSessionEnded.visibility = View.GONE
                }
            } else {
                binding.registeredChip.visibility = View.GONE
            }

            // In compact join mode the button always reads join now but is enabled only while the
            // session is LIVE, and the date row and discussion link are hidden.
            if (joinMode) {
                if (compact) {
                    if (SessionStatus.fromValue(listItem.sessionStatus) == SessionStatus.LIVE) {
                        binding.viewRecordingButton.background = activity.getDrawable(us.zoom.videomeetings.R.color.colorPrimary)
                        binding.viewRecordingButton.isEnabled = true
                    } else {
                        binding.viewRecordingButton.isEnabled = false
                        binding.viewRecordingButton.background = activity.getDrawable(R.color.text_color_normal)
                    }

                    binding.viewRecordingButton.text = activity.getApplicationLevel().getLocalizedString(R.string.join_now, "join_now")
                    binding.viewRecordingButton.icon = null
                    binding.viewRecordingButton.visibility = View.VISIBLE
                    binding.joinDiscussion.text = ""
                    binding.llDateTime.visibility = View.GONE
                } else {
                    // Full join mode shows view recording when a recording exists, join now when
                    // the session is live, and otherwise hides the button and shows the discussion
                    // link instead.
                    if (listItem.zoomResource?.recordingCompleted == true) {
                        binding.viewRecordingButton.text = activity.getApplicationLevel().getLocalizedString(R.string.view_recording, "view_recording")
                        binding.viewRecordingButton.visibility = View.VISIBLE
                        binding.joinDiscussion.text = ""
                    } else {
                        if (SessionStatus.fromValue(listItem.sessionStatus) == SessionStatus.LIVE) {
                            binding.viewRecordingButton.text = activity.getApplicationLevel().getLocalizedString(R.string.join_now, "join_now")
                            binding.viewRecordingButton.visibility = View.VISIBLE
                            binding.joinDiscussion.text = ""
                        } else {
                            binding.viewRecordingButton.visibility = View.GONE
                            binding.joinDiscussion.text = activity.getApplicationLevel().getLocalizedString(R.string.join_discussion, "join_discussion")
                        }
                    }

                    binding.llDateTime.visibility = View.VISIBLE
                }

                // Join mode never shows prices and always shows the footer with its divider.
                binding.llPrice.visibility = View.GONE
                binding.divider.visibility = View.VISIBLE
                binding.llBottom.visibility = View.VISIBLE

                // The LIVE status is checked again at tap time against the bound item, so a live
                // session goes to Zoom before any recording. Nothing happens when id or title is
                // null, or when the session is neither live nor recorded.
                binding.viewRecordingButton.setOnClickListener {
                    if (SessionStatus.fromValue(listItem.sessionStatus) == SessionStatus.LIVE) {
                        val id = listItem.id
                        val title = listItem.title
                        if (id != null && title != null) {
                            adapter.fetchZoomMeetingAndOpen(id, title)
                        }
                    } else {
                        if (listItem.zoomResource?.recordingCompleted == true) {
                            val id = listItem.id
                            val title = listItem.title
                            if (id != null && title != null) {
                                adapter.openExoPlayer(id, title)
                            }
                        }
                    }
                }

                binding.joinDiscussion.setOnClickListener {
                    activity.startActivity(
                        Intent(
                            activity, MessageActivity::class.java
                        )
                    )
                }
            } else {
                // Outside join mode the footer is hidden and the price block takes its place.
                binding.divider.visibility = View.GONE
                binding.llBottom.visibility = View.GONE

                // Discount text and the strike-through flag are cleared first so a reused holder
                // does not keep a previous item's discount.
                binding.discount.text = ""
                binding.discountPercent.text = ""
                binding.discount.paintFlags = binding.discount.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

                if (listItem.isPaid == true) {

                    // A paid item's price block is shown only when preferences allow purchases,
                    // while free items always show it.
                    if (adapter.preferences.canPurchaseCourses()) {
                        binding.llPrice.visibility = View.VISIBLE
                    } else {
                        binding.llPrice.visibility = View.GONE
                    }

                    // A discount is computed only when both mrp and price exist. A result above
                    // zero shows price with mrp struck through; the percent label needs at least
                    // 1, so 0.6 shows no label and 37.5 rounds to 38.
                    val discountPercent =
                        if (listItem.mrp != null && listItem.price != null) GenUtil.discountPercent(listItem.mrp.toDouble(), listItem.price.toDouble()) else null
                    if (discountPercent != null && discountPercent > 0.0) {
                        binding.price.text = "$curSymbol${listItem.price}"
                        binding.discount.text = "$curSymbol${listItem.mrp}"
                        binding.discount.paintFlags = binding.discount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        if (discountPercent >= 1) binding.discountPercent.text =
                            "${Math.round(discountPercent)}${
                                activity.getApplicationLevel().getLocalizedString(R.string.percent_off_post, "percent_off_post")
                            }"
                    } else {
                        // With no discount, or with mrp or price missing, the mrp value alone is
                        // shown as the price.
                        binding.price.text = "$curSymbol${listItem.mrp}"
                    }
                } else {
                    binding.llPrice.visibility = View.VISIBLE
                    binding.price.text = activity.getApplicationLevel().getLocalizedString(R.string.free, "free")
                }
            }

            // The landing page opens only for non-compact adapters, with the item id as ITEM_ID.
            binding.liveCard.setOnClickListener {
                if (!adapter.isCompact()) {
                    val intent = Intent(activity, LiveSessionsLandingPageActivity::class.java)
                    intent.putExtra("ITEM_ID", listItem.id)
                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Binds one session into the horizontal card layout. It has no join mode: it always shows
     * dates and price, and its chip is either registrations-closed or the time-based status.
     */
    class LiveSessionCardViewHolder(
        private val activity: BaseActivity,
        private val adapter: LiveSessionsAdapter,
        private val binding: TorvobexLiveSessionItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        var countDownTimer: CountDownTimer? = null

        fun bind(position: Int) {
            val listItem = adapter.list[position]
            var curSymbol = adapter.currencySymbol

            if (listItem.isPaid == true) {
                curSymbol = AppUtils.getCurrencySymbol(listItem.currency)
            }

            // With more than one item each card is a fixed 242 dp wide; a single item takes the
            // near-full width from getCardWidth.
            val cardWidth: Float = if (adapter.list.size > 1) {
                GenUtil.dipToPixels(242f).toFloat()
            } else {
                adapter.getCardWidth()
            }
            val imageHeight: Float = GenUtil.toTwoThirds(cardWidth).toFloat()

            binding.rootCard.layoutParams.width = cardWidth.toInt()
            binding.imageRoot.layoutParams.height = imageHeight.toInt()

            // The width written just above is replaced by these new params, which carry the same
            // width plus a right margin of 24 dp scaled by density.
            val params = LinearLayout.LayoutParams(
                cardWidth.toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            params.setMargins(0, 0, GenUtil.scaleByDensity(activity, 24.0f).toInt(), GenUtil.scaleByDensity(activity, 0.0f).toInt())
            binding.rootCard.layoutParams = params


            binding.heading.text = listItem.title

            binding.txtDate.text = listItem.startTime?.let { AppUtils.formatDateWithPattern(it, "dd MMMM yyyy") }
            binding.txtTime.text = "${listItem.startTime?.let { AppUtils.formatDateWithPattern(it, "HH:mm a") }} to ${listItem.endTime?.let {
                AppUtils.formatDateWithPattern(
                    it, "HH:mm a"
                )
            }}"

            ImagePicker.loadImageWithPlaceholder(binding.cover, ImagePicker.buildApiUrl(listItem.coverPath))

            val chipSessionEnded = binding.genericChip
            chipSessionEnded.text = ""
            chipSessionEnded.visibility = View.GONE
            // Set only when the chip shows that registrations are closed
            var registrationsClosed = false

            // Unlike the row holder, this holder shows the registrations-closed chip in every
            // mode, and a finished recording does not take priority over it. batchSize must again
            // be non-null when batchLimit is true.
            if ((listItem.batchLimit == true) && (listItem.registrations >= (listItem.batchSize!!))) {
                chipSessionEnded.text = activity.getApplicationLevel().getLocalizedString(R.string.registrations_closed, "registrations_closed")
                chipSessionEnded.setTextColor(activity.getColor(R.color.textColorPrimary))
                chipSessionEnded.setChipBackgroundColorResource(com.paytm.pgsdk.R.color.white)
                chipSessionEnded.setChipStrokeColorResource(com.paytm.pgsdk.R.color.white)
                chipSessionEnded.setChipIconResource(R.drawable.ic_lapsed_session)
                chipSessionEnded.visibility = View.VISIBLE
                registrationsClosed = true

            } else if (listItem.sessionStatus != null && listItem.startTime != null) {

                // The timer returned here is the one onViewRecycled cancels.
                countDownTimer = LiveSessionUiHelper.updateStatusChip(
                    mApp = activity.getApplicationLevel(),
                    chip = binding.genericChip,
                    hasRecording = listItem.zoomResource?.recordingCompleted == true,
                    sessionStatus = listItem.sessionStatus,
                    minutesUntilStart = listItem.startTime.let {
                        AppUtils.parseDateToMillis(it, adapter.dateFormat)
                    }
                )

            }

            // Any registered user sees the registered chip, which hides the registrations-closed
            // chip set above.
            if (listItem.userRegistered == true) {
                binding.registeredChip.visibility = View.VISIBLE

                if (registrationsClosed) {
                    chipSessionEnded.visibility = View.GONE
                }
            } else {
                binding.registeredChip.visibility = View.GONE
            }

            // Date and time are forced visible on each bind, and the discount fields are reset
            // because holders are reused.
            binding.txtDate.visibility = View.VISIBLE
            binding.txtTime.visibility = View.VISIBLE
            binding.discount.text = ""
            binding.discountPercent.text = ""
            binding.discount.paintFlags = binding.discount.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

            if (listItem.isPaid == true) {

                if (adapter.preferences.canPurchaseCourses()) {
                    binding.priceLayout.visibility = View.VISIBLE
                } else {
                    binding.priceLayout.visibility = View.GONE
                }

                // Same pricing rule as the row holder: a positive discount shows price with mrp
                // struck through, a label appears only from 1 percent, and otherwise the mrp is
                // shown.
                val discountPercent =
                    if (listItem.mrp != null && listItem.price != null) GenUtil.discountPercent(listItem.mrp.toDouble(), listItem.price.toDouble()) else null
                if (discountPercent != null && discountPercent > 0.0) {
                    binding.price.text = "$curSymbol${listItem.price}"
                    binding.discount.text = "$curSymbol${listItem.mrp}"
                    binding.discount.paintFlags = binding.discount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    if (discountPercent >= 1) binding.discountPercent.text =
                        "${Math.round(discountPercent)}${
                            activity.getApplicationLevel().getLocalizedString(R.string.percent_off_post, "percent_off_post")
                        }"
                } else {
                    binding.price.text = "$curSymbol${listItem.mrp}"
                }
            } else {
                binding.priceLayout.visibility = View.VISIBLE
                binding.price.text = activity.getApplicationLevel().getLocalizedString(R.string.free, "free")
            }

            // The tap is ignored in compact mode, as in the row holder.
            binding.rootCard.setOnClickListener {
                if (!adapter.isCompact()) {
                    val intent = Intent(activity, LiveSessionsLandingPageActivity::class.java)
                    intent.putExtra("ITEM_ID", listItem.id)
                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Appends in place and reports only the new range. Example: 10 existing items plus 5 added
     * gives start 10 and count 5.
     */
    fun addItems(itemList: ArrayList<LiveSessionModel>) {
        this.list.addAll(itemList)
        notifyItemRangeInserted(list.size - itemList.size, itemList.size)
    }

    /**
     * Also turns loading off, so the last position reverts to the normal item type.
     */
    fun removeLastItem() {
        loading = false

        val position = list.size - 1

        try {
            val item = list[position]

            if (item != null) {
                list.removeAt(position)
                notifyItemRemoved(position)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Assigns a new empty list instead of clearing the old one, so the list object passed in by
     * the caller keeps its items.
     */
    fun clearItems() {
        list = ArrayList()
        notifyDataSetChanged()
    }

    fun isCompact() = compact

    /**
     * Screen width minus a 40 dp inset scaled by density. For example, a 1080 px screen with the
     * inset at 120 px gives a 960 px card.
     */
    fun getCardWidth(): Float {
        val screenWidth = GenUtil.getScreenWidth(activity)
        val insets = GenUtil.scaleByDensity(activity, 40.0f)
        return screenWidth - insets
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Only the final position can be the loading row, and only while loading is true.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == list.size - 1 && loading) {
            loadingViewType
        } else {
            itemViewType
        }
    }

    /**
     * Loading rows get a fixed height of 135 through LoadingViewHolder. Other rows are cast to the
     * holder type that onCreateViewHolder built under the same condition.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == loadingViewType) {
            (holder as LoadingViewHolder).setLoadingHeight(isCardLayout, 135)
        } else {
            if (isCardLayout || isRowLayout) (holder as LiveSessionRowViewHolder).bind(position)
            else (holder as LiveSessionCardViewHolder).bind(position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)

        return if (viewType == loadingViewType) {
            val binding = ItemLoadingBinding.inflate(inflater, parent, false)
            LoadingViewHolder(activity, binding)
        } else {
            // The row holder receives the adapter's compact flag as its joinMode argument and
            // isRowLayout as its compact argument, so a compact row adapter binds rows in compact
            // join mode.
            if (isCardLayout || isRowLayout) {
                val binding = TorvobexLiveSessionItemVerticalBinding.inflate(inflater, parent, false)
                LiveSessionRowViewHolder(activity, this, binding, compact, isRowLayout)
            } else {
                val binding = TorvobexLiveSessionItemBinding.inflate(inflater, parent, false)
                LiveSessionCardViewHolder(activity, this, binding)
            }
        }
    }

    /**
     * Cancels any running status countdown before the holder is reused, so a timer cannot update a
     * chip that now shows another session.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder.itemViewType != loadingViewType) {
            if (isCardLayout || isRowLayout) (holder as LiveSessionRowViewHolder).countDownTimer?.cancel()
            else (holder as LiveSessionCardViewHolder).countDownTimer?.cancel()
        }
    }

    /**
     * Requests the meeting details for the session; a successful response opens the live class
     * screen, and an error shows only a localized toast.
     */
    fun fetchZoomMeetingAndOpen(
        liveSessionId: String, liveSessionTitle: String
    ) {
        CourseApi.fetchZoomMeeting(liveSessionId, object : CourseApi.ZoomMeetingCallback {
            override fun onResponse(response: ZoomMeetingResponse) {
                openZoomMeeting(liveSessionId, liveSessionTitle, response)
            }

            override fun onError(error: ApiError) {
                Toast.makeText(
                    activity, activity.getApplicationLevel()
                        .getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Passes the response's URL, meeting id, password, JWT and SDK fields to the Zoom screen,
     * marked as native and live; course fields and messages are empty and the time to live is 0.
     */
    fun openZoomMeeting(
        liveSessionId: String, liveSessionTitle: String, response: ZoomMeetingResponse
    ) {
        val intent = Intent(activity, ZoomLiveClassActivity::class.java).apply {
            putExtra("URL", response.url)
            putExtra("COURSE_ID", "")
            putExtra("COURSE_TYPE", "")
            putExtra("ITEM_TITLE", liveSessionTitle)
            putExtra("TITLE", "")
            putExtra("TIME_TO_LIVE", 0)
            putExtra("IS_STREAM_ENDED", false)
            putExtra("PRE_LIVE_MESSAGE", "")
            putExtra("POST_LIVE_MESSAGE", "")
            putExtra("START_DATE", "")
            putExtra("ZOOM_MEETING_ID", response.meetingId)
            putExtra("ZOOM_PASSWORD", response.meetingPassword)
            putExtra("IS_ZOOM_NATIVE", true)
            putExtra("IS_LIVE", true)
            putExtra("ZOOM_JWT_TOKEN", response.jwtToken)
            putExtra("KEY", response.sdkkey)
            putExtra("SECRET", response.sdksecret)
            putExtra("ITEM_ID", liveSessionId)
        }

        activity.startActivity(intent)
    }

    /**
     * Plays the session's recorded HLS playlist. The URI carries the session id plus the app-level
     * session, user and organisation ids as query parameters, and the extras turn off download,
     * discussion and forced completion while keeping the watermark.
     */
    fun openExoPlayer(
        liveSessionId: String, liveSessionTitle: String
    ) {
        val intent = Intent(activity, ExoPlayerActivity::class.java).apply {
            data =
                Uri.parse("https://media.example/readerapi/livesession/$liveSessionId/index.m3u8?mobile=mobile&os=android&authToken=${activity.getApplicationLevel().sessionId}&userId=${activity.getApplicationLevel().userId}&orgId=${activity.getApplicationLevel().organisationId}")
            putExtra("FORCE_VIDEO_COMPLETION", false)
            putExtra("IS_DOWNLOADED", false)
            putExtra("INDEX", "disable")
            putExtra("IS_COMPLETED", false)
            putExtra("COURSE_ID", "")
            putExtra("COURSE_TYPE", "")
            putExtra("SEEK_TO", 0)
            putExtra("ITEM_TITLE", liveSessionTitle)
            putExtra("IS_SAMPLE", false)
            putExtra("ALLOW_DISCUSSION", false)
            putExtra("ITEM_DESCRIPTION", "")
            putExtra("ALLOW_WATER_MARK", true)
            putExtra("ITEM_ID", liveSessionId)
            putExtra("IS_ITEM_DOWNLOADED", false)
            putExtra("IS_ITEM_DOWNLOADABLE", false)
            putExtra("is_live_session", true)
            action = "com.google.android.exoplayer.demo.action.VIEW"
        }

        activity.startActivity(intent)
    }
}
