/*
 * Keeps the file list of one chat session in step with the messenger client and turns it into rows
 * for a list adapter. A search repository fills the view model, which pages first through the
 * folder's file listing and then through search results, using a cursor and a set of pending
 * request timestamps. Messenger and embedded-file callbacks patch single files and folders in
 * FilesContentRepository as events arrive for the current session. Mediator LiveData joins folders
 * and files into items, and items and the loading flag into the final row list. Loads need a
 * non-blank session id, so setSessionId must come before loadMore.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import com.belrozo.videobox.repository.MMFileSearchRepository
import com.belrozo.videobox.view.mm.MMZoomFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.FileListContract
import us.zoom.proguard.LoadResult
import us.zoom.proguard.SessionFileItem
import us.zoom.proguard.ZmLocaleUtils
import us.zoom.proguard.ZmMessengerInst
import us.zoom.proguard.ZmStringUtils
import us.zoom.zimmsg.search.SearchContentResultSortType
import us.zoom.zimmsg.view.mm.MMSearchFilterParams
import us.zoom.zmsg.model.ZmFolder
import us.zoom.zmsg.repository.FilesContentRepository
import us.zoom.zmsg.util.ZmTimedChatHelper
import us.zoom.zmsg.viewmodel.MMFileStorageViewModel

/**
 * web version session files list
 */
class MMSessionFilesViewModel(private val messenger: ZmMessengerInst) : MMFileStorageViewModel(messenger) {

    /**
     * Log tag shared by every ZMLog call in this class.
     */
    companion object {
        private const val TAG = "MMSessionFilesViewModel"
    }

    /**
     * Set through setMode; when non-zero, resetState starts with hasMoreFiles false, so loading
     * goes straight to the search phase.
     */
    private var mode: Int = 0
    /**
     * Becomes true only in setFolder, and nothing here sets it back to false; once set, root-node
     * replies are ignored and reset loads search the chosen folder.
     */
    private var folderSelected = false

    /**
     * Holds the start time of each search in flight; resetState clears it, so a response whose
     * timer is gone is treated as stale and dropped.
     */
    private val pendingSearchTimes = HashSet<Long>()
    private val repository = FilesContentRepository(messenger)
    /**
     * Final adapter rows, rebuilt by buildResultList whenever items or loadingMore changes.
     */
    private val resultList = MediatorLiveData<LoadResult<List<FileListContract.Adapter.Item>>>()
    /**
     * Folders followed by files, rebuilt from the folders and files LiveData by buildItems.
     */
    private val items = MediatorLiveData<List<SessionFileItem>>()
    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Posts true while either loadingState or the loading-tips flag is true, through
     * updateCanLoadMore.
     */
    private val canLoadMore = MediatorLiveData<Boolean>()
    /**
     * Starts at MOST_RELEVANT; setSessionId overwrites it from the stored global sort value, and
     * setSortType changes it and reloads.
     */
    private val sortType = MutableStateFlow(SearchContentResultSortType.MOST_RELEVANT)
    val sortTypeFlow: StateFlow<SearchContentResultSortType> = sortType

    /**
     * Starts at -1 and is bound into the repository in init; NotifyOutdatedHistoryRemoved puts the
     * removal timestamp here.
     */
    private val refreshTime = MutableStateFlow(-1L)
    /**
     * Paging cursor taken from the last accepted response; it is reset to empty on every full
     * reload.
     */
    private var searchAfter = ""
    /**
     * True while the folder file listing still has pages; searchWithFilter receives it as its
     * resetData flag.
     */
    private var hasMoreFiles = true
    /**
     * True while search results still have pages; loading stops only when both this and
     * hasMoreFiles are false.
     */
    private var hasMoreSearch = true
    private val folders = MutableLiveData<List<ZmFolder>>()
    private val files = MutableLiveData<List<MMZoomFile>>()
    private val loadingMore = MutableLiveData<Boolean>()

    //filter
    private val defaultFilterParams: MMSearchFilterParams =
        MMSearchFilterParams().apply {
            // Starting filter set, put into filterParamsLiveData in init and handed out by
            // getDefaultFilterParams.
            filtersType = 0
            fileType = 1
            isIgnoreSelectedSession = true
        }

    /**
     * Always holds a value once init runs, which the non-null assertions in continueToSearchCall
     * rely on.
     */
    private val filterParamsLiveData = MutableLiveData<MMSearchFilterParams>()

