/*
 * Shows a session's files, images or whiteboards in a swipe-to-refresh RecyclerView backed by
 * MMSessionFilesViewModel, with fileMode from the arguments choosing which. onCreateView reads the
 * arguments and sets titles. onViewCreated hands folder, mode and session id to the view model
 * before the first load, then observes its LiveData to drive the list, spinner, empty and error
 * views, the auth banner and the filter label. Reaching the list end, swiping, picking a sort and
 * applying filters all lead back to viewModel.loadFiles. Opening, forwarding, sharing and
 * filtering go through navigators that report back in onActivityResult under request codes 130,
 * 131 and 133, which must stay in step with the launching calls.
 */
package com.belrozo.videobox.view.mm

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.repository.other.Status
import com.belrozo.videobox.view.ZMSearchBar
import com.belrozo.videobox.viewmodel.MMSessionFilesViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.ActivityStartHelper
import us.zoom.proguard.BaseDialogFragment
import us.zoom.proguard.BrowserHelper
import us.zoom.proguard.DialogTitleViewFactory
import us.zoom.proguard.FileForwardChecker
import us.zoom.proguard.FileStorageTextHelper
import us.zoom.proguard.FileTransferTracker
import us.zoom.proguard.FragmentResultRegistrar
import us.zoom.proguard.GridSpacingItemDecoration
import us.zoom.proguard.IMMessengerInstance
import us.zoom.proguard.IMNavContext
import us.zoom.proguard.MMChatNavigator
import us.zoom.proguard.MMSessionFilesAdapter
import us.zoom.proguard.MMSessionFilesViewModelFactory
import us.zoom.proguard.MessengerUIProvider
import us.zoom.proguard.MyNotesHelper
import us.zoom.proguard.SearchEntryChecker
import us.zoom.proguard.SearchFilterLauncher
import us.zoom.proguard.SessionFilesTabletLauncher
import us.zoom.proguard.SortMenuAdapter
import us.zoom.proguard.SortOptionItem
import us.zoom.proguard.TextHelper
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.WhiteboardHelper
import us.zoom.proguard.ZmAlertDialog
import us.zoom.proguard.ZmContextMenuDialog
import us.zoom.proguard.exhaustive
import us.zoom.uicommon.adapter.ZMMenuAdapter
import us.zoom.uicommon.widget.view.ZMAlertView
import us.zoom.videomeetings.R
import us.zoom.zimmsg.search.SearchContentResultSortType
import us.zoom.zimmsg.view.mm.MMContentFilesListView
import us.zoom.zimmsg.view.mm.MMSearchFilterParams
import us.zoom.zmsg.model.ZmFolder
import us.zoom.zmsg.ptapp.ZoomLogEventTracking
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.FunctionAdapter
import us.zoom.proguard.ContextMenuAdapter
import us.zoom.proguard.ContextMenuDialog
import us.zoom.proguard.ContextMenuItem
import us.zoom.proguard.WhenUtils

/**
 * Lists the files, images or whiteboards of a chat session.
 */
class MMSessionFilesFragment : BaseDialogFragment() {

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTxtTitle: TextView
    private lateinit var mEdtSearch: ZMSearchBar
    private lateinit var mTxtLoadingError: TextView
    private lateinit var mTxtEmpty: TextView
    private lateinit var mSortByButton: TextView
    private lateinit var mFilterButton: Button
    private lateinit var mAuthFileStorageButton: TextView
    private lateinit var mAuthenticateFileStorageLayout: ConstraintLayout
    private lateinit var mAuthTypeTextView: TextView
    private lateinit var mSortFilterView: ConstraintLayout
    private lateinit var mPanelTimedChatHint: ZMAlertView
    /**
     * Created in onViewCreated, so anything touching it (click handlers, observers) must run after
     * that point.
     */
    private lateinit var viewModel: MMSessionFilesViewModel
    /**
     * Replaced by a fresh instance on every setupRecyclerView call, including when a filter result
     * switches between list and grid.
     */
    private lateinit var adapter: MMSessionFilesAdapter
    /**
     * Weak so a dismissed dialog can be collected; dismissSortDialog and onPause close it through
     * this reference before a new one is shown.
     */
    private var sortDialogRef: WeakReference<ZmContextMenuDialog>? = null

    private lateinit var mSessionId: String
    /**
     * Only carried across recreation through onSaveInstanceState and onCreateView.
     */
    private var mClickFileId: String? = null

    /**
     * 0 shows the sort/filter panel, 1 uses a grid layout, 2 is titled as whiteboards; each mode
     * picks its own title and empty text.
     */
    private var fileMode = 0

    /**
     * When present, the search bar is hidden, the title becomes the folder name and the view model
     * is scoped to this folder.
     */
    private var mFolder: ZmFolder? = null

    /**
     * Chooses which preference key records that the timed-chat hint was dismissed.
     */
    private var isMyNotesSession = false
    /**
     * Like mShareReqId below, only saved and restored with the instance state here.
     */
    private var mUnshareReqId: String? = null
    private var mShareReqId: String? = null

    /**
     * A single shared instance, so setupRecyclerView can remove it before adding and never stack
     * two spacings.
     */
    private val spacingDecoration = GridSpacingItemDecoration(10, 10)

    /**
     * Refreshed by the storageType observer and used for the auth banner text.
     */
    private var authTypeText: String = ""

