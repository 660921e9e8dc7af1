/*
 * Runs the chat screen for one channel: it pages messages in and out through the view model, shows
 * each result in renderState, applies live socket events that arrive over EventBus, and switches
 * into a reply-thread mode that has its own adapter. onViewCreated reads the arguments and builds
 * the views. onResume joins the channel and asks for its details, and the first channel result
 * starts the first fetchMessages; later pages go through handleMessagesResult. The loadingOlder,
 * loadingNewer, atTop and atLatest flags decide which direction the next fetch goes and whether it
 * may start. openThread and closeThread switch inReplyMode, which chooses the adapter that events
 * update and the state of the input box. The composer gathers text, uploaded assets and link
 * previews, and sendMessage emits them over the socket.
 */
package app.attachments

import SocketEmitter
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.AttachmentAdapter
import app.community.Asset
import app.community.AttachmentItem
import app.community.BlockUnBlockUser
import app.community.BlockedUserEvent
import app.community.BlockedUserList
import app.community.ChannelEntity
import app.community.ChannelModel
import app.community.FileUploadResponse
import app.community.LinkInfo
import app.community.LinkPreview
import app.community.MessageDeleted
import app.community.MessageModel
import app.community.Reaction
import app.community.ReplyToggled
import app.community.RequestLinkPreview
import app.community.UploadStatus
import app.community.messages.MessageAdapter
import app.databinding.ChatBinding
import app.databinding.MessageOptionsBinding
import app.mvi.ChannelResult
import app.mvi.ChannelsViewModel
import app.mvi.CommunityAction
import app.mvi.CommunityViewState
import app.mvi.LinksResult
import app.mvi.MessageMainOutcome
import app.mvi.MessageMainResult
import app.mvi.MessageSuggestionsResult
import app.mvi.MviFragment
import app.mvi.logTag
import app.network.ApiClient
import app.community2.ApiService
import app.network.ChatSocket
import app.resources.LayoutIds
import app.resources.R
import app.resources.StringIds
import app.events.SocketEvent
import app.community3.AudioRecorder
import app.community3.EventTracker
import app.community3.FileHelper
import app.utils.FileUtils
import app.utils.MediaHelper
import app.utils.PermissionUtils
import app.community3.PrefsHelper
import app.community3.ProgressDialogHelper
import app.utils.ProgressRequestBody
import app.community3.SearchTab
import app.utils.SessionStore
import app.utils.countCharacters
import app.utils.dpToPx
import app.utils.emojiToHex
import app.utils.extractUrls
import app.utils.formatDuration
import app.utils.formatReplyCount
import app.utils.getDateLabel
import app.utils.getEmojiFromCode
import app.utils.getMediaDuration
import app.utils.getUriFromPath
import app.utils.getVideoThumbnail
import app.utils.groupReactions
import app.utils.hasPermission
import app.utils.hideKeyboard
import app.utils.isNetworkAvailable
import app.utils.openAppSettings
import app.utils.openUrl
import app.utils.setChatScreenOpen
import app.utils.showKeyboard
import app.utils.showLongToast
import app.utils.showToast
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.community.activities.MessageActivity
import com.community.fragments.BlockUserBottomSheet
import com.community.fragments.ReportBlockBottomSheetFragment
import com.community.utils.FlowLayout
import com.galridex.reader.customviews.WrapContentLinearLayoutManager
import com.github.florent37.runtimepermission.kotlin.askPermission
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.vanniktech.emoji.EmojiImageView
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.emoji.Emoji
import com.vanniktech.emoji.listeners.OnEmojiClickListener
import com.vdurmont.emoji.EmojiParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class MessageFragment : MviFragment<CommunityViewState, CommunityAction, ChannelsViewModel>() {
    /**
     * The one player shared by every audio row. playAudio creates it, and clearMediaPlayer stops
     * it, releases it and sets it back to null, so a non-null value means a clip is loaded.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var isAudioStopping = false
    /**
     * Counts down while a voice note is being recorded; when it runs out it calls cancelRecording,
     * which ends the recording without uploading it.
     */
    private var inactivityTimer: CountDownTimer? = null
    private var audioProgressTimer: CountDownTimer? = null
    /**
     * These three fields hold the views of the row that played last, so that playAudio can put
     * that row's seek bar, icon and duration text back before another row starts.
     */
    private var audioSeekBar: AppCompatSeekBar? = null
    private var audioDurationView: AppCompatTextView? = null
    private var audioPlayPauseButton: AppCompatImageButton? = null
    lateinit var binding: ChatBinding
    private var loadingNewer = false
    /**
     * Set when a "previous" page comes back empty; after that, loadOlderMessages does nothing
     * until reloadLatestMessages clears it.
     */
    private var atTop = false          // no older messages left to load
    /**
     * Makes sure handleNotificationExtras runs only once, after the first message result has been
     * shown.
     */
    private var notificationHandled = false
    private var loadingReplies = false
    private var allRepliesLoaded = false
    /**
     * True from openThread until closeThread. It makes socket events also update replyAdapter, and
     * it lets updateInputState show the input box even when the channel doesn't allow messages.
     */
    var inReplyMode = false
        private set
    /**
     * The root message of the open thread. sendMessage uses it as the reply target, and for a
     * cross-channel reply it uses its channel.
     */
    var parentMessage: MessageModel? = null
        private set
    /**
     * The message the emoji picker will react to; openReactionPicker sets it and the emoji click
     * handler in setUpEmoji reads it.
     */
    var reactionMessage: MessageModel? = null
        private set
    var channel: ChannelModel? = null
        private set
    var entity: ChannelEntity? = null
        private set
    var messageAdapter: MessageAdapter? = null
        private set
    /**
     * A new adapter is built each time openThread runs, and closeThread sets it back to null.
     */
    private var replyAdapter: MessageAdapter? = null
    private var hasConnectedOnce = false
    /**
     * Shows the thread's root message above the replies; updateReaction redraws its flowReactions
     * whenever a reaction event comes in.
     */
    private var parentMessageFragment: MessageItemFragment? = null
    var mentionsFragment: MentionsFragment? = null
        private set
    /**
     * Starts from the server's replyCount for the parent, goes up by one for each live reply, and
     * is reset by closeThread; updateOlderRepliesLabel and analytics read it.
     */
    private var threadReplyCount = 0
    lateinit var emojiPopup: EmojiPopup
    /**
     * Keeps the "Trying to connect" toast to one showing per disconnect, and lets "Connected"
     * appear only after a disconnect.
     */
    private var wasDisconnected = false
    private var blockedUserList: BlockedUserList? = null
    private var lastReadMessageUuid: String? = null
    var emojiPickerOpen = false
    private var attachmentSheet: ChooseAttachmentDialogFragment? = null
    /**
     * A message passed in through the "MESSAGE" argument that the screen should open on.
     * handleMessagesResult uses it once and then sets it to null.
     */
    private var pendingMessage: MessageModel? = null
    var attachmentAdapter: AttachmentAdapter? = null
        private set
    /**
     * When true, sendMessage sends to parentMessage's channel and onSocketMessageEvent stops
     * filtering by the current channel.
     */
    private var crossChannelReply = false
    /**
     * The previews sent with the next message. Null means none; addLinkFromText can fill it with a
     * bare url entry when no preview came back.
     */
    private var linkPreviews: ArrayList<LinkInfo>? = null
    /**
     * Callers set this before toggleRecording: false means start recording, true means stop and
     * upload.
     */
    private var isRecording = false
    private var isScreenVisible = false
    private var recordingPath: String? = null
    private var openedFromNotification = false
    private var documentPicker: ActivityResultLauncher<Intent>? = null
    /**
     * -1 until a clip plays. After that it is a position in attachmentAdapter.attachments, which
     * playAudio uses to get the previous clip's duration back.
     */
    private var playingIndex = -1
    val TAG = "MessageFragment"
    private var showSuggestions = true
    private var pendingAttachmentPaths: ArrayList<String> = arrayListOf()
    private var lastMessageList: ArrayList<MessageModel> = arrayListOf()
    var attachmentList: ArrayList<Asset> = arrayListOf()
        private set
    /**
     * -2 stands apart from the -1 that indexOfMessage returns for "not found". It stays in effect
     * when there is no last-read uuid, so a click on the pill falls through to scrolling to the
     * oldest item.
     */
    private val unreadIndexDefault = -2
    /**
     * Starts true so that the first fetchMessages, run from the channel result, asks for the
     * "previous" page, and so that scrolling can't start a second load before that first page
     * comes back.
     */
    private var loadingOlder = true
    /**
     * True means the newest messages are loaded. While it is false, incoming socket messages are
     * not put in the list, and the scroll button reloads the latest page instead of scrolling.
     */
    private var atLatest = true   // showing the latest page of messages
    override val viewModel: ChannelsViewModel by viewModels()
    /**
     * Updated by socket CONNECTED and DISCONNECTED events; sendMessage refuses to send while it is
     * false.
     */
    private var connected = true
    /**
     * False while the open thread has replies turned off for this user; updateInputState then
     * shows the disabled bar.
     */
    private var canPost = true
    /**
     * Starts true, so scrollToUnread does nothing until a click on the pill sets it to false
     * because the last-read message was not loaded yet.
     */
    private var unreadScrollDone = true
    private var showUnreadPill = true
    private var highlightReplyUuid: String? = ""
    var pendingCallbacks: HashMap<Int, (Int) -> Unit> = HashMap()
        private set

    /**
     * Registered as a property initializer so that the contract exists before the fragment is
     * created, as the Activity Result API requires. onActivityResult starts it for gallery and
     * camera images.
     */
    private val cropLauncher = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            handleCroppedImage(result)
        } else {
            Log.d(TAG, "Crop Error: " + result.error)
        }
    }

    /**
     * Turns the picked content uri into a file path with FileUtils. Files of unknown type are
     * refused with a toast before a row is added or an upload starts.
     */
    private var audioPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                Log.d(TAG, ": RESULT_OK")
                val data = result.data?.data
                if (data != null) {
                    Log.d(TAG, "uri: $data")
                    val path = FileUtils.getInstance().getPath(requireActivity(), data)
                    if (!FileHelper.isKnownType(path)) {
                        showToast(requireActivity(), "File type not supported")
                        return@registerForActivityResult
                    }
                    addAndUploadAttachment(path)
                }
            }
        }

    /**
     * Shows one page of thread replies and works out whether older pages remain; the result comes
     * from the FetchMessageReplies request sent by fetchReplies.
     */
    private fun handleRepliesResult(result: MessageMainResult.Success) {
        hideScrollIndicators()
        loadingReplies = false
        if (!result.data?.messages.isNullOrEmpty()) {
            // Flags the reply to highlight, which came from a notification, before the page is
            // added, so the adapter draws it highlighted from the start.
            if (!highlightReplyUuid.isNullOrEmpty()) {
                result.data?.messages!!.firstOrNull { it.uuid.equals(highlightReplyUuid) }?.isHighlighted = true
            }
            replyAdapter?.addMessages(result.data?.messages!!)
            result.data?.parentMessage?.replyCount?.let { threadReplyCount = it }
        }
        // All replies count as loaded once the adapter holds at least replyCount items, or when a
        // page comes back empty. For example, replyCount 12 with 12 replies held gives true, and
        // the label then shows the count instead of "View older replies".
        if (!result.data?.messages.isNullOrEmpty()) {
            if ((result.data?.parentMessage?.replyCount ?: 0) <= (replyAdapter?.messageList?.size ?: 0)) {
                allRepliesLoaded = true
            }
        } else {
            allRepliesLoaded = true
        }
        updateOlderRepliesLabel()
        // The highlight target is cleared once it has been searched for, so later pages don't
        // scroll to it again.
        if (!highlightReplyUuid.isNullOrEmpty()) {
            replyAdapter?.let { adapter ->
                val index = adapter.messageList.indexOfFirst { it.uuid.equals(highlightReplyUuid) }
                highlightReplyUuid = ""
                if (index >= 0) {
                    // Posted so that the rows have been laid out before their positions are read.
                    // The offset is the list height plus the child's y.
                    binding.rvReplies.post {
                        val offset = binding.rvReplies.height + binding.rvReplies.getChildAt(index).y
                        val scrollView = binding.nsvReplies
                        // The list is laid out in reverse, so the lowest indices sit at the
                        // bottom; for those the view just scrolls fully down, and for others it
                        // scrolls to the offset plus 100 px.
                        if (index < 2) {
                            scrollView.fullScroll(View.FOCUS_DOWN)
                        } else {
                            scrollView.smoothScrollTo(0, offset.toInt() + 100)
                        }
                    }
                }
            }
        }
        // Closes the progress dialog that fetchReplies, openThread or the label click opened.
        ProgressDialogHelper.dismiss()
    }

    /**
     * Runs after the input text changes length. It asks for previews only when the first url in
     * the text is not already among linkPreviews, and when the text has no urls it hides the card
     * and drops the previews.
     */
    private fun handleLinkPreviews() {
        val urls = extractUrls(binding.edtChat.text.toString())
        Log.d(TAG, "handleLinkPreviews: $urls")
        if (!urls.isNullOrEmpty()) {
            if (linkPreviews?.firstOrNull { it.url.equals(urls[0]) } == null) {
                viewModel.process(CommunityAction.FetchLinkPreviews(RequestLinkPreview(urls)))
            }
        } else {
            binding.cardLinkPreview.visibility = View.GONE
            linkPreviews = null
        }
    }

    /**
     * Picks how the label looks from threadReplyCount and allRepliesLoaded. The click listener is
     * set again on each call and fetches the next page of replies, whose cursor is the createdAt
     * of the last reply held, until everything is loaded.
     */
    private fun updateOlderRepliesLabel() {
        if (threadReplyCount == 0) {
            binding.txtViewOlderReplies.visibility = View.GONE
            return
        }
        binding.txtViewOlderReplies.visibility = View.VISIBLE
        if (!allRepliesLoaded) {
            binding.txtViewOlderReplies.text = "View older replies"
        } else {
            binding.txtViewOlderReplies.text = formatReplyCount(threadReplyCount)
        }
        binding.txtViewOlderReplies?.setOnClickListener {
            if (allRepliesLoaded) return@setOnClickListener
            ProgressDialogHelper.show(requireActivity())
            fetchReplies(parentMessage, 100L)
        }
    }

    /**
     * The checks run in order (network, socket connection, unfinished uploads, empty input), and
     * each one stops the send with its own message before anything is emitted.
     */
    private fun sendMessage() {
        if (!isNetworkAvailable(requireActivity())) {
            showToast(requireActivity(), "Please connect to working internet connection.")
            return
        }
        if (!connected) {
            showToast(requireActivity(), "Trying to connect, Please wait...")
            return
        }
        // attachmentList only gains an asset when an upload response arrives, so sending while any
        // row still has STARTED status would leave that file out.
        if (!attachmentAdapter?.attachments.isNullOrEmpty()) {
            val uploading = attachmentAdapter?.attachments?.firstOrNull { it.uploadStatus == UploadStatus.STARTED }
            if (uploading != null) {
                showLongToast(requireActivity(), "Uploading under process. Please wait...")
                return
            }
        }
        // Empty text is allowed when at least one uploaded asset is waiting; a row still uploading
        // doesn't count, because only attachmentList is checked here.
        if (binding.edtChat.text.toString().isEmpty() && attachmentList.isEmpty()) {
            return
        }
        // If no preview came back, the first url in the text is still sent as a link that has only
        // its url.
        addLinkFromText()
        // A cross-channel reply goes to the parent message's channel instead of the open one. The
        // parent uuid is passed only in reply mode, so outside a thread the message goes to the
        // channel top level.
        if (crossChannelReply) {
            SocketEmitter.sendMessage(
                mentionsFragment?.getSendMessage(),
                parentMessage?.channel?.uuid,
                if (inReplyMode) parentMessage?.uuid else null,
                attachmentList,
                mentionsFragment?.members,
                linkPreviews
            )
        } else {
            SocketEmitter.sendMessage(
                mentionsFragment?.getSendMessage(),
                channel?.uuid,
                if (inReplyMode) parentMessage?.uuid else null,
                attachmentList,
                mentionsFragment?.members,
                linkPreviews
            )
        }
        // Only the first attachment's type is reported. Tracking runs before resetInput, so the
        // character count is taken from the text that was just sent.
        val assetType = if (attachmentList.size > 0) FileHelper.getTypeName(attachmentList[0].type) else null
        EventTracker.trackMessageSent(
            channel,
            assetType,
            parentMessage?.uuid,
            countCharacters(binding.edtChat.text.toString()),
            mentionsFragment?.members?.size ?: 0
        )
        resetInput()
        scheduleNotificationNudge()
    }

    /**
     * With reverseLayout and stackFromEnd, index 0 (the newest) is drawn at the bottom. Reaching
     * the top of the screen therefore loads older pages, and reaching the bottom loads newer ones.
     * Each call builds a new, empty adapter and adds another scroll listener.
     */
    private fun setUpMessagesRecyclerView() {
        val layoutManager: LinearLayoutManager =
            WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        layoutManager.stackFromEnd = true
        layoutManager.reverseLayout = true
        binding.rvMessages.layoutManager = layoutManager
        messageAdapter = MessageAdapter(
            requireActivity() as AppCompatActivity, this, ArrayList(), blockedUserList, lastReadMessageUuid
        )
        binding.rvMessages.adapter = messageAdapter
        binding.rvMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The scroll-to-bottom button shows only while the list can still scroll down
                // toward the newest items.
                if (!recyclerView.canScrollVertically(1)) {
                    binding.btnScrollToBottom.visibility = View.GONE
                } else {
                    binding.btnScrollToBottom.visibility = View.VISIBLE
                }
                if (!recyclerView.canScrollVertically(-1)) {
                    if (!messageAdapter?.messageList.isNullOrEmpty()) {
                        // At the oldest end, an item whose uuid is null or empty and that isn't
                        // marked deleted is passed to handleMessageDeleted before the older page
                        // is requested; the same happens at index 0 before a newer page is
                        // requested.
                        if (messageAdapter!!.messageList.last().uuid.isNullOrEmpty()) {
                            if (!messageAdapter!!.messageList.last().isDeleted) {
                                messageAdapter?.handleMessageDeleted(
                                    messageAdapter!!.messageList.size - 1, MessageDeleted()
                                )
                            }
                        }
                    }
                    loadOlderMessages()
                } else if (!recyclerView.canScrollVertically(1)) {
                    if (!messageAdapter?.messageList.isNullOrEmpty()) {
                        if (messageAdapter!!.messageList.first().uuid.isNullOrEmpty()) {
                            if (!messageAdapter!!.messageList.first().isDeleted) {
                                messageAdapter?.handleMessageDeleted(0, MessageDeleted())
                            }
                        }
                    }
                    loadNewerMessages()
                }
            }
        })
    }

    /**
     * Any audio that is playing is stopped first. On start, the input only switches to the
     * recording layout inside the permission callback, but "start" is tracked even when no path
     * could be made. On stop, the file that was recorded is uploaded as an attachment.
     */
    private fun toggleRecording() {
        clearMediaPlayer()
        if (!isRecording) {
            val path = MediaHelper.createAudioFilePath(requireContext())
            recordingPath = path
            // A null path skips the permission request, so nothing is recorded and recordingPath
            // stays null.
            if (path != null) {
                AudioRecorder.requestAudioPermission(
                    requireActivity() as AppCompatActivity,
                    path,
                    object : AudioRecorder.AudioGrantedCallback {
                        override fun onAudioGranted() {
                            binding.rvAttachments.visibility = View.VISIBLE
                            binding.layoutRecording.visibility = View.VISIBLE
                            binding.layoutMessageInput.visibility = View.GONE
                            binding.ibSend.visibility = View.GONE
                            startInactivityTimer()
                        }
                    })
            }
            EventTracker.trackRecording("start")
        } else {
            EventTracker.trackRecording("stop")
            stopInactivityTimer()
            AudioRecorder.stopRecording()
            binding.layoutRecording.visibility = View.GONE
            binding.layoutMessageInput.visibility = View.VISIBLE
            binding.ibSend.visibility = View.VISIBLE
            binding.rvAttachments.visibility = View.VISIBLE
            addAndUploadAttachment(recordingPath)
        }
    }

    /**
     * Uses the same reversed layout as the main list. The replies adapter is built without a
     * last-read uuid.
     */
    private fun setUpRepliesRecyclerView() {
        val layoutManager: LinearLayoutManager =
            WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        layoutManager.stackFromEnd = true
        layoutManager.reverseLayout = true
        binding.rvReplies.layoutManager = layoutManager
        replyAdapter = MessageAdapter(requireActivity() as AppCompatActivity, this, ArrayList(), blockedUserList)
        binding.rvReplies.adapter = replyAdapter
        binding.nsvReplies.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })
    }

    /**
     * Called from updateEmptyState when the channel has no messages; each call puts a new
     * onboarding fragment in the frame.
     */
    private fun showChannelOnboarding() {
        if (channel != null) {
            val fragment = ChannelOnboardingFragment.newInstance(channel!!)
            childFragmentManager.beginTransaction()
                .replace(R.id.frame_channels_onboarding, fragment!!)
                .commit()
        }
    }

    /**
     * Needs channel to be non-null; it is called from the channel success branch. getSendMessage
     * and members are read from this fragment when sending and tracking.
     */
    private fun showMentionsFragment() {
        mentionsFragment = MentionsFragment.newInstance(entity, channel!!)
        childFragmentManager.beginTransaction()
            .replace(R.id.frame_mentions, mentionsFragment!!)
            .commit()
    }

    /**
     * A pick is refused if an attachment with the same uri string is already there, and also when
     * its type is unknown. The uri is passed on with the path so that later picks can be checked
     * against it. Exceptions are printed and the pick is dropped.
     */
    private fun setResultLauncherForDocs() {
        documentPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                try {
                    val data = result.data!!.data
                    Log.d(TAG, "setResultLauncherForDocs: $data")
                    if (attachmentAdapter?.attachments?.firstOrNull { it.uri == data.toString() } != null) {
                        showToast(requireActivity(), "File already added")
                        return@registerForActivityResult
                    }
                    val path = FileHelper.getPathFromUri(requireActivity(), data!!)
                    if (!FileHelper.isKnownType(path)) {
                        showToast(requireActivity(), "File type not supported")
                        return@registerForActivityResult
                    }
                    Log.d(TAG, "onViewCreated: $path")
                    Log.d(TAG, "onViewCreated: $path")
                    addAndUploadAttachment(path, data.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun showSuggestionsSheet(suggestions: List<String>?) {
        val sheet = MessageSuggestionsFragment.newInstance(suggestions as ArrayList<String>)
        sheet?.show(childFragmentManager, "tag_sheet_transaction_fragment")
    }

    /**
     * Called when a "previous" page comes back empty. Any older header is removed first so that
     * there is only one, and the new one goes at the end of the list, which the reversed layout
     * draws at the top as the oldest item.
     */
    private fun addChannelStartItem() {
        removeChannelStartItem()
        val header = MessageModel(uuid = UUID.randomUUID().toString(), isChannelStart = true)
        if (messageAdapter?.messageList.isNullOrEmpty()) {
            messageAdapter?.addMessage(header)
        } else {
            val position = messageAdapter?.messageList?.size!!
            messageAdapter?.messageList?.add(position, header)
            messageAdapter?.notifyItemInserted(position)
        }
        if (messageAdapter?.messageList?.size == 1) {
            updateEmptyState()
        }
    }

    /**
     * Shows the message from the arguments by itself. It then clears loadingOlder so that
     * loadOlderMessages can run and fetch the page before it, using that message's createdAt as
     * the cursor.
     */
    private fun showPendingMessage() {
        messageAdapter?.addMessage(pendingMessage!!)
        updateEmptyState()
        loadingOlder = false
        loadOlderMessages()
    }

    /**
     * Link previews are looked up again only when a change alters the text length, so replacing
     * text with text of the same length doesn't trigger a lookup; the send button is updated on
     * every change.
     */
    private fun setUpTextWatcher() {
        var previousLength = 0
        var currentLength = 0
        Log.e("TotalUnreadMessages", channel.toString())
        binding.edtChat.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                previousLength = s?.length ?: 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                currentLength = s?.length ?: 0
            }

            override fun afterTextChanged(s: Editable?) {
                updateSendButton()
                if (previousLength != currentLength) {
                    handleLinkPreviews()
                }
            }
        })
        binding.edtChat.addTextChangedListener(MentionTextWatcher(this))
    }

    /**
     * The first scroll to position 0 brings the bottom loader into view. fetchMessages only asks
     * for "next" while loadingOlder is false, so a newer load can't start while an older one is in
     * flight.
     */
    private fun loadNewerMessages() {
        if (!loadingNewer && !atLatest) {
            Log.d(TAG, "onScrollStateChanged: Bottom")
            loadingNewer = true
            messageAdapter?.showBottomLoader()
            binding.rvMessages.scrollToPosition(0)
            fetchMessages()
            trackMessagesLoaded()
        }
    }

    /**
     * Does nothing while a load is running or once atTop is set. Otherwise it shows the top loader
     * and asks for the "previous" page.
     */
    private fun loadOlderMessages() {
        if (!loadingOlder && !atTop) {
            Log.d(TAG, "onScrollStateChanged: TOP")
            loadingOlder = true
            messageAdapter?.showTopLoader()
            fetchMessages()
            trackMessagesLoaded()
        }
    }

    /**
     * Builds a placeholder parent that has only the root uuid. Setting openedFromNotification
     * makes the replies result call openThread with the server's parent, and openThread then skips
     * a second fetch.
     */
    private fun openThreadFromNotification(rootMessageUuid: String?, messageUuid: String?) {
        openedFromNotification = true
        val message = MessageModel()
        message.uuid = rootMessageUuid
        highlightReplyUuid = messageUuid
        fetchReplies(message)
    }

    /**
     * Compares the date label of the incoming message with the label of the item at index 0 and,
     * when they differ, adds a separator item carrying the new message's createdAt before the
     * message itself is added.
     */
    private fun addDateSeparatorIfNeeded(message: MessageModel) {
        if (messageAdapter?.messageList.isNullOrEmpty()) {
            return
        }
        val newDate = getDateLabel(message)
        val lastDate = getDateLabel(messageAdapter?.messageList!![0])
        if (messageAdapter?.messageList!!.size > 0 && newDate != lastDate) {
            messageAdapter?.addMessage(MessageModel(createdAt = message.createdAt))
        }
    }

    private fun showParentMessage(message: MessageModel?) {
        parentMessageFragment = MessageItemFragment.newInstance(message)
        childFragmentManager.beginTransaction()
            .replace(R.id.frame_parent_message, parentMessageFragment!!)
            .commit()
    }

    /**
     * Passes the position when the last-read message is found past index 0; when it is at index 0
     * or not loaded, only the uuid is passed. messageAdapter must already exist.
     */
    private fun markLastReadMessage() {
        val uuid = channel?.lastReadMessage?.uuid
        lastReadMessageUuid = uuid
        if (!uuid.isNullOrEmpty()) {
            val index = indexOfMessage(lastReadMessageUuid!!, messageAdapter?.messageList!!)
            if (index > 0) {
                messageAdapter?.setLastReadMessage(lastReadMessageUuid, index)
            } else {
                messageAdapter?.setLastReadMessage(lastReadMessageUuid)
            }
        }
    }

    /**
     * Does something only when no preview has been resolved: it takes the first url in the text,
     * so "see example.org and x.org" is sent with one LinkInfo for the first url.
     */
    private fun addLinkFromText() {
        if (linkPreviews.isNullOrEmpty()) {
            val urls = extractUrls(binding.edtChat.text.toString())
            if (!urls.isNullOrEmpty()) {
                val link = LinkInfo(url = urls[0])
                linkPreviews = ArrayList()
                linkPreviews!!.add(link)
            }
        }
    }

    /**
     * 300000 ms is five minutes. The one-second ticks do nothing; only onFinish matters, and it
     * ends the recording without uploading it.
     */
    private fun startInactivityTimer() {
        stopInactivityTimer()
        inactivityTimer = object : CountDownTimer(300000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                cancelRecording()
            }
        }.start()
    }

    private fun refreshViews() {}

    /**
     * Needs a prepared mediaPlayer, since its length sets how long the timer runs. Each second the
     * text shows the position in whole seconds and the seek bar gets the position in ms (its max
     * is the duration in ms). For example, 65300 ms shows formatDuration(65).
     */
    private fun startAudioProgressTimer(durationView: AppCompatTextView, seekBar: AppCompatSeekBar) {
        stopAudioProgressTimer()
        Log.d(TAG, "Countdown timer started: ")
        val duration = mediaPlayer!!.duration.toLong()
        audioProgressTimer = object : CountDownTimer(duration, 1000L) {
            override fun onFinish() {
                stopAudioProgressTimer()
            }

            override fun onTick(millisUntilFinished: Long) {
                if (mediaPlayer == null) {
                    stopAudioProgressTimer()
                    return
                }
                val currentPosition = mediaPlayer!!.currentPosition
                durationView.text = formatDuration(currentPosition / 1000).toString()
                seekBar.progress = currentPosition
            }
        }.start()
    }

    /**
     * The action set last is ACTION_OPEN_DOCUMENT with any MIME type; the result goes to the
     * launcher that setResultLauncherForDocs registered.
     */
    private fun openDocumentPicker() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.action = Intent.ACTION_OPEN_DOCUMENT
            documentPicker!!.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopInactivityTimer() {
        inactivityTimer?.cancel()
        inactivityTimer = null
    }

    /**
     * Does nothing in reply mode. An empty list shows the onboarding frame; otherwise the list is
     * shown. The loading shimmer is hidden in both cases.
     */
    private fun updateEmptyState() {
        if (inReplyMode) {
            return
        }
        val adapter = binding.rvMessages.adapter as MessageAdapter
        if (adapter.messageList.isNullOrEmpty()) {
            binding.layoutShimmer.root.visibility = View.GONE
            binding.frameChannelsOnboarding.visibility = View.VISIBLE
            showChannelOnboarding()
        } else {
            binding.layoutShimmer.root.visibility = View.GONE
            binding.frameChannelsOnboarding.visibility = View.GONE
            binding.rvMessages.visibility = View.VISIBLE
        }
    }

    private fun stopAudioProgressTimer() {
        Log.d(TAG, "Countdown timer stopped: ")
        audioProgressTimer?.cancel()
        audioProgressTimer = null
    }

    /**
     * Acts only on a thread notification, one that has a rootMessageUuid; its messageUuid becomes
     * the reply to highlight.
     */
    private fun handleNotificationExtras() {
        notificationHandled = true
        val extras = arguments?.getBundle("NOTIFICATION_EXTRAS")
        if (extras != null) {
            if (!extras.getString("rootMessageUuid").isNullOrEmpty()) {
                openThreadFromNotification(extras.getString("rootMessageUuid"), extras.getString("messageUuid"))
            }
        }
    }

    /**
     * Used for both the channel list and the search results list. An item whose uuid matches the
     * incoming message's rootUuid means the message is a reply, so only that root's member data is
     * updated. When the newest page isn't loaded, the message is not added and the scroll button
     * is shown instead.
     */
    private fun addIncomingMessage(message: MessageModel, recyclerView: RecyclerView, adapter: MessageAdapter?) {
        if (adapter != null) {
            val index = adapter.messageList.indexOfFirst {
                it.uuid != null && it.uuid.equals(message.rootUuid)
            }
            if (index >= 0) {
                adapter.updateMember(index, message.sender)
                return
            }
            if (!atLatest) {
                binding.btnScrollToBottom.visibility = View.VISIBLE
                return
            }
            addDateSeparatorIfNeeded(message)
            adapter.addMessage(message)
            if (adapter.messageList.size == 1) {
                updateEmptyState()
            }
            // Only the user's own messages move the view to the newest item; messages from others
            // leave the scroll position alone.
            if (message.sender?.uuid?.equals(SessionStore.userUuid) ?: false) {
                recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Called on the IO dispatcher from addAndUploadAttachment. The media type is a prefix plus the
     * extension, so "photo.png" gives "image/png" when FileHelper sees it as an image, and files
     * that are neither image nor audio get "application/".
     */
    private fun uploadFile(path: String?) {
        Log.d(TAG, "filePath: $path")
        val parts = ArrayList<MultipartBody.Part>()
        if (path != null && !TextUtils.isEmpty(path)) {
            val file = File(path)
            val prefix = when {
                FileHelper.isImage(path) -> "image/"
                FileHelper.isAudio(path) -> "audio/"
                else -> "application/"
            }
            val mediaType = StringBuilder().append(prefix).append(FileHelper.getExtension(path)).toString()
            // Progress is reported against the attachment row keyed by this path.
            val body = ProgressRequestBody(file, mediaType) { progress ->
                Log.d(TAG, "onProgressUpdate: $progress")
                attachmentAdapter?.updateProgress(path, progress)
            }
            parts.add(MultipartBody.Part.createFormData("files", FileHelper.getFileName(path), body))
            // A video also sends a thumbnail it generates as a second "files" part, labeled with
            // the same media type as the video.
            if (FileHelper.isVideo(FileHelper.getExtension(path))) {
                val thumbnailPath = getVideoThumbnail(requireActivity() as AppCompatActivity, getUriFromPath(path))
                Log.d(TAG, "updateMessageMedia: $thumbnailPath")
                val thumbnailBody = File(thumbnailPath).asRequestBody(mediaType.toMediaTypeOrNull())
                val thumbnailName = FileHelper.getFileName(thumbnailPath)
                parts.add(MultipartBody.Part.createFormData("files", thumbnailName, thumbnailBody!!))
            }
        }
        if (parts.isNotEmpty()) {
            ApiClient.getRetrofit(false).create(ApiService::class.java).uploadFiles(parts)
                .enqueue(object : Callback<FileUploadResponse> {
                    // Keeps the local path on the asset so that it can be traced back to the file
                    // that was picked.
                    private fun addAsset(asset: Asset) {
                        asset.localPath = path
                        attachmentList.add(asset)
                    }

                    // A failed call removes the attachment row, so no asset for this file reaches
                    // attachmentList.
                    override fun onFailure(call: Call<FileUploadResponse>, t: Throwable) {
                        Log.d(TAG, "onFailure: " + t.message)
                        if (path != null) {
                            attachmentAdapter?.removeAttachment(path)
                        }
                    }

                    override fun onResponse(
                        call: Call<FileUploadResponse>,
                        response: Response<FileUploadResponse>
                    ) {
                        Log.d(TAG, "onResponse: $attachmentList")
                        ProgressDialogHelper.dismiss()
                        if (!response.body()?.assets.isNullOrEmpty()) {
                            val firstAsset = response.body()?.assets?.get(0)
                            if (firstAsset != null) {
                                Log.d(this.logTag(), "onResponse: Asset adding:")
                                val assets = response.body()?.assets
                                // For a video with at least two assets returned, the image asset's
                                // url becomes the video's thumbnail, the local duration is
                                // attached, and only the video asset is kept. Every other case
                                // keeps the first asset.
                                if (FileHelper.isVideo(path) && (assets?.size ?: 0) >= 2) {
                                    val image = assets?.firstOrNull { it.type == "image" }
                                    if (image != null) {
                                        val video = assets?.firstOrNull { it.type == "video" }
                                        video?.thumbnail = image.url
                                        video?.duration =
                                            getMediaDuration(requireActivity() as AppCompatActivity, path)
                                        if (video != null) {
                                            addAsset(video)
                                        }
                                    } else {
                                        addAsset(assets!![0])
                                    }
                                } else {
                                    addAsset(assets!![0])
                                }
                                Log.d(TAG, "Asset size: " + attachmentList.size)
                                // Marking the row FINISHED is what lets sendMessage through, since
                                // it waits while any row is STARTED.
                                attachmentAdapter?.updateStatus(path, UploadStatus.FINISHED)
                                updateSendButton()
                            }
                        } else if (path != null) {
                            attachmentAdapter?.removeAttachment(path)
                        }
                        EventTracker.trackFileUpload(
                            channel,
                            parentMessage?.uuid,
                            File(path!!).length(),
                            FileHelper.getMimeType(path)
                        )
                    }
                })
        }
    }

    /**
     * Builds one chip for the reactions row, in one of three forms: "more" expands the full list,
     * "add" opens the picker, and any other name is a reaction chip showing its count.
     */
    private fun createReactionView(
        activity: AppCompatActivity,
        emojiName: String,
        message: MessageModel,
        reactions: ArrayList<Reaction>,
        flowLayout: FlowLayout,
        moreCount: Int? = null
    ): View {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_reactions_flow, null)
        val txtReactionsCount: TextView = view.findViewById<AppCompatTextView>(R.id.txt_reactions_count)
        val cardReaction = view.findViewById<MaterialCardView>(R.id.card_reaction)
        val ibAddReaction: ImageView = view.findViewById<AppCompatImageView>(R.id.ib_add_reaction)
        val txtMore: TextView = view.findViewById<AppCompatTextView>(R.id.txt_more)
        if (emojiName == "more") {
            txtMore.visibility = View.VISIBLE
            txtMore.text = "$moreCount more"
            cardReaction.setOnClickListener {
                message.showAllReactions = true
                showReactions(message, flowLayout)
            }
        } else if (emojiName != "add") {
            txtReactionsCount.visibility = View.VISIBLE
            // The stored unicode is turned into a character through an HTML hex entity. When the
            // result is four or more chars long, the code field is shown instead. The text is the
            // emoji, a space and the count, so three reactors show "… 3".
            val emoji = EmojiParser.parseToUnicode("&#x" + reactions[0].unicode + ";")
            txtReactionsCount.text =
                (if (emoji.length >= 4) getEmojiFromCode(reactions[0].code).toString() else emoji) +
                    " " + reactions.size
            // A chip the user has reacted to gets a 1 dp primary border and a tinted background;
            // other chips get no stroke and a neutral background.
            val myReaction = reactions.firstOrNull { it.member?.uuid.equals(SessionStore.userUuid) }
            if (myReaction != null) {
                cardReaction.strokeWidth = dpToPx(1.0f).toInt()
                cardReaction.strokeColor = ContextCompat.getColor(requireActivity(), R.color.colorPrimary50)
                cardReaction.setCardBackgroundColor(
                    ContextCompat.getColor(requireActivity(), R.color.colorPrimary95)
                )
            } else {
                cardReaction.strokeWidth = dpToPx(0.0f).toInt()
                cardReaction.setStrokeColor(null as ColorStateList?)
                cardReaction.setCardBackgroundColor(
                    ContextCompat.getColor(requireActivity(), R.color.colorNeutral95)
                )
            }
            // A click adds a reaction when the user has none in this group and otherwise removes
            // the user's own reaction by its uuid. The list is updated later by the socket's
            // reaction event, not here.
            cardReaction?.setOnClickListener {
                val ownReaction = reactions.firstOrNull { it.member?.uuid.equals(SessionStore.userUuid) }
                if (ownReaction == null) {
                    SocketEmitter.addReaction(
                        emojiName, getReactionChannelUuid(message), message.uuid, reactions[0].unicode
                    )
                } else {
                    SocketEmitter.removeReaction(ownReaction.uuid, getReactionChannelUuid(message))
                }
                // Worked out from the same list before any event arrives, so "removed" means the
                // user had reacted when they clicked.
                val action = if (reactions.firstOrNull {
                        it.member?.uuid.equals(SessionStore.userUuid)
                    } != null) "removed" else "added"
                trackReaction(reactions[0].unicode, reactionMessage?.uuid, "emoji_picker", action)
            }
            cardReaction?.setOnLongClickListener {
                openReactionsSheet(message)
                true
            }
        } else {
            ibAddReaction.visibility = View.VISIBLE
            cardReaction.setOnClickListener {
                openReactionPicker(activity, message)
            }
        }
        // Chips get 4 dp of space on the right and 8 dp below inside the FlowLayout.
        val params = FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, dpToPx(4.0f).toInt(), dpToPx(8.0f).toInt())
        params.gravity = Gravity.CENTER
        view.layoutParams = params
        return view
    }

    /**
     * After 500 ms, on API 33+ without notification permission, it adds a nudge item at most once
     * per calendar day. The stored day is compared with today's "yyyy.MM.dd", and when nothing has
     * been stored the "null" default never matches.
     */
    private fun scheduleNotificationNudge() {
        if (isAdded && !requireActivity().isFinishing) {
            Handler(Looper.getMainLooper()).postDelayed({
                val today = SimpleDateFormat("yyyy.MM.dd").format(Date())
                if (Build.VERSION.SDK_INT >= 33 &&
                    !hasPermission(activity, "android.permission.POST_NOTIFICATIONS")
                ) {
                    if (!today.equals(
                            PrefsHelper.getStringPreference(activity, PrefsHelper.NUDGE_DATE_KEY, "null")
                        )
                    ) {
                        messageAdapter?.addMessage(MessageModel(isNotificationNudge = true))
                        PrefsHelper.putStringPreference(requireContext(), PrefsHelper.NUDGE_DATE_KEY, today.toString())
                        binding.rvMessages.scrollToPosition(0)
                    }
                }
            }, 500L)
        }
    }

    /**
     * The header is the last item, so once it is removed its old index equals the new size. For
     * example, with 21 items the header is at 20, and after removal the size is 20, so position 20
     * is reported as removed.
     */
    private fun removeChannelStartItem() {
        val index = messageAdapter?.messageList?.indexOfFirst { it.isChannelStart }
        if ((index ?: -1) >= 0) {
            messageAdapter?.messageList?.removeAt(index!!)
            messageAdapter?.let { adapter ->
                adapter.notifyItemRemoved(adapter.messageList?.size ?: 0)
            }
        }
    }

    /**
     * The input box shows only when canPost is true and either there is no channel, the channel
     * allows messages (null counts as allowed) or a thread is open. Otherwise the disabled bar
     * explains why: admin-only when canPost is true, replies disabled when it is false.
     */
    private fun updateInputState() {
        val channel = this.channel
        if (channel == null || (channel.allowMessages ?: true) || inReplyMode) {
            if (canPost) {
                binding.layoutChatBox.visibility = View.VISIBLE
                binding.layoutPostingDisabled.visibility = View.GONE
                return
            }
        }
        binding.layoutChatBox.visibility = View.GONE
        binding.layoutPostingDisabled.visibility = View.VISIBLE
        if (canPost) {
            binding.txtPostingDisabled.text = resources.getString(R.string.admin_only_message_label)
        } else {
            binding.txtPostingDisabled.text = resources.getString(R.string.replies_disabled)
        }
    }

    /**
     * Joins the socket room for the channel and then asks for channel details; the channel branch
     * of renderState handles the answer.
     */
    private fun refreshChannel() {
        ChatSocket.joinChannel(entity?.id, channel?.uuid)
        viewModel.process(CommunityAction.FetchChannelDetail(entity?.id, channel?.uuid))
    }

    /**
     * With no replies loaded yet the cursor is the value from java.time.Instant.now(); after that it is the
     * createdAt of the last reply in the adapter.
     */
    private fun fetchReplies(parent: MessageModel?, delay: Long? = 100L) {
        // The progress dialog shows only for the first page, when no replies are held yet.
        if (replyAdapter?.messageList.isNullOrEmpty()) {
            ProgressDialogHelper.show(requireActivity())
        }
        val cursor = if (!replyAdapter?.messageList.isNullOrEmpty()) {
            replyAdapter?.messageList?.get(replyAdapter?.messageList!!.size - 1)?.createdAt
        } else {
            java.time.Instant.now().toString()
        }
        viewModel.process(
            CommunityAction.FetchMessageReplies(entity?.id, channel?.uuid, parent?.uuid, cursor, delay)
        )
    }

    /**
     * Clears both attachment collections: the adapter rows and the uploaded assets in
     * attachmentList. It also puts back the layout transition that addAndUploadAttachment turns
     * off.
     */
    private fun resetInput() {
        binding.edtChat.setText("")
        binding.cardLinkPreview.visibility = View.GONE
        attachmentAdapter?.attachments?.clear()
        attachmentAdapter?.notifyDataSetChanged()
        binding.rvAttachments.visibility = View.GONE
        pendingAttachmentPaths.clear()
        attachmentList.clear()
        mentionsFragment?.clearMentions()
        linkPreviews = null
        binding.layoutChatBox.layoutTransition = LayoutTransition()
    }

    /**
     * Empties the list and resets paging to its starting state. loadOlderMessages then asks for a
     * "previous" page with an empty cursor, because no messages remain to supply one.
     */
    private fun reloadLatestMessages() {
        hideKeyboard(requireActivity() as AppCompatActivity)
        resetInput()
        messageAdapter?.messageList?.clear()
        messageAdapter?.notifyDataSetChanged()
        binding.layoutShimmer.root.visibility = View.VISIBLE
        binding.rvMessages.visibility = View.GONE
        loadingOlder = false
        loadingNewer = false
        atTop = false
        atLatest = true
        loadOlderMessages()
    }

    private fun fetchSuggestions() {
        viewModel.process(CommunityAction.FetchMessageSuggestions(channel?.name, entity?.id, channel?.uuid))
    }

    /**
     * Runs after each page until the last-read message is found. While that message is not loaded,
     * it scrolls to the oldest item, which reaches the top and starts the next older page, and the
     * flag stays false so the next result tries again.
     */
    private fun scrollToUnread() {
        if (!unreadScrollDone) {
            val index = indexOfMessage(lastReadMessageUuid!!, messageAdapter?.messageList!!)
            if (index >= 0) {
                binding.rvMessages.smoothScrollToPosition(index)
                unreadScrollDone = true
                binding.layoutUnreadPill.visibility = View.GONE
            } else {
                unreadScrollDone = false
                binding.rvMessages.smoothScrollToPosition(messageAdapter?.messageList?.size!! - 1)
            }
        }
    }

    /**
     * The header item is removed before cursors are read. Older pages use the createdAt of the
     * last (oldest) remaining item with "previous"; newer pages use the first (newest) with
     * "next". An empty list sends "".
     */
    private fun fetchMessages() {
        Log.d(TAG, "fetchMessages: " + java.time.Instant.now())
        removeChannelStartItem()
        val messages = messageAdapter?.messageList?.filter { !it.isChannelStart }?.filter { !it.isDeleted }
        if (loadingOlder) {
            val cursor = if (!messages.isNullOrEmpty()) messages[messages.size - 1]?.createdAt else ""
            viewModel.process(CommunityAction.FetchChannelMessages(entity?.id, channel?.uuid, cursor, "previous"))
        } else {
            // Nothing is requested when neither direction is loading.
            if (!loadingNewer) {
                return
            }
            val cursor = if (!messages.isNullOrEmpty()) messages[0]?.createdAt else ""
            viewModel.process(CommunityAction.FetchChannelMessages(entity?.id, channel?.uuid, cursor, "next"))
        }
    }

    /**
     * Linear search by uuid that gives the first match, or -1 when there is none.
     */
    private fun indexOfMessage(uuid: String, messages: List<MessageModel>): Int {
        var index = 0
        for (message in messages) {
            if (message.uuid.equals(uuid)) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * firstMessageTime comes from index 1. With a single item, reading it throws, the catch leaves
     * the value null, and the event is still sent. An empty list uses the current instant for both
     * times.
     */
    private fun trackMessagesLoaded() {
        var lastMessageTime: String? = null
        var firstMessageTime: String? = null
        try {
            firstMessageTime = if (!messageAdapter?.messageList.isNullOrEmpty()) {
                messageAdapter?.messageList?.get(1)?.createdAt
            } else {
                java.time.Instant.now().toString()
            }
        } catch (e: Exception) {
        }
        if (!messageAdapter?.messageList.isNullOrEmpty()) {
            lastMessageTime =
                messageAdapter?.messageList?.get(messageAdapter?.messageList!!.size - 1)?.createdAt
        } else {
            lastMessageTime = java.time.Instant.now().toString()
        }
        EventTracker.trackMessagesLoaded(
            channel,
            firstMessageTime = firstMessageTime,
            lastMessageTime = lastMessageTime
        )
    }

    /**
     * emojiPopup is lateinit, so setUpEmoji must run first, as onViewCreated does. After each
     * layout pass the flag is reset when the popup has closed some other way.
     */
    private fun observeKeyboard() {
        val content = requireActivity().findViewById<View>(android.R.id.content)
        val rootChild = (content as ViewGroup).getChildAt(0)
        rootChild.viewTreeObserver.addOnGlobalLayoutListener {
            if (emojiPickerOpen && rootChild.isShown && !emojiPopup.isShowing) {
                emojiPickerOpen = false
            }
        }
    }

    /**
     * Date separators are added to the page before it is handed to the adapter along with the load
     * direction. When the list held only the header, the view jumps to the newest item after 200
     * ms, unless newer messages were being loaded.
     */
    private fun handleMessagesResult(result: MessageMainOutcome.Success) {
        messageAdapter?.hideLoaders()
        val wasEmpty = messageAdapter?.messageList?.filter { !it.isChannelStart }.isNullOrEmpty()
        messageAdapter?.addMessages(insertDateSeparators(result.data?.messages!!), loadingOlder)
        if (wasEmpty && !loadingNewer) {
            binding.btnScrollToBottom.visibility = View.GONE
            Handler(Looper.getMainLooper()).postDelayed({
                binding.rvMessages.scrollToPosition(0)
            }, 200L)
        }
        // The loading flags are cleared before scrollToUnread and the pending-message step,
        // because both can start another fetch.
        loadingOlder = false
        loadingNewer = false
        refreshViews()
        scrollToUnread()
        // A pending message that belongs to a thread opens that thread. A top-level one has just
        // had the page before it loaded, so atLatest is set to false and newer pages after it are
        // loaded.
        if (pendingMessage != null) {
            if (!pendingMessage?.rootUuid.isNullOrEmpty()) {
                openThreadFromNotification(pendingMessage?.rootUuid, pendingMessage?.uuid)
                pendingMessage = null
            } else {
                pendingMessage = null
                atLatest = false
                loadNewerMessages()
            }
        }
    }

    /**
     * The unread count is the index of the last-read message, meaning the number of items in front
     * of it, separators included. Index 9 shows "9 unread", above 9 shows the nine-plus text, 0 to
     * 8 hides the pill, and -1 (not loaded) shows nine-plus. It is worked out once, because
     * showUnreadPill is then set to false.
     */
    private fun setUpUnreadPill(channel: ChannelModel?) {
        var unreadIndex = unreadIndexDefault
        if (lastReadMessageUuid != null) {
            if (messageAdapter?.messageList != null && showUnreadPill) {
                val index = indexOfMessage(lastReadMessageUuid!!, messageAdapter?.messageList!!)
                unreadIndex = index
                if (index > 8) {
                    if (index <= 9) {
                        binding.layoutUnreadPill.visibility = View.VISIBLE
                        binding.txtUnreadCount.text = "$unreadIndex unread"
                    } else {
                        binding.layoutUnreadPill.visibility = View.VISIBLE
                        binding.txtUnreadCount.text = getString(R.string.nine_plus_unread_pill)
                    }
                } else if (index != -1) {
                    binding.layoutUnreadPill.visibility = View.GONE
                } else {
                    binding.layoutUnreadPill.visibility = View.VISIBLE
                    binding.txtUnreadCount.text = getString(R.string.nine_plus_unread_pill)
                }
                showUnreadPill = false
            } else {
                binding.layoutUnreadPill.visibility = View.GONE
            }
        } else {
            binding.layoutUnreadPill.visibility = View.GONE
        }
        // A click jumps to the last-read message when it is loaded and isn't the oldest item.
        // Otherwise it scrolls to the oldest item and clears unreadScrollDone, so that
        // scrollToUnread keeps paging toward it.
        binding.layoutUnreadPill.setOnClickListener {
            binding.layoutUnreadPill.visibility = View.GONE
            if (lastReadMessageUuid != null) {
                if (unreadIndex > 0) {
                    if (unreadIndex < messageAdapter?.messageList?.size!! - 1) {
                        binding.rvMessages.smoothScrollToPosition(unreadIndex)
                        unreadScrollDone = true
                        return@setOnClickListener
                    }
                }
            }
            binding.rvMessages.smoothScrollToPosition(messageAdapter?.messageList?.size!! - 1)
            unreadScrollDone = false
        }
        binding.unReadPillClose.setOnClickListener {
            binding.layoutUnreadPill.visibility = View.GONE
        }
    }

    private fun setUpClickListeners() {
        binding.ibSend.setOnClickListener {
            sendMessage()
        }
        binding.edtChat.setOnClickListener {
            if (emojiPickerOpen) {
                emojiPopup?.toggle()
            }
        }
        // The record button always starts a recording and the animation always stops one;
        // isRecording is set here to choose the branch.
        binding.ibRecord.setOnClickListener {
            isRecording = false
            toggleRecording()
        }
        binding.lottieRecording.setOnClickListener {
            isRecording = true
            toggleRecording()
        }
        // When the newest page isn't loaded, the list is reloaded from the latest messages instead
        // of being scrolled.
        binding.btnScrollToBottom.setOnClickListener {
            if (!atLatest) {
                reloadLatestMessages()
                return@setOnClickListener
            }
            binding.rvMessages.smoothScrollToPosition(-(messageAdapter?.itemCount ?: 0))
        }
        // Any recording in progress is cancelled, not uploaded, before the attachment chooser
        // opens.
        binding.ibAttach.setOnClickListener {
            cancelRecording()
            openChooseAttachmentDialog()
            binding.rvAttachments.visibility = View.VISIBLE
            EventTracker.trackAttachmentClicked()
        }
    }

    /**
     * For newer pages, a separator goes after a message whose next message has a different date
     * and carries the next message's createdAt. For older pages, a separator goes before a message
     * whose date differs from the previous one's and carries the previous message's createdAt, and
     * one more is added after the last message. For example, older [A day2, B day2, C day1]
     * becomes [A, B, sep(B), C, sep(C)].
     */
    private fun insertDateSeparators(messages: List<MessageModel>): List<MessageModel> {
        val result: MutableList<MessageModel> = ArrayList()
        if (loadingNewer) {
            for (i in 0 until messages.size) {
                val message = messages[i]
                val dateLabel = getDateLabel(message)
                result.add(message)
                if (i < messages.size - 1) {
                    val next = i + 1
                    if (dateLabel != getDateLabel(messages[next])) {
                        result.add(MessageModel(createdAt = messages[next].createdAt))
                    }
                }
            }
        } else {
            for (i in 0 until messages.size) {
                val message = messages[i]
                val dateLabel = getDateLabel(message)
                if (i > 0) {
                    val previous = i - 1
                    if (dateLabel != getDateLabel(messages[previous])) {
                        result.add(MessageModel(createdAt = messages[previous].createdAt))
                    }
                }
                result.add(message)
                if (i == messages.size - 1) {
                    result.add(MessageModel(createdAt = message.createdAt))
                }
            }
        }
        return result
    }

    /**
     * With no player, the clip starts. The same row pauses when playing, or resumes when paused,
     * along with its progress timer. A different row replaces the current clip through playAudio.
     */
    fun handleAudioPlayPause(
        position: Int,
        ibPlayPause: AppCompatImageButton,
        txtDuration: AppCompatTextView,
        audioSeekBar: AppCompatSeekBar,
        audioPath: String
    ) {
        val player = mediaPlayer
        if (player == null) {
            playAudio(position, ibPlayPause, txtDuration, audioSeekBar, audioPath)
        } else if (playingIndex == position) {
            if (player != null && player.isPlaying) {
                Log.d(TAG, "handleAudioPlayPause: ")
                mediaPlayer?.pause()
                ibPlayPause.setImageResource(R.drawable.ic_n_play)
                stopAudioProgressTimer()
                return
            }
            mediaPlayer?.start()
            ibPlayPause.setImageResource(R.drawable.ic_n_pause)
            startAudioProgressTimer(txtDuration, audioSeekBar)
        } else {
            playAudio(position, ibPlayPause, txtDuration, audioSeekBar, audioPath)
        }
    }

    /**
     * Remembers which message the picker is reacting to before toggling the popup; the emoji click
     * handler reads reactionMessage.
     */
    fun openReactionPicker(activity: AppCompatActivity, message: MessageModel) {
        reactionMessage = message
        emojiPopup?.toggle()
        emojiPickerOpen = true
    }

    fun requestRecordPermission() {
        checkRecordPermission()
    }

    /**
     * Shows at most 10 groups plus a "more" chip unless showAllReactions is set, and always ends
     * with an "add" chip. The groups shown are the first 10 in HashMap iteration order, then
     * sorted by name. For example, 14 groups shows 10 and "more", and the more count is 14 - 11 +
     * 1 = 4.
     */
    fun showReactions(message: MessageModel?, flowLayout: FlowLayout) {
        if (message == null) {
            return
        }
        flowLayout.removeAllViews()
        val grouped = groupReactions(message.reactions)
        var visible = HashMap<String, ArrayList<Reaction>>()
        ArrayList<Reaction>()
        if (!message.showAllReactions && grouped.size > 10) {
            var count = 0
            for ((key, value) in grouped) {
                if (count >= 10) {
                    break
                }
                visible[key] = value
                count++
            }
            val more = ArrayList<Reaction>()
            more.add(Reaction(name = "more"))
            visible["more"] = more
        } else {
            visible = grouped
        }
        visible.toSortedMap().forEach { (emojiName, reactions) ->
            flowLayout.addView(
                createReactionView(
                    requireActivity() as AppCompatActivity,
                    emojiName,
                    message,
                    reactions,
                    flowLayout,
                    grouped.size - visible.size + 1
                )
            )
        }
        flowLayout.addView(
            createReactionView(requireActivity() as AppCompatActivity, "add", message, ArrayList(), flowLayout)
        )
    }

    /**
     * Only results that FileHelper sees as images are uploaded; anything else shows "Invalid
     * Image".
     */
    fun handleCroppedImage(cropResult: CropImageView.CropResult) {
        val uri = cropResult.uriContent
        if (uri != null) {
            Log.d(TAG, "onActivityResult: $uri")
            val path = MediaHelper.getPathFromUri(requireActivity(), uri)
            Log.d(TAG, "handleCroppedImage: $path")
            if (!FileHelper.isImage(path)) {
                showLongToast(requireActivity(), "Invalid Image")
            } else {
                Log.d(TAG, "onActivityResult: $path")
                addAndUploadAttachment(path)
            }
        }
    }

    /**
     * Applies a reaction event to the matching message in the thread list (in reply mode) and in
     * the given adapter, then redraws the parent's reactions. It returns false only when the event
     * has no message uuid.
     */
    fun updateReaction(reaction: Reaction, adapter: MessageAdapter?): Boolean {
        if (reaction.messageUuid.isNullOrEmpty()) {
            return false
        }
        if (inReplyMode) {
            replyAdapter?.let { replies ->
                val index = replies.messageList.indexOfFirst { it.uuid.equals(reaction.messageUuid) }
                if (index >= 0) {
                    replies.updateReaction(index, reaction)
                }
            }
        }
        if (adapter != null) {
            val index = adapter.messageList.indexOfFirst { it.uuid.equals(reaction.messageUuid) }
            if (index >= 0) {
                adapter.updateReaction(index, reaction)
            }
            parentMessageFragment?.binding?.flowReactions?.let {
                showReactions(parentMessage, it)
            }
            return true
        }
        return true
    }

    fun hideScrollIndicators() {
        binding.layoutUnreadPill.visibility = View.GONE
        binding.btnScrollToBottom.visibility = View.GONE
    }

    fun setCrossChannelReply(crossChannelReply: Boolean) {
        this.crossChannelReply = crossChannelReply
    }

    /**
     * Replies are blocked when the parent has replies turned off and its sender's role is not 1.
     * canPost is set before updateInputState reads it. When the thread was opened from a
     * notification, its replies are already being fetched, so no second fetch is made.
     */
    fun openThread(message: MessageModel?, source: String?, crossChannel: Boolean? = false) {
        crossChannelReply = crossChannel ?: false
        var canReply = true
        inReplyMode = true
        parentMessage = message
        if (message?.repliesEnabled != null) {
            if (parentMessage?.repliesEnabled == false) {
                if ((parentMessage?.sender?.role ?: 0) != 1) {
                    canReply = false
                }
            }
        }
        canPost = canReply
        updateInputState()
        setUpRepliesRecyclerView()
        allRepliesLoaded = false
        loadingReplies = false
        binding.nsvReplies.visibility = View.VISIBLE
        binding.rvMessages.visibility = View.GONE
        binding.txtViewOlderReplies.visibility = View.GONE
        showParentMessage(message)
        ProgressDialogHelper.show(requireActivity())
        if (!openedFromNotification) {
            fetchReplies(message)
        }
        showKeyboard(requireActivity(), binding.edtChat)
        mentionsFragment?.clearMentions()
        binding.edtChat.setText("")
        trackThreadOpened(source)
        binding.edtChat.hint = "Send a reply"
        binding.llEmptyState.visibility = View.GONE
        (requireActivity() as MessageActivity).setHeaderVisible(false)
    }

    /**
     * The layout transition is turned off while the row is added. The upload starts 300 ms later
     * on the IO dispatcher, in a scope created for this call.
     */
    fun addAndUploadAttachment(path: String?, uri: String? = null) {
        Log.d(TAG, "addAndUploadAttachment: ")
        binding.layoutChatBox.layoutTransition = null
        attachmentSheet?.dismiss()
        attachmentAdapter?.addAttachment(AttachmentItem(path = path, uri = uri))
        binding.rvAttachments?.smoothScrollToPosition(attachmentAdapter?.itemCount ?: 0)
        CoroutineScope(Dispatchers.IO).launch {
            delay(300L)
            uploadFile(path)
        }
    }

    /**
     * Starts a new list when reactions is null or empty, then appends the reaction.
     */
    fun addReaction(message: MessageModel, reaction: Reaction) {
        if (message.reactions.isNullOrEmpty()) {
            message.reactions = ArrayList()
        }
        message.reactions?.add(reaction)
    }

    /**
     * Picking an emoji sends a reaction to reactionMessage, with its alias, the channel from
     * getReactionChannelUuid, the message uuid and the HTML hex form. It does not insert text, and
     * the input is cleared afterward.
     */
    fun setUpEmoji() {
        val popup = EmojiPopup.Builder.fromRootView(binding.rlRoot)
            .setOnEmojiClickListener(object : OnEmojiClickListener {
                override fun onEmojiClick(emoji: EmojiImageView, imageView: Emoji) {
                    Log.d(this.logTag(), "onEmojiClick: " + imageView.unicode)
                    if (!imageView.unicode.isNullOrEmpty()) {
                        SocketEmitter.addReaction(
                            EmojiParser.parseToAliases(imageView.unicode),
                            getReactionChannelUuid(reactionMessage),
                            reactionMessage?.uuid,
                            EmojiParser.parseToHtmlHexadecimal(imageView.unicode)
                        )
                        emojiPopup.dismiss()
                        binding.edtChat.setText("")
                        hideKeyboard(requireActivity() as AppCompatActivity)
                        Log.d(this.logTag(), "onEmojiClick: " + emojiToHex(imageView.unicode))
                        trackReaction(imageView.unicode, reactionMessage?.uuid, "emoji_picker", "added")
                    }
                }
            }).build(binding.edtChat)
        emojiPopup = popup
    }

    /**
     * Stops the recorder and puts the input back without uploading; the inactivity timer, the
     * attach button and triggerCancelInactivityTimer call it.
     */
    fun cancelRecording() {
        AudioRecorder.stopRecording()
        binding.ibRecord.visibility = View.VISIBLE
        binding.layoutRecording.visibility = View.GONE
        binding.layoutMessageInput.visibility = View.VISIBLE
        binding.ibSend.visibility = View.VISIBLE
        isRecording = false
    }

    fun openReactionsSheet(message: MessageModel) {
        val sheet = ReactionsDialogFragment.newInstance(message)
        sheet?.show(childFragmentManager, "tag_sheet_transaction_fragment")
    }

    /**
     * The options of a long-pressed message (fragment_message_actions): reply in a thread, its reactions, and for
     * another member's message: report it, report its sender, block or unblock the sender.
     */
    fun showMessageOptions(message: MessageModel) {
        val options: MessageOptionsBinding = DataBindingUtil.inflate(layoutInflater, LayoutIds.fragment_message_actions, null, false)
        val sheet = BottomSheetDialog(requireActivity())
        sheet.setContentView(options.root)
        // Report and block options show only when the message's member uuid differs from the
        // signed-in user's. The block option's label and the flag passed to the block sheet both
        // follow the current blockedUser value.
        val others = if (message.member?.uuid != SessionStore.userUuid) View.VISIBLE else View.GONE
        options.reportMessageText.visibility = others
        options.reportUserText.visibility = others
        options.blockUserText.visibility = others
        options.blockUserText.setText(if (message.blockedUser) StringIds.unblock else StringIds.block_user)
        options.replyInThreadText.setOnClickListener { sheet.dismiss(); openThread(message, "long_press") }
        options.seeReactionsText.setOnClickListener { sheet.dismiss(); openReactionsSheet(message) }
        options.reportMessageText.setOnClickListener {
            sheet.dismiss()
            ReportBlockBottomSheetFragment.newInstance(entity, channel, message, true, false).show(childFragmentManager, "report")
        }
        options.reportUserText.setOnClickListener {
            sheet.dismiss()
            ReportBlockBottomSheetFragment.newInstance(entity, channel, message, false, true).show(childFragmentManager, "report")
        }
        options.blockUserText.setOnClickListener {
            sheet.dismiss()
            BlockUserBottomSheet.newInstance(message, !message.blockedUser, false).show(childFragmentManager, "block")
        }
        sheet.show()
    }

    /**
     * Called from onResume, so returning from settings with notification permission granted
     * updates the nudge row in place.
     */
    fun checkAndUpdateNotificationNudgeItem() {
        if (hasPermission(activity, "android.permission.POST_NOTIFICATIONS")) {
            Log.d(TAG, "checkAndUpdateNotificationNudgeItem: ")
            val index = messageAdapter?.messageList?.indexOfFirst { it.isNotificationNudge }
            if ((index ?: -1) >= 0) {
                val nudge = messageAdapter?.messageList?.get(index!!)
                nudge?.isNotificationPermissionGranted = true
                messageAdapter?.messageList?.set(index!!, nudge!!)
                messageAdapter?.notifyItemChanged(index!!)
            }
        }
    }

    /**
     * The sheet is kept so that addAndUploadAttachment can dismiss it once a file has been chosen.
     */
    fun openChooseAttachmentDialog() {
        Log.d(TAG, "openChooseAttachmentDialog: ")
        val sheet = ChooseAttachmentDialogFragment.newInstance()
        attachmentSheet = sheet
        sheet?.show(childFragmentManager, "tag_sheet_transaction_fragment")
    }

    fun openAudioPicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "audio/*"
        audioPickerLauncher.launch(intent)
    }

    /**
     * Once permission is granted, it waits for the socket to be ready and then clicks the record
     * button, which starts toggleRecording. Settings open only when the permission is permanently
     * denied.
     */
    fun checkRecordPermission() {
        requireActivity().askPermission("android.permission.RECORD_AUDIO") {
            ChatSocket.runWhenReady {
                binding.ibRecord.performClick()
            }
        }.onDeclined { result ->
            if (!result.foreverDenied.isNullOrEmpty()) {
                showLongToast(requireActivity(), "Kindly provide storage permission")
                openAppSettings(requireActivity())
            }
        }
    }

    fun openDocuments() {
        openDocumentPicker()
    }

    /** Files (false) or audio (true): asks for the media permission, then opens that picker. */
    fun requestStoragePermission(isAudio: Boolean) {
        askPermission(PermissionUtils.readMediaPermission, acceptedblock = ScrollOnStateListener(isAudio, this))
    }

    /**
     * API 33+ asks only for the media permission, while older versions also ask for
     * WRITE_EXTERNAL_STORAGE. Any refusal shows a toast, and a permanent one also opens settings.
     */
    fun checkStoragePermission(fromCamera: Boolean) {
        (if (Build.VERSION.SDK_INT >= 33) {
            askPermission(PermissionUtils.readMediaPermission) {
                MediaHelper.openPicker(this, fromCamera)
            }
        } else {
            askPermission(PermissionUtils.readMediaPermission, "android.permission.WRITE_EXTERNAL_STORAGE") {
                MediaHelper.openPicker(this, fromCamera)
            }
        }).onDeclined { result ->
            Toast.makeText(requireActivity(), "Kindly provide storage permission", Toast.LENGTH_SHORT).show()
            if (!result.foreverDenied.isNullOrEmpty()) {
                openAppSettings(requireActivity())
            }
        }
    }

    /**
     * First resets the previous row: its seek bar, its icon, and, when resetPrevious is set, its
     * duration text taken from the attachment at playingIndex. Then it remembers the new row's
     * views, releases any player, and prepares and starts a new one on audioPath. Exceptions are
     * printed.
     */
    fun playAudio(
        position: Int,
        ibPlayPause: AppCompatImageButton,
        txtDuration: AppCompatTextView,
        audioSeekBar: AppCompatSeekBar,
        audioPath: String,
        resetPrevious: Boolean = true
    ) {
        try {
            Log.d(TAG, "playAudio: $position")
            this.audioSeekBar?.progress = 0
            audioPlayPauseButton?.setImageResource(R.drawable.ic_n_play)
            if (playingIndex >= 0 && resetPrevious) {
                audioDurationView?.text = formatDuration(
                    getMediaDuration(
                        requireActivity() as AppCompatActivity,
                        attachmentAdapter?.attachments?.get(playingIndex)?.path
                    ).toInt()
                ).toString()
            }
            this.audioSeekBar = audioSeekBar
            audioPlayPauseButton = ibPlayPause
            audioDurationView = txtDuration
            clearMediaPlayer()
            playingIndex = position
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    clearMediaPlayer()
                    audioSeekBar.progress = 0
                    isAudioStopping = true
                    ibPlayPause.setImageResource(R.drawable.ic_n_play)
                    Log.d(TAG, "already playing stopped: ")
                }
            }
            if (!isAudioStopping) {
                if (mediaPlayer == null) {
                    Log.d(TAG, "new instance: ")
                    mediaPlayer = MediaPlayer()
                }
                mediaPlayer!!.setDataSource(audioPath)
                ibPlayPause.setImageResource(R.drawable.ic_n_pause)
                mediaPlayer!!.prepare()
                mediaPlayer!!.isLooping = false
                audioSeekBar.max = mediaPlayer!!.duration
                mediaPlayer!!.start()
                // When playback finishes, the player is released, the seek bar is reset and the
                // row shows its full duration with the play icon.
                mediaPlayer!!.setOnCompletionListener {
                    Log.d(TAG, "completed: ")
                    clearMediaPlayer()
                    this.audioSeekBar?.progress = 0
                    audioDurationView?.text = formatDuration(
                        getMediaDuration(requireActivity() as AppCompatActivity, audioPath).toInt()
                    ).toString()
                    ibPlayPause.setImageResource(R.drawable.ic_n_play)
                }
                startAudioProgressTimer(txtDuration, audioSeekBar)
            }
            isAudioStopping = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when no player exists; otherwise it stops, releases and sets the field to null,
     * so the next playAudio creates a new player.
     */
    fun clearMediaPlayer() {
        Log.d(TAG, "cleared: ")
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * The reply count is tracked before it is reset. Everything openThread set up is undone, and
     * the replies adapter is detached from its view.
     */
    fun closeThread() {
        EventTracker.trackThreadClosed(channel, parentMessage?.uuid, threadReplyCount)
        threadReplyCount = 0
        canPost = true
        crossChannelReply = false
        showKeyboard(requireActivity(), binding.edtChat)
        inReplyMode = false
        updateInputState()
        replyAdapter = null
        binding.rvReplies.adapter = null
        binding.txtViewOlderReplies.visibility = View.GONE
        parentMessage = null
        binding.nsvReplies.visibility = View.GONE
        binding.rvMessages.visibility = View.VISIBLE
        mentionsFragment?.clearMentions()
        binding.edtChat.setText("")
        binding.edtChat.hint = "Message"
    }

    /**
     * Handles each part of the state that is not null (suggestions, link previews, channel,
     * messages, replies) in that order on every call.
     */
    override fun renderState(viewState: CommunityViewState) {
        val suggestionsResult = viewState.messageSuggestionsResult
        if (suggestionsResult != null) {
            when (suggestionsResult) {
                is MessageSuggestionsResult.Success -> {
                    // The first suggestion shows inline and fills the input when tapped; the sheet
                    // lists all of them.
                    if (!suggestionsResult.data?.suggestions.isNullOrEmpty()) {
                        showSuggestions = false
                        binding.layoutSuggestion.visibility = View.VISIBLE
                        binding.txtSuggestion.text = suggestionsResult.data?.suggestions?.get(0)
                        binding.txtSuggestion.setOnClickListener {
                            binding.edtChat.setText(binding.txtSuggestion.text)
                            binding.layoutSuggestion.visibility = View.GONE
                        }
                        binding.cardMoreSuggestions.setOnClickListener {
                            showSuggestionsSheet(suggestionsResult.data?.suggestions)
                        }
                    }
                    refreshViews()
                }
                is MessageSuggestionsResult.Error -> {}
                is MessageSuggestionsResult.Empty -> {}
            }
        }

        val linksResult = viewState.linkPreviewResult
        // Labeled run so that each failed check can leave early. A preview is accepted only if its
        // url still equals the first url in the current text (which may have changed while the
        // request was in flight) and it has a title and images; otherwise the card is hidden and
        // the previews are dropped.
        if (linksResult != null) run linkPreview@{
            when (linksResult) {
                is LinksResult.Success -> {
                    if (!linksResult.links.isNullOrEmpty()) {
                        if (linksResult.links[0]?.success ?: false) {
                            val urls = extractUrls(binding.edtChat.text.toString())
                            if (urls.isNullOrEmpty()) {
                                binding.cardLinkPreview.visibility = View.GONE
                                linkPreviews = null
                                return@linkPreview
                            }
                            val previewUrl = linksResult.links[0]?.url
                            if (previewUrl != null && previewUrl != urls[0]) {
                                binding.cardLinkPreview.visibility = View.GONE
                                linkPreviews = null
                                return@linkPreview
                            }
                            if (linksResult.links[0]?.title.isNullOrEmpty()) {
                                binding.cardLinkPreview.visibility = View.GONE
                                linkPreviews = null
                                return@linkPreview
                            }
                            if (linksResult.links[0]?.images.isNullOrEmpty()) {
                                binding.cardLinkPreview.visibility = View.GONE
                                linkPreviews = null
                                return@linkPreview
                            }
                            // The whole list that came back is stored as the previews to send,
                            // while the card shows only the first one.
                            linkPreviews = linksResult.links
                            val link: LinkInfo = linksResult.links[0]
                            binding.cardLinkPreview.visibility = View.VISIBLE
                            if (!link?.images.isNullOrEmpty()) {
                                MediaHelper.loadImage(binding.ivLinkCover, link?.images?.get(0))
                            }
                            if (!link?.favicons.isNullOrEmpty()) {
                                MediaHelper.loadImage(binding.ivSiteIcon, link?.favicons?.get(0))
                            }
                            binding.txtSiteName.text = link.siteName
                            binding.txtSiteTitle.text = link.title
                            binding.txtLinkDescription.text = link.description
                            if (link.description.isNullOrEmpty()) {
                                binding.txtLinkDescription.visibility = View.GONE
                            } else {
                                binding.txtLinkDescription.visibility = View.VISIBLE
                            }
                            binding.cardLinkPreview.setOnClickListener {
                                val url = link.url
                                if (url != null) {
                                    openUrl(requireActivity(), url)
                                }
                            }
                        } else {
                            linkPreviews = null
                            binding.cardLinkPreview.visibility = View.GONE
                        }
                    } else {
                        linkPreviews = null
                        binding.cardLinkPreview.visibility = View.GONE
                    }
                }
                is LinksResult.Error -> {
                    binding.cardLinkPreview.visibility = View.GONE
                    linkPreviews = null
                }
                is LinksResult.Empty -> {}
            }
        }

        val channelResult = viewState.channelDetailResult
        if (channelResult != null) {
            when (channelResult) {
                is ChannelResult.Success -> {
                    ProgressDialogHelper.dismiss()
                    channel = channelResult.data
                    // The list is set up only when it holds no real messages. Later channel
                    // refreshes, from onResume or from socket updates, just replace channel.
                    if (messageAdapter?.messageList?.filter { !it.isChannelStart }
                            ?.filter { !it.isDeleted }.isNullOrEmpty()
                    ) {
                        showMentionsFragment()
                        setUpMessagesRecyclerView()
                        updateInputState()
                        // A pending message with a uuid and no root is shown first and its earlier
                        // page is loaded after it; every other case fetches the first page
                        // normally.
                        if (pendingMessage != null) {
                            if (!pendingMessage?.uuid.isNullOrEmpty()) {
                                if (pendingMessage?.rootUuid.isNullOrEmpty()) {
                                    showPendingMessage()
                                } else {
                                    fetchMessages()
                                }
                            } else {
                                fetchMessages()
                            }
                        } else {
                            fetchMessages()
                        }
                        fetchSuggestions()
                        lastReadMessageUuid = channelResult.data?.lastReadMessage?.uuid
                        markLastReadMessage()
                    }
                }
                is ChannelResult.Error -> {
                    ProgressDialogHelper.dismiss()
                    binding.layoutShimmer.root.visibility = View.GONE
                }
                is ChannelResult.Loading -> {}
            }
        }

        val messagesResult = viewState.messageResult
        if (messagesResult != null) {
            when (messagesResult) {
                is MessageMainOutcome.Success -> {
                    ProgressDialogHelper.dismiss()
                    binding.progressBar.visibility = View.GONE
                    messageAdapter?.hideLoaders()
                    if (!messagesResult.data?.messages.isNullOrEmpty()) {
                        handleMessagesResult(messagesResult)
                    } else {
                        // An empty page ends paging in its direction: older loading marks the top
                        // and adds the header, and newer loading marks the latest page as reached.
                        if (loadingOlder) {
                            atTop = true
                            addChannelStartItem()
                        }
                        if (loadingNewer) {
                            atLatest = true
                        }
                        loadingNewer = false
                        loadingOlder = false
                    }
                    updateEmptyState()
                    if (!notificationHandled) {
                        handleNotificationExtras()
                    }
                    lastMessageList = messageAdapter?.messageList!!
                    setUpUnreadPill(channel)
                }
                is MessageMainOutcome.Error -> {
                    ProgressDialogHelper.dismiss()
                }
                is MessageMainOutcome.Empty -> {}
            }
        }

        val repliesResult = viewState.messageRepliesResult
        if (repliesResult != null) {
            when (repliesResult) {
                is MessageMainResult.Success -> {
                    // A thread from a notification is opened with the parent message the server
                    // returned; the flag is cleared before the replies are handled.
                    if (openedFromNotification) {
                        openThread(repliesResult.data?.parentMessage, "notification")
                        openedFromNotification = false
                    }
                    handleRepliesResult(repliesResult)
                }
                is MessageMainResult.Error -> {
                    ProgressDialogHelper.dismiss()
                }
                is MessageMainResult.Empty -> {}
            }
        }
    }

    /**
     * Removes the reaction with the same uuid; when none matches, indexOfFirst gives -1 and
     * nothing is removed.
     */
    fun removeReaction(message: MessageModel, reaction: Reaction) {
        if (message.reactions.isNullOrEmpty()) {
            message.reactions = ArrayList()
        }
        val index = message.reactions?.indexOfFirst { it.uuid.equals(reaction?.uuid) }
        if ((index ?: 0) >= 0) {
            message.reactions?.removeAt(index!!)
        }
    }

    /**
     * The hex code drops "&#x" and ";" from the HTML entity, and the short code drops the colons
     * from the alias, so ":thumbsup:" is sent as "thumbsup".
     */
    fun trackReaction(emoji: String?, messageUuid: String?, source: String, action: String) {
        val shortCode = EmojiParser.parseToAliases(emoji)
        val hexCode = EmojiParser.parseToHtmlHexadecimal(emoji)
        val code = hexCode?.replace("&#x", "")?.replace(";", "")
        EventTracker.trackReaction(
            channel, code, parentMessage?.uuid, messageUuid, shortCode.replace(":", ""), source, action
        )
    }

    /**
     * The screen name comes from the search fragment's tab: mentions, search, or channel when
     * there is no such tab.
     */
    fun trackThreadOpened(source: String?) {
        val searchFragment = (activity as MessageActivity).searchFragment
        val tab = searchFragment?.fragmentType
        val screen = when (tab) {
            SearchTab.MENTIONS -> "mentions"
            SearchTab.SEARCH -> "search"
            else -> "channel"
        }
        EventTracker.trackThreadOpened(channel, parentMessage?.uuid, source, screen)
    }

    fun setUpAttachmentAdapter() {
        attachmentAdapter = AttachmentAdapter(requireActivity() as AppCompatActivity, ArrayList(), this)
        binding.rvAttachments.adapter = attachmentAdapter
    }

    /**
     * Needs a crop output uri from MediaHelper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MediaHelper.galleryRequestCode || requestCode == MediaHelper.cameraRequestCode) {
                // A result whose content type starts with "video" skips cropping and uploads
                // directly. Images go through the crop launcher, with gallery results cropping the
                // returned uri and camera results cropping capturedImageUri.
                if (data?.data?.let { requireActivity().contentResolver.getType(it) }?.startsWith("video") == true) {
                    val path = FileHelper.getPathFromUri(requireActivity(), data?.data!!)
                    Log.d(TAG, "onViewCreated: $path")
                    addAndUploadAttachment(path, data?.data.toString())
                    return
                }
                val outputUri = MediaHelper.getCropOutputUri(requireContext())!!
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == MediaHelper.galleryRequestCode) {
                        cropLauncher.launch(CropImageContractOptions(data?.data, CropImageOptions(customOutputUri = outputUri)))
                    } else {
                        cropLauncher.launch(CropImageContractOptions(MediaHelper.capturedImageUri, CropImageOptions(customOutputUri = outputUri)))
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockUnBlockUserEvent(blockedUser: BlockedUserEvent) {
        blockedUser.user
    }

    /**
     * binding is assigned before super runs and its root is returned, so every later lifecycle
     * step can use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.fragment_message,
            container,
            false
        ) as ChatBinding
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
        // Matches the registration in onViewCreated.
        EventBus.getDefault().unregister(this)
        setChatScreenOpen(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases any audio player when the view goes away.
        clearMediaPlayer()
        setChatScreenOpen(false)
    }

    override fun onPause() {
        super.onPause()
        // While the screen is hidden, the connection toasts in onSocketEvent are not shown.
        isScreenVisible = false
    }

    /**
     * The matching message gets the new reply toggle, and canPost follows it. Outside a thread,
     * canPost is reset to true, because the toggle only limits thread replies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReplyToggled(replyToggled: ReplyToggled) {
        if (replyToggled.messageUuid.isNullOrEmpty()) {
            return
        }
        messageAdapter?.let { adapter ->
            val index = adapter.messageList.indexOfFirst { it.uuid.equals(replyToggled.messageUuid) }
            if (index >= 0) {
                replyToggled.allowReplies?.let { enabled ->
                    adapter.updateReplyToggle(index, enabled)
                    canPost = enabled
                }
            }
        }
        if (!inReplyMode) {
            canPost = true
        }
        updateInputState()
    }

    /**
     * Runs the channel refresh on every resume; on the first resume its result sets up the list
     * and the first fetch.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ")
        isScreenVisible = true
        refreshChannel()
        checkAndUpdateNotificationNudgeItem()
    }

    /**
     * When an audio room ends, the channel is refreshed and the item is removed. Other deletions
     * mark the message deleted in the thread list and in the main list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketDeleteEvent(messageDeleted: MessageDeleted) {
        if (messageDeleted.uuid.isNullOrEmpty()) {
            return
        }
        if (messageDeleted.isAudioRoomEnded) {
            refreshChannel()
            val index = messageAdapter?.messageList?.indexOfFirst { it.uuid.equals(messageDeleted.uuid) } ?: -1
            if (index >= 0) {
                messageAdapter?.removeMessageAt(index)
            }
            return
        }
        updateEmptyState()
        if (inReplyMode) {
            replyAdapter?.let { replies ->
                val index = replies.messageList.indexOfFirst { it.uuid.equals(messageDeleted.uuid) }
                if (index >= 0) {
                    replies.handleMessageDeleted(index, messageDeleted)
                }
            }
        }
        messageAdapter?.let { adapter ->
            val index = adapter.messageList.indexOfFirst { it.uuid.equals(messageDeleted.uuid) }
            if (index >= 0) {
                adapter.handleMessageDeleted(index, messageDeleted)
            }
        }
    }

    /**
     * Shows "Trying to connect" once per disconnect. "Connected" shows only when a disconnect came
     * first and the screen is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketEvent(socketEventsEnum: SocketEvent) {
        when (socketEventsEnum) {
            SocketEvent.CONNECTED -> {
                connected = true
                hasConnectedOnce = true
                if (isScreenVisible && wasDisconnected) {
                    showToast(requireActivity(), "Connected")
                }
                wasDisconnected = false
            }
            SocketEvent.DISCONNECTED -> {
                connected = false
                if (wasDisconnected) {
                    return
                }
                wasDisconnected = true
                if (isScreenVisible) {
                    showToast(requireActivity(), "Trying to connect")
                }
            }
            else -> {}
        }
    }

    /**
     * Applies a preview that arrived after sending to the matching message in the thread list and
     * in the main list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketLinkUpdated(linkPreview: LinkPreview) {
        if (linkPreview.messageUuid.isNullOrEmpty()) {
            return
        }
        updateEmptyState()
        if (inReplyMode) {
            replyAdapter?.let { replies ->
                val index = replies.messageList.indexOfFirst { it.uuid.equals(linkPreview.messageUuid) }
                if (index >= 0) {
                    replies.updateLinkPreview(index, linkPreview)
                }
            }
        }
        messageAdapter?.let { adapter ->
            val index = adapter.messageList.indexOfFirst { it.uuid.equals(linkPreview.messageUuid) }
            if (index >= 0) {
                adapter.updateLinkPreview(index, linkPreview)
            }
        }
    }

    /**
     * Unless a cross-channel reply is active, messages without a uuid or from another channel are
     * dropped. A channelUpdated flag refreshes the channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketMessageEvent(messageModel: MessageModel) {
        Log.d(TAG, "onSocketMessageEvent: " + messageModel.sender?.uuid + " : " + SessionStore.userUuid)
        if (!crossChannelReply) {
            if (messageModel.uuid.isNullOrEmpty()) {
                return
            }
            if (!channel?.uuid.equals(messageModel.channel?.uuid)) {
                return
            }
        }
        if (messageModel.metadata?.details?.channelUpdated ?: false) {
            channel?.isUpdated = true
            refreshChannel()
        }
        if (inReplyMode) {
            // A live reply to the open thread raises the count, updates the label and is added to
            // the replies; the user's own reply scrolls the thread to the bottom and focuses the
            // input.
            if (messageModel.rootUuid.equals(parentMessage?.uuid)) {
                threadReplyCount++
                updateOlderRepliesLabel()
                Log.d("MessageAdapter", "onSocketMessageEvent: ")
                (binding.rvReplies.adapter as MessageAdapter).addMessage(messageModel)
                Log.d(TAG, "onSocketMessageEvent: " + messageModel.sender?.uuid + " : " + SessionStore.userUuid)
                if (messageModel.sender?.uuid?.equals(SessionStore.userUuid) ?: false) {
                    binding.nsvReplies.post {
                        binding.nsvReplies.fullScroll(View.FOCUS_DOWN)
                        binding.edtChat.requestFocus()
                    }
                }
            }
        }
        // The main list is updated, and the search results list too while the search fragment is
        // attached.
        addIncomingMessage(messageModel, binding.rvMessages, messageAdapter)
        val searchFragment = (requireActivity() as MessageActivity).searchFragment
        if (searchFragment != null && searchFragment.isAdded) {
            searchFragment.binding?.let {
                addIncomingMessage(messageModel, it.resultsList, searchFragment.adapter)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketReactionEvent(reaction: Reaction) {
        // Events without a message uuid stop here; every other event refreshes the empty state.
        if (!updateReaction(reaction, messageAdapter)) {
            return
        }
        updateEmptyState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserBlockUnBlock(blockUnBlockUser: BlockUnBlockUser) {
        if (blockUnBlockUser.messageModel?.uuid.isNullOrEmpty()) {
            return
        }
        // In reply mode the thread list is searched instead of the main list; an unknown message
        // is ignored.
        val adapter = (if (inReplyMode && replyAdapter != null) replyAdapter else messageAdapter) ?: return
        val index = adapter.messageList.indexOfFirst { it.uuid.equals(blockUnBlockUser.messageModel?.uuid) }
        if (index < 0) {
            return
        }
        adapter.updateBlockStatus(index, blockUnBlockUser.isBlock)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EmojiManager.install(emoji.AppEmojiProvider())
        setChatScreenOpen(true)
        // Registration is checked first because registering the same subscriber twice is an error
        // in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        entity = arguments?.getParcelable("ENTITY")
        channel = arguments?.getParcelable("CHANNEL")
        blockedUserList = arguments?.getParcelable("BLOCKED_USER_LIST")
        pendingMessage = arguments?.getParcelable("MESSAGE")
        // Arguments are read before setup. The emoji popup must exist before observeKeyboard, and
        // the attachment adapter is set up last.
        setUpMessagesRecyclerView()
        setUpClickListeners()
        setUpEmoji()
        setUpTextWatcher()
        updateInputState()
        observeKeyboard()
        setResultLauncherForDocs()
        setUpAttachmentAdapter()
    }

    /**
     * Send is hidden and the 1 dp border removed only when there are no attachment rows and the
     * text is empty; an attachment row alone keeps Send visible.
     */
    fun updateSendButton() {
        if (attachmentAdapter?.attachments.isNullOrEmpty()) {
            if (binding.edtChat.text.isNullOrEmpty()) {
                binding.layoutChatBox.layoutTransition = LayoutTransition()
                binding.ibSend.visibility = View.GONE
                binding.cardChatInput.strokeWidth = dpToPx(0.0f).toInt()
                return
            }
        }
        binding.cardChatInput.strokeWidth = dpToPx(1.0f).toInt()
        binding.ibSend.visibility = View.VISIBLE
    }

    /**
     * While the search fragment is attached, reactions go to the message's own channel, then to
     * the parent's channel; otherwise they go to the open channel.
     */
    fun getReactionChannelUuid(message: MessageModel?): String? {
        val searchFragment: Fragment? = (requireActivity() as MessageActivity).searchFragment
        if (!message?.channel?.uuid.isNullOrEmpty() && searchFragment != null && searchFragment.isAdded) {
            return message?.channel?.uuid
        }
        if (!parentMessage?.channel?.uuid.isNullOrEmpty() && searchFragment != null && searchFragment.isAdded) {
            return parentMessage?.channel?.uuid
        }
        return channel?.uuid
    }

    companion object {
        fun triggerCancelInactivityTimer(fragment: MessageFragment) = fragment.cancelRecording()

        fun triggerFetchLinkPreviews(fragment: MessageFragment) = fragment.handleLinkPreviews()

        /**
         * The argument keys match those read in onViewCreated and handleNotificationExtras.
         */
        fun newInstance(
            entity: ChannelEntity?,
            channel: ChannelModel?,
            blockedUserList: BlockedUserList?,
            notificationExtras: Bundle?,
            message: MessageModel? = null
        ): MessageFragment {
            val fragment = MessageFragment()
            val args = Bundle()
            args.putParcelable("CHANNEL", channel)
            args.putParcelable("ENTITY", entity)
            args.putParcelable("BLOCKED_USER_LIST", blockedUserList)
            args.putBundle("NOTIFICATION_EXTRAS", notificationExtras)
            args.putParcelable("MESSAGE", message)
            fragment.arguments = args
            return fragment
        }
    }
}