    /**
     * Receives the reply to requestRootNodeInfo and uses the session's root node as the current
     * folder.
     */
    private val embeddedFileListener = object : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult?) {
            val sessionId = result?.sessionId
            val rootNodeId = result?.rootNodeInfo?.rootNodeId
            // A folder the user opened wins over the root node, so late replies cannot pull the
            // view back to the root.
            if (folderSelected) {
                //if folder selected, do not do anything
                return
            }
            if (sessionId != getSessionIdFlow().value) {
                return
            }
            if (rootNodeId.isNullOrEmpty()) {
                return
            }
            // Only fills an empty folder slot; an existing folder id is never replaced by the root
            // id.
            if (getMutableFolder().value?.id.isNullOrBlank()) {
                getMutableFolder().postValue(ZmFolder(rootNodeId))
            }
        }
    }

    /**
     * Turns messenger file events into single-item repository updates; most handlers skip non-zero
     * error codes and null file ids.
     */
    private val messengerUIListener: IZoomMessengerUIListener =
        object : SimpleZoomMessengerUIListener() {
            override fun FT_DownloadByFileID_OnProgress(
                reqId: String,
                fileId: String?,
                percent: Int,
                total: Int,
                errorCode: Int
            ) {
                ZMLog.d(TAG, "call back FT_DownloadByFileID_OnProgress")
                if (fileId != null) {
                    repository.updateFile(fileId, getSessionIdFlow().value, "FT_DownloadByFileID_OnProgress")
                }
            }

            override fun Indicate_FileActionStatus(
                actionType: Int,
                fileId: String?,
                extra1: String?,
                extra2: String?,
                sessionId: String?,
                extra3: String?
            ) {
                ZMLog.d(TAG, "call back Indicate_FileActionStatus")
                // Events for other sessions are ignored before any repository lookup.
                if (sessionId != getSessionIdFlow().value) return
                fileId?.let {
                    onFileActionStatus(actionType, it)
                }
            }

            override fun Indicate_FileAttachInfoUpdate(
                reqID: String,
                fileId: String?,
                errorCode: Int
            ) {
                ZMLog.d(TAG, "call back Indicate_FileAttachInfoUpdate")
                if (errorCode != 0) {
                    return
                }
                if (fileId != null) {
                    repository.updateFile(fileId, getSessionIdFlow().value, "Indicate_FileAttachInfoUpdate")
                }
            }

            override fun Indicate_FileDeleted(reqID: String, fileId: String?, errorCode: Int) {
                ZMLog.d(TAG, "call back Indicate_FileDeleted")
                if (errorCode != 0) {
                    return
                }
                // The id is removed from both the file and the folder lists because the event does
                // not say which kind it was.
                if (fileId != null) {
                    repository.removeFile(fileId)
                    repository.removeFolder(fileId)
                }
            }

            override fun Indicate_FileDownloaded(reqID: String, fileId: String?, errorCode: Int) {
                ZMLog.d(TAG, "call back Indicate_FileDownloaded")
                if (errorCode != 0) {
                    return
                }
                if (fileId != null) {
                    repository.updateFile(fileId, getSessionIdFlow().value, "Indicate_FileDownloaded")
                }
            }

            override fun Indicate_FileShared(
                reqID: String,
                fileId: String?,
                sharee: String,
                newSession: String,
                newMsgXmppID: String,
                errorCode: Int
            ) {
                ZMLog.d(TAG, "call back Indicate_FileShared")
                if (errorCode != 0) {
                    return
                }
                if (fileId != null) {
                    repository.updateFile(fileId, getSessionIdFlow().value, "Indicate_FileShared")
                }
            }

            override fun Indicate_FileUnshared(reqId: String, fileId: String?, errorCode: Int) {
                ZMLog.d(TAG, "call back Indicate_FileUnshared")
                if (errorCode != 0) {
                    return
                }
                if (fileId != null) {
                    repository.updateFile(fileId, getSessionIdFlow().value, "Indicate_FileUnshared")
                }
            }

            override fun Indicate_NewFileSharedByOthers(fileId: String?) {
                ZMLog.d(TAG, "call back Indicate_NewFileSharedByOthers")
                if (fileId != null) {
                    repository.updateFile(fileId, getSessionIdFlow().value, "Indicate_NewFileSharedByOthers")
                }
            }

            override fun Indicate_PreviewDownloaded(reqId: String, fileId: String?, errorCode: Int) {
                ZMLog.d(TAG, "call back Indicate_PreviewDownloaded $fileId $reqId $errorCode")
                if (errorCode != 0) {
                    return
                }
                if (fileId != null) {
                    repository.updateFile(fileId, getSessionIdFlow().value, "Indicate_PreviewDownloaded")
                }
            }

            override fun Indicate_QuerySessionFilesResponse(
                reqId: String,
                session: String,
                errorCode: Int,
                array: List<String>?,
                totalCount: Long,
                offset: Long
            ) {
                // Only logged; results reach the list through searchWithFilter and not through
                // this callback.
                ZMLog.d(TAG, "call back Indicate_QuerySessionFilesResponse $reqId")
            }

            override fun Indicate_RenameFileResponse(
                errorCode: Int,
                reqId: String,
                fileId: String?,
                newName: String
            ) {
                ZMLog.d(TAG, "call back Indicate_RenameFileResponse")
                if (errorCode != 0) {
                    return
                }
                if (fileId != null) {
                    repository.updateFile(fileId, getSessionIdFlow().value, "Indicate_RenameFileResponse")
                }
            }

            override fun Indicate_ThirdPartyFileStorageEvent(resp: IMProtos.FileEventInfoRsp) {
                ZMLog.d(
                    TAG,
                    "dana call back Indicate_ThirdPartyFileStorageEvent ${resp.action}"
                )
                // Acts only on events for the current non-blank session; the action and node-type
                // codes follow the comment below.
                if (resp.sessionId.isNullOrBlank().not() && resp.sessionId == getSessionIdFlow().value) {
                    // action: 0 rename, 1 delete, 3 create, 7 update, 15 move; node type: 1 file, 2 folder
                    when (resp.action) {
                        // On create, a file (node type 1) is fetched through updateFile, and a
                        // folder (node type 2) is added by name and id.
                        3 -> {
                            when (resp.nodetype) {
                                1 -> {
                                    repository.updateFile(
                                        resp.fileId,
                                        getSessionIdFlow().value,
                                        "ZoomMsgNotifyAction_AddFile",
                                        sortType.value == SearchContentResultSortType.NAME_A_TO_Z
                                    )
                                }

                                2 -> {
                                    repository.addFolder(resp.name, resp.fileId)
                                }
                            }
                        }

                        // On update, anything but a file ends the handler; the extra updateFile
                        // flag is true only under NAME_A_TO_Z sort.
                        7 -> {
                            if (resp.nodetype != 1) {
                                return
                            }
                            repository.updateFile(
                                resp.fileId,
                                getSessionIdFlow().value,
                                "ZoomMsgNotifyAction_EditFile",
                                sortType.value == SearchContentResultSortType.NAME_A_TO_Z
                            )
                        }

                        // On delete, the node type picks whether the file list or the folder list
                        // loses the id.
                        1 -> {
                            if (resp.nodetype == 1) {
                                repository.removeFile(resp.fileId)
                            } else if (resp.nodetype == 2) {
                                repository.removeFolder(resp.fileId)
                            }
                        }

                        // On move, nothing happens unless a folder with a non-blank id is shown.
                        15 -> {
                            val folder = getMutableFolder().value ?: return
                            val folderId = folder.id
                            if (folderId.isNullOrBlank()) return
                            // Moving into the shown folder refreshes the item, moving out removes
                            // it from both lists, and moves between two other folders are ignored.
                            if (folderId == resp.parentId) {
                                //move a file or folder to current folder
                                repository.updateFile(
                                    resp.fileId,
                                    getSessionIdFlow().value,
                                    "ZoomMSGNotifyAction_MoveFile",
                                    sortType.value == SearchContentResultSortType.NAME_A_TO_Z
                                )
                            } else if (folderId == resp.originalParentId) {
                                //move a file or folder out of current folder
                                repository.removeFile(resp.fileId)
                                repository.removeFolder(resp.fileId)
                            }
                        }

                        // On rename, a file is fetched again while a folder is renamed in place
                        // with the new name.
                        0 -> {
                            if (resp.nodetype == 1) {
                                repository.updateFile(
                                    resp.fileId,
                                    getSessionIdFlow().value,
                                    "ZoomMSGNotifyAction_RenameFile",
                                    sortType.value == SearchContentResultSortType.NAME_A_TO_Z
                                )
                            } else if (resp.nodetype == 2) {
                                repository.renameFolder(resp.name, resp.fileId)
                            }
                        }

                        else -> {}
                    }
                }
            }

            override fun NotifyOutdatedHistoryRemoved(list: List<String>?, timeStamp: Long) {
                ZMLog.d(TAG, "call back NotifyOutdatedHistoryRemoved")
                // Acts only when the current session is named in the list and the timestamp is not
                // negative.
                if (list.isNullOrEmpty() || !list.contains(getSessionIdFlow().value) || timeStamp < 0) return
                // Written before the repository call so the bound refresh time already holds the
                // new cutoff.
                refreshTime.value = timeStamp
                repository.onOutdatedHistoryRemoved(getSessionIdFlow().value)
            }

            override fun onIndicateInfoUpdatedWithJID(jid: String) {
                ZMLog.d(TAG, "call back onIndicateInfoUpdatedWithJID")
                // An empty jid is skipped; otherwise every file the repository links to that jid
                // is updated in one call.
                if (jid.isEmpty()) {
                    return
                }
                // 获取需要更新的文件id
                val fileIds = repository.getFileIdsByJid(jid)
                // 真正开始更新文件数据
                repository.updateFiles(fileIds, getSessionIdFlow().value)
            }
        }

    /**
     * Registers both listeners and binds the repository; the mediator wiring below makes folders
     * and files flow into items and then into resultList.
     */
    init {
        filterParamsLiveData.value = defaultFilterParams
        messenger.messengerUIListenerMgr.addListener(messengerUIListener)
        messenger.getEmbeddedFileIntegrationUICallback().addListener(embeddedFileListener)

        //加载文件列表数据
        repository.bindData(folders, files, refreshTime)

        // Each source is combined with the latest value of its partner, so a change to either one
        // rebuilds the whole derived value.
        viewModelScope.launch {
            items.addSource(folders) {
                items.postValue(buildItems(it, files.value))
            }
            items.addSource(files) {
                items.postValue(buildItems(folders.value, it))
            }

            // buildResultList writes resultList itself instead of returning a value, so these
            // observers need no postValue.
            resultList.addSource(items) {
                buildResultList(it, loadingMore.value)
            }
            resultList.addSource(loadingMore) {
                buildResultList(items.value, it)
            }

            // canLoadMore follows loadingState and the loading-tips LiveData from the superclass
            // in the same paired way.
            canLoadMore.addSource(loadingState) {
                updateCanLoadMore(it, getLoadingTips().value)
            }
            canLoadMore.addSource(getLoadingTips()) {
                updateCanLoadMore(loadingState.value, it)
            }
        }
    }

    /**
     * Maps the sort type to the integer stored in messenger.allFilesSortType, which setSessionId
     * maps back; NAME_A_TO_Z gives 3, MOST_RELEVANT 2 and MOST_RECENTLY_ADDED 6.
     */
    private fun toSortValue(type: SearchContentResultSortType) = when (type) {
        SearchContentResultSortType.NAME_A_TO_Z -> 3
        SearchContentResultSortType.MOST_RELEVANT -> 2
        SearchContentResultSortType.MOST_RECENTLY_ADDED -> 6
    }

    /**
     * Runs one page request and sends it to the file-listing or the search store; resetData true
     * means the folder listing phase, false the search phase.
     */
    private suspend fun searchWithFilter(
        sessionId: String,
        searchFilterParams: MMSearchFilterParams,
        resetData: Boolean,
        searchAfter: String,
        sortField: Int,
        nodeId: String?
    ) {
        // A blank session returns at once, before any timer is recorded or loading flag is
        // cleared.
        if (sessionId.isBlank()) return
        try {
            // The wall-clock start time serves as the request key that later tells fresh responses
            // from stale ones.
            val searchTimer = System.currentTimeMillis()
            pendingSearchTimes.add(searchTimer)

            // Asks for pages of 40 rows and passes whether the search key is blank, the mode and
            // folderSelected, plus the timer that comes back as requestTimer.
            val (result, requestTimer) = MMFileSearchRepository().searchFile(
                sortField,
                false,
                searchFilterParams,
                resetData,
                40,
                searchAfter,
                sessionId,
                nodeId,
                mode,
                folderSelected,
                getSearchKey().value.isNullOrBlank(),
                searchTimer
            )

            ZMLog.d(
                TAG,
                "web search file response totalSize ${result.totalSize} searchAfter ${result.searchAfter}"
            )

            // A reset between sending and reply clears pendingSearchTimes, so replies from before
            // the reset land here and are thrown away.
            if (!pendingSearchTimes.contains(requestTimer)) {
                ZMLog.e(TAG, "web search request was made before a refresh, ignore response")
                return
            }

            pendingSearchTimes.remove(requestTimer)
            loadingState.postValue(false)

            // The new cursor is stored even when blank, and the next loadMore sends it as
            // searchAfter.
            this.searchAfter = result.searchAfter
            // True only when the listing phase has just run out of pages, which starts the search
            // phase at once without user scrolling.
            val autoLoad =
                result.searchAfter.isNullOrBlank().and(resetData)

            // Listing results replace the file list, while search results go to a separate store
            // that also gets the session id and whether fileType is 2.
            if (resetData) {
                hasMoreFiles = result.searchAfter.isBlank().not()
                repository.setFileListResults(result.searchResultList)
            } else {
                // For example, a first listing reply with a blank cursor sets hasMoreFiles false
                // and autoLoad true; loadMore then runs with resetData false and reaches this
                // branch.
                hasMoreSearch = result.searchAfter.isBlank().not()
                repository.setSearchResults(
                    result,
                    sessionId,
                    searchFilterParams.fileType == 2
                )
            }

            // Continues with resetData false; hasMoreFiles is now false, so the next request runs
            // in search mode.
            if (autoLoad) {
                loadMore("auto loading files", false)
            }
        } catch (e: Exception) {
            ZMLog.e(TAG, "MMSessionFilesViewModel $e")
            // Keeps the earlier rows and message, or "load failed", so the list can still show
            // data next to the error.
            resultList.postValue(
                LoadResult.error(
                    resultList.value?.message ?: "load failed",
                    resultList.value?.data
                )
            )
        }
        // Reached after the try block ends or an exception is caught; the blank-session and
        // stale-response returns exit before it.
        loadingMore.postValue(false)
    }

    /**
     * Builds the month header text such as year and month number without zero padding, formatted
     * with the app locale.
     */
    private fun formatMonth(timeStamp: Long): String {
        return SimpleDateFormat(
            "yyyy-M",
            ZmLocaleUtils.getLocale()
        ).format(Date(timeStamp))
    }

    /**
     * Puts every folder before every file, keeping each list's own order; a null list adds
     * nothing.
     */
    private fun buildItems(
        folders: List<ZmFolder>?,
        files: List<MMZoomFile>?
    ): List<SessionFileItem> {
        // Each file row carries the current session id, which buildResultList later uses for the
        // share time and the timed-chat check.
        val tempList = mutableListOf<SessionFileItem>()
        folders?.map {
            SessionFileItem(
                id = it.id,
                isFolder = true,
                folder = it
            )
        }?.apply {
            tempList.addAll(this)
        }
        files?.map {
            SessionFileItem(
                id = it.webID,
                isFolder = false,
                file = it,
                sessionId = getSessionIdFlow().value
            )
        }?.apply {
            tempList.addAll(this)
        }
        return tempList
    }

    //区分文件操作（取消分享，共享）
    private fun onFileActionStatus(actionType: Int, fileId: String) {
        // Removes, keeps or refreshes a file after a share-related action on it, depending on
        // actionType and the file's share list.
        ZMLog.d(TAG, "onIndicateFileActionStatus actionType $actionType fileId $fileId")
        val file = repository.getFile(fileId)
        // A file unknown to the repository, or actionType 1, is removed without asking the server.
        if (file == null || actionType == 1) {
            ZMLog.d(
                TAG,
                "file is null or action is delete, we want to delete right away, actionType $actionType fileId $fileId"
            )
            repository.removeFile(fileId)
            return
        }
        // For actionType 2 the file stays only if one of its share actions has this session as
        // sharee; a match ends the scan at once.
        if (actionType == 2) {
            ZMLog.d(TAG, "333onIndicateFileActionStatus actionType $actionType fileId $fileId")
            val shareList = file.shareAction
            var isAdd = false
            for (action in shareList) {
                if (ZmStringUtils.isSameString(action.sharee, getSessionIdFlow().value)) {
                    isAdd = true
                    break
                }
            }
            // An empty share list leaves isAdd false, so such a file is removed.
            if (!isAdd) {
                // not shared to this session, remove it
                repository.removeFile(fileId)
                ZMLog.d(TAG, "555onIndicateFileActionStatus actionType $actionType fileId $fileId")
                return
            }
            repository.updateFile(fileId, getSessionIdFlow().value, "onIndicateFileActionStatus 1")
            ZMLog.d(TAG, "444onIndicateFileActionStatus actionType $actionType fileId $fileId")
        } else {
            repository.updateFile(fileId, getSessionIdFlow().value, "onIndicateFileActionStatus 2")
            ZMLog.d(TAG, "666onIndicateFileActionStatus actionType $actionType fileId $fileId")
        }
    }

    /**
     * Clears paging and list state ahead of a full reload; posting empty folders and files empties
     * the displayed rows through the mediators.
     */
    private fun resetState() {
        pendingSearchTimes.clear()
        searchAfter = ""
        // With mode 0 the reload starts with the folder listing; any other mode starts with search
        // results.
        hasMoreFiles = mode == 0
        hasMoreSearch = true
        folders.postValue(emptyList())
        files.postValue(emptyList())
    }

    /**
     * Posts true when either flag is true; a null flag counts as false.
     */
    private fun updateCanLoadMore(loadingState: Boolean?, loadingTips: Boolean?) {
        canLoadMore.postValue(
            loadingState == true
                    || loadingTips == true
        )
    }

    /**
     * Turns items into adapter rows in the style of the sort type, then adds a loading row and an
     * optional timed-chat tip.
     */
    private fun buildResultList(
        items: List<SessionFileItem>?,
        showLoadMore: Boolean?
    ) {
        val newItems = items ?: emptyList()
        ZMLog.d(
            TAG,
            "combine ${newItems.size} ${Thread.currentThread().name}"
        )
        // item types: 0 section title, 1 content, 2 loading tips, 3 timed chat tips
        val result = mutableListOf<FileListContract.Adapter.Item>()
        // Headers assume items are already ordered by the server; a header is added only the first
        // time its key appears.
        when (sortType.value) {
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> { //Modified date
                val times = HashSet<String>()
                for (zmFile in newItems) {
                    if (zmFile.isFolder) {
                         result += FileListContract.Adapter.Item(1,
                            data = zmFile)
                    } else {
                        // Grouping uses the file's last share time in this session; folders get no
                        // header and never start a group.
                        val month = formatMonth(
                            zmFile.file!!.getLastedShareTime(getSessionIdFlow().value)
                        )
                        // Two files from the same month yield one header followed by both rows; a
                        // later file from an earlier month gets no second header.
                        if (times.add(month)) {
                            result.add(
                                FileListContract.Adapter.Item(
                                    0,
                                    month
                                )
                            )
                        }
                        // 这里统一使用 1
                        result.add(
                            FileListContract.Adapter.Item(
                                1,
                                data = zmFile
                            )
                        )
                    }

                }
            }
            SearchContentResultSortType.NAME_A_TO_Z -> { //A to Z
                //letter -> selected
                val letters = HashMap<Char, Boolean>().apply {
                    // Only the 26 uppercase ASCII letters can become headers, each at most once.
                    for (i in 'A'..'Z') put(i, false)
                }
                for (file in newItems) {
                    // Folders, blank names and names starting with a non-ASCII-letter get a plain
                    // row without a header.
                    if (!file.isFolder && file.name
                            .isBlank()
                            .not() && file.name[0].isAsciiLetter()
                    ) {
                        val uppercaseFirst = file.name[0].uppercaseChar()
                        // For names "apple", "Avocado", "banana" the rows are header A, apple,
                        // Avocado, header B, banana, because the first letter is uppercased before
                        // lookup.
                        if (letters.containsKey(uppercaseFirst) && !letters[uppercaseFirst]!!) {
                            letters[uppercaseFirst] = true
                            result.add(
                                FileListContract.Adapter.Item(
                                    0,
                                    uppercaseFirst.toString()
                                )
                            )
                        }
                        result.add(
                            FileListContract.Adapter.Item(
                                1,
                                data = file
                            )
                        )
                    } else {
                        result.add(
                            FileListContract.Adapter.Item(
                                1,
                                data = file
                            )
                        )
                    }
                }
            }
            // Relevance order has no headers; each item becomes one content row.
            SearchContentResultSortType.MOST_RELEVANT -> {
                //most relevance
                for (file in newItems) {
                    result.add(
                        FileListContract.Adapter.Item(
                            1,
                            data = file
                        )
                    )
                }

            }
        }

        // An empty list gets no trailer rows, so the adapter shows nothing and no spinner.
        if (result.size > 0) {
            result.add(
                FileListContract.Adapter.Item(
                    2,
                    showLoading = showLoadMore ?: false
                )
            )
            // The timed-chat tip row appears only when a timed chat setting exists for the current
            // session.
            if (ZmTimedChatHelper.getTimedChatSetting(getSessionIdFlow().value, messenger) != null) {
                result.add(
                    FileListContract.Adapter.Item(
                        3,
                        getSessionIdFlow().value
                    )
                )
            }
        }
        // Set directly, since the method runs in the mediator observers registered in init.
        resultList.value = LoadResult.success(result)
    }

    /**
     * Unlike Char.isLetter, this accepts only the 52 ASCII letters.
     */
    private fun Char.isAsciiLetter(): Boolean = this in 'a'..'z' || this in 'A'..'Z'

    /**
     * Takes effect at the next reset, when resetState reads it.
     */
    fun setMode(i: Int) {
        mode = i
    }

    /**
     * Reset loads clear state and either ask for the root node or search the chosen folder; other
     * calls fetch the next page while any phase still has pages.
     */
    fun loadMore(reason: String, resetData: Boolean) {
        ZMLog.d(TAG, "loadListData with reason $reason $resetData")
        val sessionId = getSessionIdFlow().value
        // No work is scheduled until a session id has been set.
        if (sessionId.isBlank()) {
            return
        }
        viewModelScope.launch {
            // loadingState goes true here and is cleared by searchWithFilter when a fresh response
            // is accepted.
            if (resetData) {
                resetState()
                loadingState.postValue(true)
                // Without a chosen folder the call only asks for root-node info and returns
                // without starting a search.
                if (!folderSelected) {
                    //请求根节点数据
                    requestRootNodeInfo()
                    return@launch
                }
                getFolder().value?.id?.let {
                    continueToSearchCall(it)
                }
            } else {
                // Both phases done means the list is complete, so no spinner is shown.
                if (!hasMoreFiles && !hasMoreSearch) {
                    ZMLog.d(TAG, "Reach the end of the list")
                    return@launch
                }
                loadingMore.postValue(true)
                getFolder().value?.id?.let {
                    continueToSearchCall(it)
                }
            }
        }
    }

    /**
     * Any filter change replaces the current filter and reloads from the first page.
     */
    fun setFilterParams(filterParams: MMSearchFilterParams) {
        ZMLog.d(TAG, filterParams.toString())
        filterParamsLiveData.value = filterParams
        loadMore("setFilterParamsAndReload", true)
    }

    /**
     * Marks the folder as user-chosen so root-node replies no longer overwrite it; it does not
     * reload by itself.
     */
    fun setFolder(folder: ZmFolder) {
        //用户通过点击进入文件夹
        folderSelected = true
        //选中文件夹,不在返回根目录
        getMutableFolder().value = folder
    }

    /**
     * A new sort order changes the server sort field and the header layout, so the list reloads
     * from scratch.
     */
    fun setSortType(type: SearchContentResultSortType) {
        sortType.value = type
        loadMore("sort type changed", true)
    }

    /**
     * Picks the sort type from the global sort value stored by continueToSearchCall, limited to
     * the types each case allows.
     */
    override fun setSessionId(sessionId: String) {
        super.setSessionId(sessionId)
        val searchAvailable = isSearchAvailable()

        val originalSortField = messenger.allFilesSortType

        // For example, with mode 0 and search available, a stored 6 gives MOST_RECENTLY_ADDED
        // while 2 or 3 gives NAME_A_TO_Z; with mode 1, only 2 gives MOST_RELEVANT.
        val newSortType =
            when {
                mode != 0 -> when (originalSortField) {
                    2 -> SearchContentResultSortType.MOST_RELEVANT
                    else -> SearchContentResultSortType.MOST_RECENTLY_ADDED
                }
                searchAvailable -> when (originalSortField) {
                    6 -> SearchContentResultSortType.MOST_RECENTLY_ADDED
                    else -> SearchContentResultSortType.NAME_A_TO_Z
                }
                else -> when (originalSortField) {
                    2 -> SearchContentResultSortType.MOST_RELEVANT
                    else -> SearchContentResultSortType.MOST_RECENTLY_ADDED
                }
            }

        sortType.value = newSortType
    }

    /**
     * Starts one page request for nodeId with the current sort, filter and cursor; it is reached
     * from loadMore and can be called directly.
     */
    fun continueToSearchCall(nodeId: String?) {
        ZMLog.d(TAG, "continueToSearchCall nodeId is $nodeId")
        val sessionId = getSessionIdFlow().value
        if (sessionId.isBlank()) {
            return
        }
        //stored sortType as a global value
        val sort = toSortValue(sortType.value)
        // Stores the sort choice globally so the next setSessionId can restore it.
        messenger.allFilesSortType = sort
        // A blank node or any active filter skips the listing phase, so searchWithFilter gets
        // resetData false.
        if (nodeId.isNullOrBlank() || filterParamsLiveData.value!!.filtersCount > 0) {
            hasMoreFiles = false
        }
        // hasMoreFiles and searchAfter are read here at launch, so the request uses the state of
        // this moment.
        viewModelScope.launch {
            searchWithFilter(
                getSessionIdFlow().value,
                filterParamsLiveData.value!!,
                hasMoreFiles,
                searchAfter,
                sort,
                nodeId
            )
        }
    }

    /**
     * Deletes on the server and removes the row only after a non-blank result; a missing messenger
     * or file manager ends the call silently.
     */
    fun deleteFileWithSDK(fileId: String) {
        viewModelScope.launch {
            if (fileId.isBlank()) {
                return@launch
            }
            val zoomMessenger = messenger.zoomMessenger ?: return@launch
            // A bad connection posts NO_NETWORK and never tries the delete.
            if (!zoomMessenger.isConnectionGood) {
                getMutableErrorType().postValue(MMFileStorageViewModel.Companion.CommonErrorType.NO_NETWORK)
                return@launch
            }
            val zoomFileContentMgr = messenger.zoomFileContentMgr ?: return@launch
            // repository.getFile may find nothing for the id; that value is passed to deleteFile
            // as it is.
            val result = zoomFileContentMgr.deleteFile(repository.getFile(fileId), getSessionIdFlow().value)
            if (result.isNullOrBlank()) {
                getMutableErrorType().postValue(MMFileStorageViewModel.Companion.CommonErrorType.DELETE_ERROR)
            } else {
                repository.removeFile(fileId)
            }
        }
    }

    /**
     * Removes the row locally only, with no server call.
     */
    fun removeWebFile(webFileID: String) {
        repository.removeFile(webFileID)
    }

    fun getResultList(): LiveData<LoadResult<List<FileListContract.Adapter.Item>>> = resultList

    /**
     * Checks search support for the current session; setSessionId uses it to choose the sort type.
     */
    fun isSearchAvailable(): Boolean = checkSearchAvailable(getSessionIdFlow().value)

    fun hasMoreSearchResults(): Boolean = checkHasMoreSearchResults(getSessionIdFlow().value)

    fun getFilterParamsLiveData(): LiveData<MMSearchFilterParams> = filterParamsLiveData

    fun getDefaultFilterParams(): MMSearchFilterParams = defaultFilterParams

    /**
     * Returns null when the messenger is unavailable or has no self user.
     */
    fun getMyJid(): String? {
        val messenger = messenger.zoomMessenger ?: return null
        return messenger.myself?.jid
    }

    /**
     * Unregisters the two listeners added in init so callbacks stop reaching this cleared view
     * model.
     */
    override fun onCleared() {
        messenger.messengerUIListenerMgr.removeListener(messengerUIListener)
        messenger.getEmbeddedFileIntegrationUICallback().removeListener(embeddedFileListener)
        super.onCleared()
    }

    /**
     * Exposes the combined loading flag built by updateCanLoadMore.
     */
    fun getCanLoadMore(): LiveData<Boolean> {
        return canLoadMore
    }
}