    /**
     * Triggers paging only when a fling comes to rest, not on every scroll event.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Starts at -1 so the first IDLE after attaching cannot look like the end of a fling.
        var lastScrollState = -1

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // if new state is idle and the last state is settling, the recyclerView is no longer scrolling, then we load more if needed
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                loadMoreIfNeeded(recyclerView)
            }

            // Must be stored after the check, so the next callback compares against the previous
            // state.
            lastScrollState = newState
        }
    }

    private fun dismissSortDialog() {
        sortDialogRef?.get()?.dismiss()
        sortDialogRef = null
    }

    /**
     * Grid mode gives items of view type 1 one cell each and lets every other type span the whole
     * row; for example with 3 columns, a non-type-1 row takes all 3 spans while images sit three
     * per row.
     */
    private fun getLayoutManager(isGrid: Boolean = false) : RecyclerView.LayoutManager {
        val layoutManager: LinearLayoutManager
        if (isGrid) {
            val column = resources.getInteger(R.integer.zm_content_max_images_each_line)
            layoutManager = GridLayoutManager(context, column)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Reads the current adapter at layout time, so the lookup follows whichever
                    // adapter setupRecyclerView installed last.
                    return if (adapter.getItemViewType(position) != 1) column else 1
                }
            }
        } else {
            layoutManager = LinearLayoutManager(context)
        }

        return layoutManager
    }

    /**
     * Reports whether the forwarded file came from a group; does nothing when the messenger or
     * session cannot be found.
     */
    private fun trackChatSessionType() {
        val messenger = IMMessengerInstance.getInstance().zoomMessenger
        if (messenger != null) {
            val chatSession = messenger.getSessionById(mSessionId)
            if (chatSession != null) {
                ZoomLogEventTracking.trackForwardFile(chatSession.isGroup())
            }
        }
    }

    /**
     * Builds a new adapter and layout manager for list or grid mode and reattaches the decoration
     * and scroll listener without duplicating them.
     */
    private fun setupRecyclerView(isGrid: Boolean = false) {
        // An unknown own JID becomes an empty name rather than null.
        val myName = viewModel.myJid ?: ""

        val itemListener: MMSessionFilesAdapter.OnItemClickListener = object : MMSessionFilesAdapter.OnItemClickListener {
            override fun onTimedChatHintClick() {
                TimedChatDialog().show(getFragmentManagerByType(1), "TimedChatFragment")
            }

            override fun onFileClick(zoomFile: MMZoomFile) {
                // A non-zero storage source marks a file held in external storage rather than in
                // the chat itself.
                if (zoomFile.getFileStorageSource() != 0) {
                    // 3rd party file
                    val keyword = viewModel.authUrl.value
                    // With no auth URL pending, the location link is resolved and opened;
                    // otherwise the user is first asked to authenticate, and the positive button
                    // opens the auth URL.
                    if (keyword.isNullOrBlank()) {
                        onZoomFileIntegrationClicked(zoomFile.getLocationLink(), true)
                    } else {
                        // Falls back to storage type 1 when none is known yet, and to an empty
                        // name when no label resource exists.
                        val authTypeText = FileStorageTextHelper.getStorageNameRes(viewModel.storageType.value ?: 1)?.let {
                            getString(it)
                        } ?: ""
                        val dlg = ZmAlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.zm_You_need_to_authenticate_to_212554, authTypeText))
                            .setMessage(getString(R.string.zm_authenticate_to_212554, authTypeText))
                            .setNegativeButton(R.string.zm_btn_cancel_160917, null)
                            .setPositiveButton(R.string.zm_search_authenticate_212554, DialogInterface.OnClickListener { _, _ ->
                                openAuthFileStorageUrl()
                        }).create()
                        dlg.show()
                        // The positive button is looked up after show(), and the content
                        // description is set only if the button is non-null.
                        val btn = dlg.getButton(DialogInterface.BUTTON_POSITIVE)
                        btn?.contentDescription = getString(R.string.zm_search_authenticate_link_212554)
                    }
                } else if (zoomFile.getFileType() == 7) {
                    // Integration files open their integration URL as is, without going through
                    // resolveFileLink.
                    onZoomFileIntegrationClicked(zoomFile.getFileIntegrationUrl(), false)
                } else if (zoomFile.isWhiteboardPreview) {
                    WhiteboardHelper.openWhiteboard(context, zoomFile.getWhiteboardLink())
                    trackFileListOpen()
                } else {
                    // Everything else is forwarded by web id; the result comes back under request
                    // code 130.
                    forwardFile(zoomFile.webID)
                }
            }

            override fun onFolderClick(folder: ZmFolder) {
                mSessionId.let {
                    // Opens a nested instance in mode 0 for the tapped folder; request code 0
                    // means no result from it is handled here.
                    launchSessionFiles(this@MMSessionFilesFragment, it, 0, 0, folder)
                }
            }

            // Returning true consumes the long press so no click fires after the menu.
            override fun onFileLongClick(zoomFile: MMZoomFile) : Boolean {
                showFileContextMenu(zoomFile)

                return true
            }
            override fun onFolderLongClick(folder: ZmFolder) : Boolean {
                return true
            }
        }

        adapter = MMSessionFilesAdapter(myName, isGrid, itemListener,
            IMNavContext.getInstance(),
            IMMessengerInstance.getInstance())

        val layoutManager = getLayoutManager(isGrid)

        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter

        // Both branches remove first, so repeated calls leave at most one spacing decoration, and
        // only in grid mode.
        if (isGrid) {
            mRecyclerView.removeItemDecoration(spacingDecoration)
            mRecyclerView.addItemDecoration(spacingDecoration)
        } else {
            mRecyclerView.removeItemDecoration(spacingDecoration)
        }

        // Removing before adding keeps exactly one scroll listener across repeated setups.
        mRecyclerView.removeOnScrollListener(scrollListener)
        mRecyclerView.addOnScrollListener(scrollListener)
    }

    private fun trackFileListOpen() {
        ZoomLogEventTracking.trackEvent(9, 171)
    }

    private fun onAuthFileStorageClicked() {
        openAuthFileStorageUrl()
    }

    /**
     * Does nothing when the search entry is not allowed or the session id is empty.
     */
    private fun onSearchClicked() {
        if (!SearchEntryChecker.canOpen()) {
            return
        }
        if (mSessionId.isEmpty()) { return }

        MMChatNavigator.showSearch(this, 0, mSessionId)
    }

    private fun onFilterClicked() {
        // open filter page
        SearchFilterLauncher.show(this,
            133,
            0,
            mSessionId,
            viewModel.filterParams.value,
            fragmentResultTargetId)
    }

    /**
     * Silently ignored when there is no auth URL or the fragment is detached.
     */
    private fun openAuthFileStorageUrl() {
        val keyword = viewModel.authUrl.value
        if (keyword.isNullOrBlank()){
            return
        }
        val context: Context? = context
        context ?: return
        BrowserHelper.openUrl(context, keyword)
    }

    /**
     * Deletion happens only after the user confirms; an empty web id shows no dialog.
     */
    private fun confirmDeleteFile(fileWebID: String) {
        if (TextHelper.isEmptyOrNull(fileWebID)) {
            return
        }
        val alert: Dialog = ZmAlertDialog.Builder(requireContext())
            .setTitle(R.string.zm_msg_delete_file_confirm_89710)
            .setMessage(R.string.zm_msg_delete_file_warning_89710)
            .setNegativeButton(R.string.zm_btn_cancel, null)
            .setPositiveButton(R.string.zm_btn_delete, DialogInterface.OnClickListener { _, _ ->
                viewModel.deleteFile(fileWebID)
            }).create()

        alert.show()
    }

    /**
     * Action codes come from the menu items built in showFileContextMenu: 1 delete, 5 share, 6
     * copy whiteboard link.
     */
    private fun handleFileAction(action: Int, file: MMZoomFile) {
        when (action) {
            1 -> {
                confirmDeleteFile(file.webID)
            }
            5 -> {
                openFileShareDialog(file)
            }

            6 -> {
                copyWhiteboardLink(file)
            }
            else -> {}
        }.exhaustive
    }

    /**
     * Builds the long-press menu: share when the file has a web id, delete when session rules
     * allow it, copy link for whiteboards, and shows nothing if no item qualifies.
     */
    private fun showFileContextMenu(file: MMZoomFile) {
        if (context == null) {
            return
        }
        // Pending files that are still transferring get no menu.
        if (file.isPending && FileTransferTracker.getInstance().isTransferring(file.reqId)) {
            return
        }
        val zoomFileContentMgr = IMMessengerInstance.getInstance().zoomFileContentMgr ?: return
        val zoomMessenger = IMMessengerInstance.getInstance().zoomMessenger ?: return
        val myself = zoomMessenger.myself ?: return
        // The native file object is looked up only to confirm the file exists and is released
        // right away; the MMZoomFile passed in is what the rest uses.
        val zoomFile = zoomFileContentMgr.getFileWithWebFileID(file.webID) ?: return
        zoomFileContentMgr.destroyFileObject(zoomFile)
        if (IMMessengerInstance.getInstance().isFileTransferDisabled()) {
            return
        }

        val menuAdapter = ZMMenuAdapter<MMContentFilesListView.FileMenuItem>(context, false)
        val items = ArrayList<MMContentFilesListView.FileMenuItem>()
        if (!file.webID.isNullOrEmpty()) {
            val shareItem = MMContentFilesListView.FileMenuItem(getString(R.string.zm_btn_share), 5)
            shareItem.webFileId = file.webID
            items.add(shareItem)
        }

        // These permissive defaults stay in force when the session id is empty or the session is
        // unknown.
        var isBuddyActive = true
        var isBlocked = false
        var isAnnouncement = false
        var isAdmin = false
        var canChat = true
        if (!TextHelper.isEmptyOrNull(mSessionId)) {
            val sessionById = zoomMessenger.getSessionById(mSessionId)
            if (sessionById != null) {
                if (sessionById.isGroup()) {
                    zoomMessenger.getGroupById(mSessionId)
                    isAnnouncement = zoomMessenger.isAnnouncement(mSessionId)
                    canChat = IMMessengerInstance.getInstance().isAnnouncer(mSessionId)
                } else {
                    val buddy = zoomMessenger.getBuddyWithJID(mSessionId)
                    // A one-to-one peer counts as active only if found and its account status is
                    // 0.
                    isBuddyActive = buddy != null && buddy.accountStatus == 0
                    isBlocked = zoomMessenger.blockUserIsBlocked(mSessionId)
                    canChat = IMMessengerInstance.getInstance().isCanChat(mSessionId)
                }
            }
            isAdmin = IMMessengerInstance.getInstance().isAdmin(mSessionId)
        }

        val isOwner = TextUtils.equals(myself.jid, file.ownerJid)
        // only the owner may delete, and only where posting is allowed in this session
        val canDelete = isBuddyActive && !isBlocked && isOwner && canChat && (!isAnnouncement || isAdmin)
        // Deletion also needs local storage (source 0) and a writable view model; a file in
        // external storage never gets a delete item, even for its owner.
        if (!file.webID.isNullOrEmpty() && canDelete && file.getFileStorageSource() == 0 && !viewModel.isReadOnly()) {
            val deleteItem = MMContentFilesListView.FileMenuItem(getString(R.string.zm_btn_delete), 1)
            deleteItem.webFileId = file.webID
            items.add(deleteItem)
        }
        if (file.isWhiteboardPreview) {
            items.add(MMContentFilesListView.FileMenuItem(getString(R.string.zm_mm_copy_link_68764), 6))
        }
        if (items.size == 0) {
            return
        }
        menuAdapter.addAll(items)
        context?.let {
            // which is the row index, mapped back to the item's action code.
            ZmAlertDialog.Builder(it).setAdapter(menuAdapter, DialogInterface.OnClickListener { _, which ->
                handleFileAction(menuAdapter.getItem(which).action, file)
            }).create().show()
        }
    }

    /**
     * Registers for fragment results under fragmentResultTargetId, the same id the filter launcher
     * is given.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentResultRegistrar.register(this, fragmentResultTargetId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.zm_mm_file_content, container, false)
        mSortByButton = view.findViewById(R.id.sort_by_button)
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        mRecyclerView = view.findViewById(R.id.rvItems)
        mTxtTitle = view.findViewById(R.id.txtTitle)
        mEdtSearch = view.findViewById(R.id.edtSearch)
        mFilterButton = view.findViewById(R.id.filters_btn)
        mAuthFileStorageButton = view.findViewById(R.id.authFileStorageButton)
        mAuthenticateFileStorageLayout = view.findViewById(R.id.authenticateFileStorageLayout)
        mAuthTypeTextView = view.findViewById(R.id.authTypeTextView)
        mSortFilterView = view.findViewById(R.id.panel_listview_content_title)
        mPanelTimedChatHint = view.findViewById(R.id.panelTimedChatHint)

        mTxtLoadingError = view.findViewById(R.id.txtLoadingError)
        mTxtLoadingError.text = HtmlCompat.fromHtml(getString(R.string.zm_lbl_content_load_error), 0)

        mTxtEmpty = view.findViewById(R.id.txtEmptyView)
        // Without arguments every value keeps its default; a missing session id becomes an empty
        // string.
        val args = arguments
        if (args != null) {
            mSessionId = args.getString(ARG_SESSION_ID) ?: ""
            fileMode = args.getInt(ARG_FILE_MODE, 0)
            mFolder = args.getSerializable(ARG_FILE_STORAGE_INFO) as ZmFolder?
        }

        val zoomMessenger = IMMessengerInstance.getInstance().zoomMessenger
        val groupSession = if (zoomMessenger != null) {
            // False when the messenger is missing, the id is empty or the session cannot be found.
            if (TextHelper.isEmptyOrNull(mSessionId)) false else zoomMessenger.getSessionById(mSessionId)?.isGroup ?: false
        } else false
        isMyNotesSession = MyNotesHelper.isMyNotes(mSessionId,
            IMMessengerInstance.getInstance())
        // A channel is a group session whose group reports isRoom; one-to-one chats are never
        // channels.
        val isChannel = if (groupSession && zoomMessenger != null) {
            zoomMessenger.getGroupById(mSessionId)?.isRoom ?: false
        } else false

        // Only mode 0 shows the sort and filter panel; each mode picks chat or channel wording for
        // its empty text.
        when (fileMode) {
            0 -> {
                mSortFilterView.visibility = View.VISIBLE
                mTxtTitle.setText(R.string.zm_mm_lbl_group_files)
                mTxtEmpty.setText(if (!isChannel) R.string.zm_lbl_session_content_no_result_for_file_in_chat_209757
                else R.string.zm_lbl_session_content_no_result_for_file_in_channel_209757)
            }
            1 -> {
                mSortFilterView.visibility = View.GONE
                mTxtTitle.setText(R.string.zm_mm_lbl_group_images)
                mTxtEmpty.setText(if (!isChannel) R.string.zm_lbl_session_content_no_result_for_image_in_chat_209757
                else R.string.zm_lbl_session_content_no_result_for_image_in_channel_209757)
            }
            2 -> {
                mSortFilterView.visibility = View.GONE
                mTxtTitle.setText(R.string.zm_mm_lbl_group_whiteboards_194181)
                mTxtEmpty.setText(if (!isChannel) R.string.zm_lbl_session_content_no_result_for_whiteboard_in_chat_209757
                else R.string.zm_lbl_session_content_no_result_for_whiteboard_in_channel_209757)
            }
        }

        val sessionId: String = mSessionId

        // A blank session id closes the screen and skips all further view setup.
        if (sessionId.isBlank()) {
            finishFragment(false)
            return view
        }

        // Restores the request ids and clicked file id written by onSaveInstanceState.
        if (savedInstanceState != null) {
            mUnshareReqId = savedInstanceState.getString("mUnshareReqId")
            mShareReqId = savedInstanceState.getString("mShareReqId")
            mClickFileId = savedInstanceState.getString("mClickFileId")
        }

        if (mFolder != null) {
            mEdtSearch.visibility = View.GONE
        }

        // A folder with a name replaces the mode title set above.
        mFolder?.let {
            it.name?.let { name ->
                mTxtTitle.text = name
            }
        }

        // Makes links inside the timed-chat hint clickable.
        mPanelTimedChatHint.setMovementMethod(LinkMovementMethod.getInstance())


        initViews(view)

        // Tablets show a close button instead of back, on a white title bar with primary-colored
        // title text.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            (view.findViewById<View>(R.id.btnClose) as Button).visibility = View.VISIBLE
            (view.findViewById<View>(R.id.btnBack) as ImageButton).visibility = View.GONE
            (view.findViewById<View>(R.id.panelTitleBar) as LinearLayout).setBackgroundColor(
                ContextCompat.getColor(requireContext(),
                    R.color.zm_white)
            )
            mTxtTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary))
        }

        return view
    }

    private fun initViews(view: View) {
        (view.findViewById<View>(R.id.btnBack) as ImageButton).setOnClickListener { finishFragment(true) }
        (view.findViewById<View>(R.id.btnClose) as Button).setOnClickListener { finishFragment(true) }
        mPanelTimedChatHint.setVisibilityListener(object : ZMAlertView.VisibilityListener {
            override fun onDismiss() {
                // Remembers the dismissal under a separate key for My Notes than for other
                // sessions.
                PreferenceUtil.saveBooleanValue(if (isMyNotesSession) "timed_chat_mynote" else "timed_chat",
                    true)
            }
        })
        // Tapping the error text retries with a full refresh.
        mTxtLoadingError.setOnClickListener { viewModel.loadFiles("on error loading click", true) }
        mEdtSearch.setOnClickListener { onSearchClicked() }
        // Passes the current sort type; while it is still null, the dialog does not open.
        mSortByButton.setOnClickListener { showSortDialog(viewModel.sortType.value) }
        mFilterButton.setOnClickListener { onFilterClicked() }
        mAuthFileStorageButton.setOnClickListener { onAuthFileStorageClicked() }
        mSwipeRefreshLayout.setOnRefreshListener { this.onRefresh() }
    }

    private fun copyWhiteboardLink(file: MMZoomFile) {
        // The toast appears only when the copy reported success.
        if (ZmMimeTypeUtils.copyText(context, file.whiteboardLink)) {
            ToastUtils.showToast(getString(R.string.zm_msg_link_copied_to_clipboard_91380), 1, 17)
        }
    }

    private fun shareFilesToSession(selectItemList: ArrayList<String>, webId: String, note: String?) {
        // Sends the file to the chosen sessions with an optional note, under request code 132.
        MessengerUIProvider.getNavigator().shareFiles(getFragmentManagerByType(1), selectItemList, webId, "",
            mSessionId, null, note, this, 132)
    }

    /**
     * Opens the share target picker; its result returns under 131 and is read back through the
     * SHARE_FILE_ID key.
     */
    private fun openFileShareDialog(file: MMZoomFile) {
        val args = Bundle()
        args.putString(SHARE_FILE_ID, file.webID)
        args.putString(ARG_SESSION_ID, mSessionId)

        val zoomMessenger = IMMessengerInstance.getInstance().zoomMessenger
        // True only when a messenger exists and My Notes is enabled.
        val isMyNote = zoomMessenger?.isEnableMyNotes() == true

        ZoomLogEventTracking.trackShareFile(file.fileIntegrationType, false, file.fileIntegrationThirdFileStorage)

        MMChatNavigator.showShareFileSelector(this, args, false, false,
            isMyNote, 0, file.isIntegrationType, 131,
            !file.isIntegrationType && !file.fileIntegrationThirdFileStorage, false, null, null, file.webID)
    }

    /**
     * Blank links are ignored; links from external storage are first rewritten by resolveFileLink
     * before being opened in the browser.
     */
    private fun onZoomFileIntegrationClicked(value: String?, isThirdFile: Boolean = false) {
        if (value.isNullOrBlank()) return
        var locationLink = value
        if (isThirdFile) {
            locationLink = viewModel.resolveFileLink(value)
        }

        BrowserHelper.openUrl(activity, locationLink)
    }

    /**
     * Skips empty ids and files the forward checker rejects; the forward result returns under
     * request code 130.
     */
    private fun forwardFile(webFileId: String) {
        if (webFileId.isEmpty()){
            return
        }

        val abilities = FileForwardChecker.getInstance()
        if (!abilities.canForward(activity, webFileId)) {
            return
        }

        val sp = MessengerUIProvider.getNavigator()
        sp.forwardFile(this,
            mSessionId,
            "",
            "",
            0L,
            webFileId,
            130)

        // Tracking runs after the forward screen has been requested.
        trackChatSessionType()
    }

    private fun onRefresh() {
        // A pull-to-refresh reloads from scratch (refresh flag true).
        viewModel.loadFiles("on refresh", true)
    }


    /**
     * option.action holds an enum ordinal, so it must be a valid index into
     * SearchContentResultSortType.values().
     */
    private fun onSortOptionSelected(option: SortOptionItem) {
        val sortType = when (SearchContentResultSortType.values()[option.action]) {
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> SearchContentResultSortType.MOST_RECENTLY_ADDED
            SearchContentResultSortType.MOST_RELEVANT -> SearchContentResultSortType.MOST_RELEVANT
            SearchContentResultSortType.NAME_A_TO_Z -> SearchContentResultSortType.NAME_A_TO_Z
        }.exhaustive
        viewModel.setSortType(sortType)
    }

    /**
     * Offers two options: alphabetical if the view model allows sorting by name, otherwise most
     * relevant, followed by most recently added. The option matching the current type is checked;
     * for example, with name sorting allowed and MOST_RECENTLY_ADDED current, the list is A–Z
     * unchecked, then recent checked.
     */
    private fun showSortDialog(searchResultSortType: SearchContentResultSortType?) {
        context ?: return
        searchResultSortType ?: return
        val adapter = SortMenuAdapter<SortOptionItem>(requireContext(), IMMessengerInstance.getInstance())
        val sortByList = ArrayList<SortOptionItem>()
        val opt1 = if (viewModel.canSortByName()) {
            SortOptionItem(getString(R.string.zm_search_sort_by_alphabetical_212554),
                SearchContentResultSortType.NAME_A_TO_Z.ordinal, searchResultSortType == SearchContentResultSortType.NAME_A_TO_Z,
                getString(R.string.zm_msg_selected_292937))
        } else {
            SortOptionItem(getString(R.string.zm_lbl_search_sort_by_relevant_119637),
                SearchContentResultSortType.MOST_RELEVANT.ordinal, searchResultSortType == SearchContentResultSortType.MOST_RELEVANT,
                getString(R.string.zm_msg_selected_292937))
        }
        sortByList.add(opt1)
        sortByList.add(SortOptionItem(getString(R.string.zm_search_sort_by_most_recently_added_212554),
            SearchContentResultSortType.MOST_RECENTLY_ADDED.ordinal, searchResultSortType == SearchContentResultSortType.MOST_RECENTLY_ADDED,
            getString(R.string.zm_msg_selected_292937)))

        adapter.addAll(sortByList)

        // Closes any earlier sort dialog first, so only one is ever open from here.
        dismissSortDialog()
        context?.let {
            val sortDialogBuilder = ZmContextMenuDialog.Builder(it)
                .setTitleView(DialogTitleViewFactory.create(it, null, getString(R.string.zm_lbl_sort_by_119637)))
                .setMenuAdapter(adapter) { _, which ->
                    val findAction = adapter.getItem(which).action
                    // Turns the stored ordinal back into the enum; every value leads to
                    // onSortOptionSelected.
                    val sortType = SearchContentResultSortType.values()[findAction]
                    when(sortType) {
                        SearchContentResultSortType.MOST_RELEVANT,
                        SearchContentResultSortType.MOST_RECENTLY_ADDED,
                        SearchContentResultSortType.NAME_A_TO_Z,
                        -> {
                            onSortOptionSelected(adapter.getItem(which))
                        }
                    }
                }

            val dialog = MessengerUIProvider.getNavigator().showContextMenu(activity?.supportFragmentManager!!, sortDialogBuilder)

            // Kept weakly so onPause and the next showSortDialog call can dismiss it.
            sortDialogRef = WeakReference<ZmContextMenuDialog>(dialog)
        }
    }

    /**
     * Asks for the next page only when the list is longer than what is on screen and its last item
     * is visible. For example, with 40 items, 12 children and the last visible at 39, it loads;
     * with 10 items all visible, it does not.
     */
    fun loadMoreIfNeeded(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return

        val lastVisibleItem = when (layoutManager) {
            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = IntArray(layoutManager.spanCount)
                layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
                lastVisibleItemPositions.sort()
                // For staggered grids, the per-span last positions are sorted and the largest is
                // taken.
                lastVisibleItemPositions[layoutManager.spanCount - 1]
            }
            else -> (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        if (layoutManager.childCount > 0 &&
            layoutManager.itemCount > layoutManager.childCount &&
            lastVisibleItem >= layoutManager.itemCount - 1) {
            // Paging passes refresh false so the view model appends rather than restarts.
            viewModel.loadFiles("reach end load more", false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Shares only when the result carries a file id and at least one selected target.
            131 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val bundle = data.extras ?: return

                    val webId = bundle.getString(SHARE_FILE_ID)
                    if (webId.isNullOrEmpty()) return

                    val selectedItems = data.getStringArrayListExtra("selectedItems")
                    if (selectedItems.isNullOrEmpty()) return

                    val selectItemList = ArrayList<String>()
                    selectItemList.addAll(selectedItems)
                    val note = data.getStringExtra("note")

                    if (selectItemList.size > 0) {
                        shareFilesToSession(selectItemList, webId, note)
                    }
                }
            }
            // A forward result with action 1 removes that file from the list.
            130 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    onFileActionResult(data.getIntExtra("action", 0),
                        data.getStringExtra("zoomFileWebId"))
                }
            }
            // A filter result rebuilds the list in grid mode when its file type is 2, then hands
            // the params to the view model, which triggers the combined reload in onViewCreated.
            133 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val serializable = data.getSerializableExtra("filters_serializable")
                    if (serializable is MMSearchFilterParams) {
                        setupRecyclerView(serializable.getFileType() == 2)
                        viewModel.setFilterParams(serializable)
                    }
                }
            }
        }
    }

    /**
     * Blank ids are ignored, and only action 1 has an effect.
     */
    private fun onFileActionResult(action: Int, zoomFileWebId: String?) {
        if (zoomFileWebId.isNullOrBlank()) return
        when(action) {
            1 -> {
                viewModel.onFileRemoved(zoomFileWebId)
            }
            else -> {}
        }.exhaustive
    }

    /**
     * Dismisses the sort dialog so it does not outlive the paused screen.
     */
    override fun onPause() {
        super.onPause()
        dismissSortDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mUnshareReqId", mUnshareReqId)
        outState.putString("mShareReqId", mShareReqId)
        outState.putString("mClickFileId", mClickFileId)
    }

    /**
     * Configures the view model in a fixed order (folder, mode, session id) before the first load,
     * then wires observers, and installs the RecyclerView last. Observers only receive values once
     * the view lifecycle has started, by which time the adapter exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory = IMMessengerInstance.getInstance().let { messenger ->
            MMSessionFilesViewModelFactory(messenger)
        }

        viewModel = ViewModelProvider(this, factory)[MMSessionFilesViewModel::class.java]
        mFolder?.let {
            viewModel.setFolder(it)
        }
        viewModel.setFileMode(fileMode)
        viewModel.setSessionId(mSessionId)
        // The first load is a full refresh.
        viewModel.loadFiles("onViewCreated", true)


        // Adopts a folder id reported by the view model when no folder was passed in, or clears it
        // for a plain search without external storage.
        viewModel.folderInfo.observe(viewLifecycleOwner) {
            it?.let {
                val hasFolderId = !it.id.isBlank()
                if (hasFolderId && mFolder == null) {
                    viewModel.setFolderId(it.id)
                } else if(it.isZoomNormalSearchWithout3rdPartyFileIntegration == true) {
                    viewModel.setFolderId(null)
                }
            }
        }

        // Rebuilds the auth banner text whenever the storage type changes.
        viewModel.storageType.observe(viewLifecycleOwner) {
            val authTypeText = FileStorageTextHelper.getStorageNameRes(it)?.let {
                getString(it)
            } ?: ""
            this@MMSessionFilesFragment.authTypeText = authTypeText
            mAuthTypeTextView.text = getString(
                R.string.zm_search_authenticate_to_view_212554, this@MMSessionFilesFragment.authTypeText)
        }

        // combine emits only after both storage type and filter params have a value, then on each
        // later change, reloading without refresh. Because collection restarts at every STARTED,
        // the current values are emitted again and cause another load.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.storageType.asFlow().combine(viewModel.filterParams.asFlow()) { _, _ ->
                }
                    .collect {
                    viewModel.loadFiles("combine refresh", false)
                }
            }
        }

        // The auth banner shows only while a non-blank auth URL is set.
        viewModel.authUrl.observe(viewLifecycleOwner, Observer {
            val isEmpty = it.isNullOrBlank()

            if (isEmpty) {
                mAuthenticateFileStorageLayout.visibility = View.GONE
            } else {
                mAuthenticateFileStorageLayout.visibility = View.VISIBLE
            }
        })

        viewModel.filterParams.observe(viewLifecycleOwner) {
            // The filter button shows the count text of the active filters.
            mFilterButton.text = it.getFiltersCountText()
        }

        viewModel.commonError.observe(viewLifecycleOwner) {
            // Shows a toast only for errors that have a message resource; others stay silent.
            FileStorageTextHelper.getErrorMessageRes(it)?.let {
                ToastUtils.showToast(
                    FileStorageTextHelper.getErrorMessage(requireContext(), it, viewModel.storageType.value),
                    1,
                    17
                )
            }
        }

        viewModel.refreshing.observe(viewLifecycleOwner) {
            if (it != null) {
                mSwipeRefreshLayout.isRefreshing = it
            }
        }

        // LOADING shows the spinner and any partial data, SUCCESS shows the data or the empty
        // view, and ERROR hides the empty view, shows the retry text and keeps whatever the
        // adapter already holds.
        viewModel.fileList.observe(viewLifecycleOwner) {
            when(it.status) {
                Status.LOADING -> {
                    mSwipeRefreshLayout.isRefreshing = true
                    it.data?.let { list ->
                        adapter.setData(list)
                    }

                    // hide loading error
                    mTxtLoadingError.visibility = View.GONE

                    // show or hide empty
                    mTxtEmpty.visibility = if (it.data.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
                Status.SUCCESS -> {
                    mSwipeRefreshLayout.isRefreshing = false

                    it.data?.let { list ->
                        adapter.setData(list)
                    }
                    mTxtEmpty.visibility = if (it.data.isNullOrEmpty()) View.VISIBLE else View.GONE
                    mTxtLoadingError.visibility = View.GONE
                }
                Status.ERROR -> {
                    mSwipeRefreshLayout.isRefreshing = false
                    ToastUtils.showToast(
                        getString(R.string.zm_msg_error_message_unknown_error_212554),
                        1,
                        17
                    )
                    mTxtLoadingError.visibility = View.VISIBLE
                    mTxtEmpty.visibility = View.GONE
                }
            }.exhaustive
        }

        // Only image mode (1) starts as a grid; filters may switch the layout later.
        setupRecyclerView(fileMode == 1)
    }

    /**
     * Explains timed chat; OK just closes, Learn more opens a URL, and a touch outside does not
     * dismiss it.
     */
    class TimedChatDialog : BaseDialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return ZmAlertDialog.Builder(requireActivity()).apply {
                setMessage(R.string.zm_mm_msg_timed_chat3_33479)
                setPositiveButton(R.string.zm_mm_msg_timed_chat_ok_33479, DialogInterface.OnClickListener { _, _ ->
                    // Nothing to do
                })
                setNegativeButton(R.string.zm_mm_msg_timed_chat_learn_more_33479, DialogInterface.OnClickListener { _, _ ->
                    val uri: Uri = Uri.parse(getString(R.string.zm_zoom_learn_more))
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    ActivityStartHelper.startActivity(activity, intent)
                })
            }.create().also {
                it.setCanceledOnTouchOutside(false)
            }
        }
    }

    /**
     * Suspends while collecting sortTypeFlow, keeping the sort button label and its accessibility
     * text in step with the current sort.
     */
    suspend fun collectSortType() {
        viewModel.sortTypeFlow.collect(SortTypeCollector(this))
    }

    /**
     * Wraps a plain function as a LiveData Observer; equality and hash follow the wrapped
     * function, so two wrappers of the same lambda count as the same observer.
     */
    private class ObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        override val functionDelegate: Function<*>
            get() = function

        override fun onChanged(value: Any?) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            return (other is Observer<*> && other is FunctionAdapter) && functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }

    /**
     * Only a click is acted on, turning the tapped row into a sort change; a null row is ignored
     * and the other callbacks do nothing.
     */
    private class ContextMenuListener(
        val adapter: ContextMenuAdapter<ContextMenuItem>,
        val fragment: MMSessionFilesFragment
    ) : ContextMenuDialog.Listener {
        override fun onContextMenuEvent(position: Int) {}
        override fun onContextMenuItemEvent(view: View?, position: Int, text: CharSequence?, value: String?, extra: Any?) {}

        override fun onContextMenuClick(view: View, position: Int) {
            val item = adapter.getItem(position)
            if (item == null) return
            fragment.onSortOptionSelected(item)
        }
    }

    /**
     * Maps each sort type to a visible label and a separate content description for the sort
     * button.
     */
    private class SortTypeCollector(val fragment: MMSessionFilesFragment) :
        FlowCollector<SearchContentResultSortType> {
        override suspend fun emit(value: SearchContentResultSortType) {
            val (textResId, accessibilityTextResId) = when (value) {
                SearchContentResultSortType.MOST_RELEVANT -> Pair(
                    R.string.zm_lbl_search_sort_by_relevant_119637,
                    R.string.zm_lbl_search_sort_by_relevant_acc_text_212356
                )

                SearchContentResultSortType.NAME_A_TO_Z -> Pair(
                    R.string.zm_search_sort_by_alphabetical_212554,
                    R.string.zm_search_sort_by_alphabetical_acc_button_212554
                )

                SearchContentResultSortType.MOST_RECENTLY_ADDED -> Pair(
                    R.string.zm_search_sort_by_most_recently_added_212554,
                    R.string.zm_search_sort_by_most_recently_added_acc_button_212554
                )
            }
            fragment.mSortByButton.text = fragment.getString(textResId)
            fragment.mSortByButton.contentDescription = fragment.getString(accessibilityTextResId)
            WhenUtils.exhaustive(Unit)
        }
    }

    /**
     * Argument and result keys; ARG_SESSION_ID, ARG_FILE_MODE and ARG_FILE_STORAGE_INFO are read
     * back in onCreateView.
     */
    companion object {
        const val SHARE_FILE_ID = "shareFileId"
        const val WB_LINK = "wblink"

        const val ARG_SESSION_ID = "sessionId"
        const val ARG_FILE_MODE = "fileMode"

        const val ARG_FILE_STORAGE_INFO = "fileStorageInfo"

        /**
         * Opens the files of a session, as a dialog on tablets and as an activity elsewhere.
         */
        fun launchSessionFiles(fragment: Fragment, sessionId: String, fileStorageViewType: Int, requestCode: Int, folder: ZmFolder? = null) {
            // A blank session id launches nothing.
            if (sessionId.isBlank()) {
                return
            }
            val bundle = Bundle().apply {
                putString(ARG_SESSION_ID, sessionId)
                putInt(ARG_FILE_MODE, fileStorageViewType)
                folder?.let {
                    putSerializable(ARG_FILE_STORAGE_INFO, it)
                }
            }
            // The tablet path passes the values directly and does not use the bundle built above.
            if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
                SessionFilesTabletLauncher.show(
                    fragment.parentFragmentManager,
                    sessionId,
                    fileStorageViewType,
                    folder,
                    requestCode)
            } else {
                SimpleActivity.show(fragment, MMSessionFilesFragment::class.java.name,
                    bundle,
                    requestCode,
                    true,
                    1)
            }
        }
    }


}
