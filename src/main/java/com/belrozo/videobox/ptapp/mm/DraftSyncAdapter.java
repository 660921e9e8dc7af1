/*
 * Keeps an in-memory cache of chat drafts, one per session and one per thread, in step with the
 * native draft manager reached through an injected messenger instance. After inject,
 * InitIfNotInitialized retries every two seconds until the messenger is connected. It then
 * requests the drafts once, fills the caches from the matching answer and registers listeners for
 * draft syncs, blocked users and revoked messages. Sync callbacks either remove a cached draft or
 * fetch it again through syncDraft, whose one-shot listener writes it back through setDraft, and
 * changes are announced on the default EventBus. The static maps are shared by every caller; a
 * per-session priority queue of thread timestamps lets getLastDraftItemInfoInSession find the
 * newest thread draft.
 */
package com.belrozo.videobox.ptapp.mm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.eventbus.ZMDraftEvent;
import com.belrozo.videobox.ptapp.DraftMessageMgrUI;
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener;
import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.DraftCallbackEvent;
import us.zoom.proguard.LogFormatter;
import us.zoom.proguard.MessengerInst;
import us.zoom.proguard.MessengerUIListenerMgr;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastHelper;
import us.zoom.videomeetings.R;

import org.greenrobot.eventbus.EventBus;

/**
 * This class is related to draft feature. Provide MM APIs
 */
public class DraftSyncAdapter {

    /**
     * Draft limit count
     */
    private static int DRAFT_LIMIT = 100;

    /**
     * Draft approaching limit
     */
    private static int DRAFT_APPROACHING = 90 /* 100 * 0.9*/;

    /**
     * Session-level drafts keyed by session ID; a later put for the same session replaces the
     * earlier draft. Most accesses also lock on the map object itself.
     */
    private static final ConcurrentHashMap<String, ZMsgProtos.DraftItemInfo> sessionDraft = new ConcurrentHashMap<>();
    /**
     * Thread-level drafts keyed by thread ID alone; reads and writes on this map never use the
     * session ID as part of the key.
     */
    private static final ConcurrentHashMap<String, ZMsgProtos.DraftItemInfo> threadDraft = new ConcurrentHashMap<String, ZMsgProtos.DraftItemInfo>();

    /**
     * first : draft time, second : thread id, key : session id
     */
    private static final ConcurrentHashMap<String, PriorityQueue<TimeMapItem>> threadTimeMap = new ConcurrentHashMap<>();

    /**
     * Static, so one flag guards the whole adapter. It is set by InitIfNotInitialized and cleared
     * by ReleaseIfInitialized or by a failed initial fetch; both methods check it first, so
     * repeated calls do nothing.
     */
    private static boolean isInit = false;

    /**
     * Registered by InitIfNotInitialized on the messenger's UI listener manager and removed by
     * ReleaseIfInitialized; it drops cached drafts when users are blocked or a message is revoked.
     */
    private static final SimpleZoomMessengerUIListener zoomMessengerUIListener = new SimpleZoomMessengerUIListener() {

        @Override
        public void Indicate_BlockedUsersAdded(List<String> list, MessengerInst messengerInst) {
            // Each ID in the list is treated as a session ID. The session draft and every cached
            // thread draft tied to it are dropped first, so the cache is cleared even when the
            // manager below is unavailable.
            for (String sessionId : list) {
                getInstance().removeDraft(sessionId, null);
                getInstance().removeThreadInSession(sessionId);
                DraftMessageMgr draftMessageMgr = null;
                ZoomMessenger zoomMessenger = messengerInst.getZoomMessenger();
                if (zoomMessenger != null) {
                    draftMessageMgr = zoomMessenger.getDraftMessageMgr();
                }
                // Without a draft manager only the server-side erase is skipped; the loop moves on
                // to the next ID.
                if (draftMessageMgr == null) {
                    continue;
                }
                draftMessageMgr.eraseAllDraftsInSession(sessionId);
            }
        }

        @Override
        public void Indicate_RevokeMessageResult(String requestId, String chatId, String msgId, String senderId, long elapseSinceRevokeMillsec, long nTs, boolean isDeleteByAdmin, List<String> messageIds, Bundle mapData, MessengerInst messengerInst) {
            // The message ID is passed as the thread ID, so this drops the cached thread draft
            // keyed by that message. When msgId fails the StringUtils.l check, removeDraft takes
            // the session branch and drops the session draft instead.
            getInstance().removeDraft(chatId, msgId);
        }
    };

    /**
     * Persistent listener for draft sync callbacks, added at the end of InitIfNotInitialized and
     * removed by ReleaseIfInitialized. A non-zero error code is reported and nothing else happens.
     * Types 9, 8 and 10 only post events. Types 2 and 6 remove the cached draft, every other type
     * refetches it through syncDraft, and type 7 also refreshes the schedule list.
     */
    private static final DraftMessageMgrUI.DraftMessageMgrUIListener draftMessageMgrUIListener = new DraftMessageMgrUI.DraftMessageMgrUIListener() {

        @Override
        protected void onSyncDraft(ZMsgProtos.DraftCallbackInfo info, String sessionId, String threadId) {
            if (info == null) {
                return;
            }
            int draftCallbackType = info.getDraftCallbackType();
            ZMLog.d("DraftSyncAdapter", LogFormatter.concat("onSyncDraft=", draftCallbackType));
            // Any non-zero error code ends the callback after reporting, leaving the cache
            // unchanged; a code not listed in the switch, such as 115, is dropped without any
            // message.
            if (info.getErrorCode() != 0) {
                switch (info.getErrorCode()) {
                    // these error codes are reported as CMK errors
                    case 400:
                    case 405:
                    case 406:
                    case 113:
                    case 114:
                    case 5300:
                    case 5310:
                    case 5311:
                    case 5312:
                    case 5320:
                        // The error code travels in the event as a decimal string, with the second
                        // argument left empty.
                        EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.ERROR_CMK, "", Integer.toString(info.getErrorCode())));
                        break;
                    case 100:
                        // Each code from 100 to 112 maps to its own toast string, shown with the
                        // duration argument 1.
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_general_error_cta_568445, 1);
                        break;
                    case 101:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_fail_send_or_xmpp_568445, 1);
                        break;
                    case 102:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_general_error_568445, 1);
                        break;
                    case 103:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_chat_disabled_568445, 1);
                        break;
                    case 104:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_contact_blocked_568445, 1);
                        break;
                    case 105:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_not_allowed_to_chat_568445, 1);
                        break;
                    case 106:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_not_allowed_due_to_information_barrier_568445, 1);
                        break;
                    case 107:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_decrypt_error_568445, 1);
                        break;
                    case 108:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_draft_invalid_568445, 1);
                        break;
                    case 109:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_draft_not_found_568445, 1);
                        break;
                    case 110:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_draft_message_invalid_568445, 1);
                        break;
                    case 111:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_not_allowed_to_send_draft_568445, 1);
                        break;
                    case 112:
                        ToastHelper.showRes(R.string.zm_draft_schedule_error_share_file_error_568445, 1);
                        break;
                }
                return;
            }

            // Type 9 returns before the cache is touched, posting a callback event with
            // needUpdatePinned true plus schedule-list and chat-list refreshes.
            if (draftCallbackType == 9) {
                EventBus.getDefault().post(new DraftCallbackEvent(info.getDraftCallbackType(), info.getDraftId(), sessionId, threadId, true));
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST));
                // A session ID that fails the StringUtils.l check is sent as an empty string, so
                // this event carries "" instead of that value.
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, StringUtils.l(sessionId) ? "" : sessionId));
                return;
            }

            // Types 8 and 10 also leave the cache alone; they post the schedule-updated event
            // before the chat-list and callback events.
            if (draftCallbackType == 8 || draftCallbackType == 10) {
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATED_SCHEDULE));
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, StringUtils.l(sessionId) ? "" : sessionId));
                EventBus.getDefault().post(new DraftCallbackEvent(draftCallbackType, info.getDraftId(), sessionId, threadId, true));
                return;
            }
            // types 2 and 6 remove the draft, all others fetch it again
            if (draftCallbackType != 2 && draftCallbackType != 6) {
                // syncDraft only starts a fetch; the cache is written later by its one-shot
                // listener, so the chat-list event posted below can go out before the refreshed
                // draft is stored.
                getInstance().syncDraft(draftCallbackType, info.getDraftId(), sessionId, threadId);
            } else {
                // With no thread ID this drops the session draft; with one it drops that thread's
                // draft and all of its time-queue entries.
                getInstance().removeDraft(sessionId, threadId);
                EventBus.getDefault().post(new DraftCallbackEvent(info.getDraftCallbackType(), info.getDraftId(), sessionId, threadId, true));
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST));
            }

            // Type 7 reaches here after its refetch was started and adds a schedule-list refresh.
            // For example, type 7 posts REFRESH_SCHEDULE_LIST then UPDATE_CHAT_LIST, while type 3
            // posts only UPDATE_CHAT_LIST.
            if (draftCallbackType == 7) {
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST));
            }

            // Every type that gets past the early returns ends with a chat-list refresh for the
            // session, so types 2 and 6 post it after their own two events.
            EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, StringUtils.l(sessionId) ? "" : sessionId));
        }
    };

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final DraftSyncAdapter instance = new DraftSyncAdapter();

    private DraftSyncAdapter() {
    }

    /**
     * Source of the messenger and its draft manager for all instance methods. While null,
     * InitIfNotInitialized keeps rescheduling itself, getDraftCount returns -1, and syncDraft and
     * deleteSchedule return early.
     */
    private MessengerInst zmMessengerInst = null;

    /**
     * Reset cached data and remove the listeners.
     */
    public static void ReleaseIfInitialized(MessengerInst messengerInst) {
        // Nothing is cleared unless init got past the connection check, so a second call in a row
        // does nothing.
        if (!isInit) {
            return;
        }
        // Clearing the flag first lets a later InitIfNotInitialized run the full setup again.
        isInit = false;

        sessionDraft.clear();
        threadDraft.clear();
        threadTimeMap.clear();
        // Listener removal goes through the messenger passed in here, not the injected one, so the
        // caller has to pass the same instance the listener was added to.
        messengerInst.getMessengerUIListenerMgr().removeListener(zoomMessengerUIListener);
        DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
        if (draftMessageMgrUI != null) {
            // Only the persistent sync listener is removed here; a one-shot listener from the
            // initial fetch or from syncDraft stays registered until its matching answer arrives.
            draftMessageMgrUI.removeListener(draftMessageMgrUIListener);
        }
    }

    /**
     * Get DraftSyncAdapter instance
     *
     * @return DraftSyncAdapter instance
     */
    public static synchronized DraftSyncAdapter getInstance() {
        return instance;
    }

    /**
     * Injection
     *
     * @param zmMessengerInst the messenger inst
     */
    public void inject(MessengerInst zmMessengerInst) {
        // Has to run before InitIfNotInitialized can succeed; until then init finds no messenger
        // and keeps rescheduling itself.
        this.zmMessengerInst = zmMessengerInst;
    }

    /**
     * Init cache data and listeners; retries later while the messenger is not ready.
     */
    public void InitIfNotInitialized() {
        if (isInit) {
            return;
        }
        // Both lookups go through the injected instance; a missing instance counts the same as a
        // messenger that is not ready.
        ZoomMessenger zoomMessenger = zmMessengerInst != null ? zmMessengerInst.getZoomMessenger() : null;
        MessengerUIListenerMgr messengerUIListenerMgr = zmMessengerInst != null ? zmMessengerInst.getMessengerUIListenerMgr() : null;

        // Not ready means no messenger, no listener manager or a bad connection. Each case posts
        // another attempt on the main thread 2000 ms later and returns, so attempts repeat every
        // two seconds until one passes.
        if (zoomMessenger == null || messengerUIListenerMgr == null || !zoomMessenger.isConnectionGood()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInstance().InitIfNotInitialized();
                }
            }, 2000);
            return;
        }

        // The flag is set before the initial fetch is known to succeed; an empty request ID
        // below clears it again and schedules another attempt.
        isInit = true;
        // Added before the fetch below and removed again if that fetch cannot start, so the
        // blocked-user and revoke listener is registered once per completed init.
        messengerUIListenerMgr.addListener(zoomMessengerUIListener);
        //base on draftMessageMgr to init this class
        DraftMessageMgr draftMessageMgr = zoomMessenger.getDraftMessageMgr();
        DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
        // Without a draft manager or UI dispatcher the flag stays set, the caches stay empty and
        // the limits keep their earlier values; only the persistent listener below is still added.
        if (draftMessageMgr == null || draftMessageMgrUI == null) {
            //ignore;
        } else {
            // The returned request ID is captured by the one-shot listener below and used to match
            // the asynchronous answer.
            String rId = draftMessageMgr.getSessionMessageDrafts(null);
            if (StringUtils.l(rId)) {
                // The initial fetch could not be started, so init is undone and tried again
                // later, the same way as when the messenger is not ready.
                isInit = false;
                messengerUIListenerMgr.removeListener(zoomMessengerUIListener);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInstance().InitIfNotInitialized();
                    }
                }, 2000);
                return;
            }
            // One-shot listener: it ignores answers with other request IDs, removes itself on the
            // matching one, then copies each draft into the caches.
            draftMessageMgrUI.addListener(new DraftMessageMgrUI.DraftMessageMgrUIListener() {

                /**
                 * @param requestId request id, match the request id when call
                 * {@link DraftMessageMgr#getSessionMessageDrafts(String)}
                 * @param errorCode error code
                 * @param draftInfoList the draft info list
                 */
                @Override
                protected void onGetSessionMessageDrafts(String requestId, String errorCode, ZMsgProtos.DraftItemInfoList draftInfoList) {
                    if (!StringUtils.isSameString(rId, requestId)) {
                        return;
                    }
                    DraftMessageMgrUI draftMessageMgrUI1 = DraftMessageMgrUI.getInstance();
                    if (draftMessageMgrUI1 != null) {
                        // Removal happens before the null check, so even an answer with no list
                        // ends this listener.
                        draftMessageMgrUI1.removeListener(this);
                    }
                    if (draftInfoList == null) {
                        return;
                    }
                    for (ZMsgProtos.DraftItemInfo draftItemInfo : draftInfoList.getDraftItemList()) {
                        // The optional fields are read only when present, so an absent session or
                        // thread ID becomes null instead of whatever the getter would return.
                        String sessionId = draftItemInfo.hasSessionId() ? draftItemInfo.getSessionId() : null;
                        String threadId = draftItemInfo.hasThreadId() ? draftItemInfo.getThreadId() : null;
                        // The queue ordering value comes from CollectionUtils.a applied to the
                        // item's four timestamps; setDraft derives it the same way.
                        long time = CollectionUtils.a(draftItemInfo.getCreatedTime(), draftItemInfo.getLastEditingTime(), draftItemInfo.getServerCreatedTime(), draftItemInfo.getServerModifiedTime());
                        // A draft with no usable session ID cannot be keyed and is skipped without
                        // a UI event.
                        if (StringUtils.l(sessionId)) {
                            continue;
                        }
                        // No thread ID makes it a session draft; otherwise it goes into the thread
                        // map and gets a time-queue entry under its session.
                        if (StringUtils.l(threadId)) {
                            //session draft
                            synchronized (sessionDraft) {
                                sessionDraft.put(sessionId, draftItemInfo);
                            }
                        } else {
                            //thread draft
                            synchronized (threadDraft) {
                                threadDraft.put(threadId, draftItemInfo);
                            }
                            synchronized (threadTimeMap) {
                                // The per-session queue is created on first use; holding the
                                // threadTimeMap lock makes the check and the create one step.
                                if (!threadTimeMap.containsKey(sessionId)) {
                                    threadTimeMap.put(sessionId, new PriorityQueue<TimeMapItem>());
                                }
                                PriorityQueue<TimeMapItem> priorityQueue = threadTimeMap.get(sessionId);
                                if (priorityQueue != null) {
                                    priorityQueue.add(new TimeMapItem(time, threadId));
                                }
                            }
                        }

                        //update ui
                        EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, draftItemInfo.getSessionId()));
                    }
                }
            });
            int value = draftMessageMgr.getLimitCount();
            DRAFT_LIMIT = value < 0 ? 100 : value;
            // A negative limit falls back to 100, and the approaching mark is 90 percent truncated
            // by the int cast: a limit of 100 gives 90, and a limit of 25 gives 22 because 22.5 is
            // cut down.
            DRAFT_APPROACHING = (int) ((float) DRAFT_LIMIT * 0.9);
        }

        DraftMessageMgrUI draftMessageMgrUI2 = DraftMessageMgrUI.getInstance();
        if (draftMessageMgrUI2 != null) {
            // The persistent sync listener is added on every path that sets the flag, including
            // when no draft manager was found.
            draftMessageMgrUI2.addListener(draftMessageMgrUIListener);
        }
    }

    /**
     * Get the draft limit count
     *
     * @return The draft limit count
     */
    public int getDraftLimit() {
        // Holds 100 until a completed init reads the manager's limit; the field is static, so
        // every caller sees the same value.
        return DRAFT_LIMIT;
    }

    /**
     * Get the draft approaching limit
     *
     * @return The draft approaching limit
     */
    public int getDraftApproaching() {
        // Holds 90 until init derives it from the manager's limit.
        return DRAFT_APPROACHING;
    }


    /**
     * @param sessionId the session ID
     * @param threadId  the thread ID
     * @return true if this session or thread has draft
     */
    public Boolean hasDraft(String sessionId, String threadId) {
        // Returns null rather than false when the session ID fails the StringUtils.l check, so a
        // caller unboxing the result to boolean has to test for null first.
        if (StringUtils.l(sessionId)) {
            return null;
        }
        if (StringUtils.l(threadId)) {
            synchronized (sessionDraft) {
                return sessionDraft.containsKey(sessionId);
            }
        }
        synchronized (threadDraft) {
            // A thread draft is found by thread ID alone; the session ID only has to pass the
            // check above.
            return threadDraft.containsKey(threadId);
        }
    }

    /**
     * @param sessionId the session ID
     * @param threadId  the thread ID
     * @return draft info
     */
    public ZMsgProtos.DraftItemInfo getDraftItemInfo(String sessionId, String threadId) {
        if (StringUtils.l(sessionId)) {
            return null;
        }
        if (StringUtils.l(threadId)) {
            synchronized (sessionDraft) {
                if (!sessionDraft.containsKey(sessionId)) {
                    return null;
                }
                return sessionDraft.get(sessionId);
            }
        }
        synchronized (threadDraft) {
            if (!threadDraft.containsKey(threadId)) {
                return null;
            }
            return threadDraft.get(threadId);
        }
    }

    /**
     * @param sessionId the session ID
     * @param threadId  the thread ID
     * @return draft id
     */
    public String getDraftIdOfActiveDraft(String sessionId, String threadId) {
        if (StringUtils.l(sessionId)) {
            return null;
        }
        if (StringUtils.l(threadId)) {
            synchronized (sessionDraft) {
                // Same lookup as getDraftItemInfo, but yields only the draft ID, or null when no
                // draft is cached for the key.
                ZMsgProtos.DraftItemInfo info = sessionDraft.get(sessionId);
                return info != null ? info.getDraftId() : null;
            }
        }
        synchronized (threadDraft) {
            ZMsgProtos.DraftItemInfo info = threadDraft.get(threadId);
            return info != null ? info.getDraftId() : null;
        }
    }

    /**
     * Get the draft count
     *
     * @return the draft count, or -1 if the draft manager is not available
     */
    public int getDraftCount() {
        DraftMessageMgr draftMessageMgr = null;
        ZoomMessenger zoomMessenger = zmMessengerInst != null ? zmMessengerInst.getZoomMessenger() : null;
        if (zoomMessenger != null) {
            draftMessageMgr = zoomMessenger.getDraftMessageMgr();
        }
        // The count is read from the manager on each call, not from the local caches.
        return draftMessageMgr != null ? draftMessageMgr.getDraftCount() : -1;
    }

    /**
     * Get the last draft item info in this session. It may be thread draft item, or session draft item.
     * You can easily judge which one it is according to {@link ZMsgProtos.DraftItemInfo#hasThreadId}. After knowing,
     * you can do the proper things you need to do.
     *
     * @param sessionId the session ID
     * @return We only return the latest DraftItemInfo (base on latest edit time) among this session.
     */
    public ZMsgProtos.DraftItemInfo getLastDraftItemInfoInSession(String sessionId) {
        if (StringUtils.l(sessionId)) {
            return null;
        }
        String threadId;

        //check the threadid of last edit
        synchronized (threadTimeMap) {
            threadId = null;
            if (threadTimeMap.containsKey(sessionId)) {
                PriorityQueue<TimeMapItem> priorityQueue = threadTimeMap.get(sessionId);
                // The head is the newest time (see TimeMapItem). Heads whose thread no longer has
                // a cached draft are polled off until one does or the queue empties. For example,
                // with heads for thread B at 900 and thread A at 500 and B's draft gone, B's entry
                // is removed for good and A is picked.
                while (priorityQueue != null && !priorityQueue.isEmpty()) {
                    TimeMapItem timeMapItem = priorityQueue.peek();
                    if (timeMapItem == null) {
                        break;
                    }
                    if (threadDraft.containsKey(timeMapItem.second)) {
                        threadId = timeMapItem.second;
                        break;
                    }
                    priorityQueue.poll();
                }
            }
        }
        ZMsgProtos.DraftItemInfo threadDraftItemInfo = null;
        if (!StringUtils.l(threadId)) {
            synchronized (threadDraft) {
                // The draft is read again under its own lock, because it can be removed between
                // the queue check and this read.
                threadDraftItemInfo = threadDraft.containsKey(threadId) ? threadDraft.get(threadId) : null;
            }
        }
        ZMsgProtos.DraftItemInfo sessionDraftItemInfo = null;
        synchronized (sessionDraft) {
            sessionDraftItemInfo = sessionDraft.containsKey(sessionId) ? sessionDraft.get(sessionId) : null;
        }
        if (threadDraftItemInfo != null && sessionDraftItemInfo != null) {
            // The thread draft wins only when its last editing time is strictly newer, so 200
            // against 200 returns the session draft. This comparison uses getLastEditingTime,
            // while the queue was ordered by the CollectionUtils.a value.
            return threadDraftItemInfo.getLastEditingTime() > sessionDraftItemInfo.getLastEditingTime() ? threadDraftItemInfo : sessionDraftItemInfo;
        } else if (threadDraftItemInfo == null && sessionDraftItemInfo != null) {
            return sessionDraftItemInfo;
        }
        // Reached only without a session draft, so this is the thread draft, or null when neither
        // exists.
        return threadDraftItemInfo;
    }

    /**
     * Set the draft data. If you want to set the thread draft, the threadId must be non-null.
     * If you want to set the session draft, the threadId must be null.
     *
     * @param sessionId the session ID
     * @param threadId  the thread ID
     * @param itemInfo  the draft item info
     */
    public void setDraft(String sessionId, String threadId, ZMsgProtos.DraftItemInfo itemInfo) {
        if (StringUtils.l(sessionId)) {
            return;
        }
        if (itemInfo == null) {
            return;
        }
        // A draft whose text fails the StringUtils.l check and that has no offset items is not
        // cached, and any draft already cached for the key is left as it was.
        if (StringUtils.l(itemInfo.getDraft()) && itemInfo.getOffset().getItemCount() == 0) {
            return;
        }
        if (StringUtils.l(threadId)) {
            //session draft
            synchronized (sessionDraft) {
                sessionDraft.put(sessionId, itemInfo);
            }
        } else {
            //thread draft
            synchronized (threadTimeMap) {
                // Each call adds a new queue entry while an earlier entry for the same thread
                // stays, so the newest time sits at the head; removeDraft later removes all of a
                // thread's entries together.
                if (!threadTimeMap.containsKey(sessionId)) {
                    threadTimeMap.put(sessionId, new PriorityQueue<TimeMapItem>());
                }
                PriorityQueue<TimeMapItem> priorityQueue = threadTimeMap.get(sessionId);
                if (priorityQueue != null) {
                    priorityQueue.add(new TimeMapItem(CollectionUtils.a(itemInfo.getCreatedTime(), itemInfo.getLastEditingTime(), itemInfo.getServerCreatedTime(), itemInfo.getServerModifiedTime()), threadId));
                }
            }
            // The time entry is added before the draft itself, while removeDraft drops the draft
            // before its entries.
            synchronized (threadDraft) {
                threadDraft.put(threadId, itemInfo);
            }
        }
    }

    /**
     * Clears the three caches without touching the init flag or any listener, unlike
     * ReleaseIfInitialized.
     */
    public void removeAllDrafts() {
        synchronized (sessionDraft) {
            sessionDraft.clear();
        }
        synchronized (threadDraft) {
            threadDraft.clear();
        }
        synchronized (threadTimeMap) {
            threadTimeMap.clear();
        }
    }

    /**
     * Remove the draft.
     * The sessionId must be non-null.
     * If you want to remove a session draft, the threadId must be null.
     * If you want to remove a thread draft, the threadId must be non-null.
     *
     * @param sessionId the session ID
     * @param threadId  the thread ID
     */
    public void removeDraft(String sessionId, String threadId) {
        if (StringUtils.l(sessionId)) {
            return;
        }
        if (StringUtils.l(threadId)) {
            //session draft
            synchronized (sessionDraft) {
                sessionDraft.remove(sessionId);
            }
        } else {
            //thread draft data
            synchronized (threadDraft) {
                threadDraft.remove(threadId);
            }
            //thread draft map
            synchronized (threadTimeMap) {
                boolean isExist = threadTimeMap.containsKey(sessionId);
                if (isExist) {
                    PriorityQueue<TimeMapItem> priorityQueue = threadTimeMap.get(sessionId);
                    if (priorityQueue != null) {
                        // Matches are collected first and removed in a second loop, because
                        // removing from the PriorityQueue while its iterator runs would throw
                        // ConcurrentModificationException.
                        ArrayList<TimeMapItem> removeList = new ArrayList<>();
                        for (TimeMapItem timeMapItem : priorityQueue) {
                            // Every entry for the thread is removed, including the extra ones
                            // repeated setDraft calls add.
                            if (StringUtils.isSameString(timeMapItem.second, threadId)) {
                                removeList.add(timeMapItem);
                            }
                        }
                        for (TimeMapItem timeMapItem : removeList) {
                            priorityQueue.remove(timeMapItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove all thread draft belong to this session
     *
     * @param sessionId the session id
     */
    public void removeThreadInSession(String sessionId) {
        if (StringUtils.l(sessionId)) {
            return;
        }
        ArrayList<String> threads = new ArrayList<>();
        //the thread map
        synchronized (threadTimeMap) {
            // Only threads with a time-queue entry under this session are found; a thread draft
            // with no entry here stays in threadDraft.
            if (!threadTimeMap.containsKey(sessionId)) {
                return;
            }
            PriorityQueue<TimeMapItem> priorityQueue = threadTimeMap.get(sessionId);
            if (priorityQueue != null) {
                for (TimeMapItem timeMapItem : priorityQueue) {
                    threads.add(timeMapItem.second);
                }
            }
            // The whole session queue is dropped first, and the copied IDs let the draft removal
            // run outside the threadTimeMap lock.
            threadTimeMap.remove(sessionId);
        }
        //the thread data
        synchronized (threadDraft) {
            for (String threadId : threads) {
                threadDraft.remove(threadId);
            }
        }
    }

    /**
     * Called when draft data changed. Fetches the draft, updates the cache data, then updates UI.
     *
     * @param draftCallbackType draft callback type {@link DraftMessageMgr}
     * @param draftId           the draft id
     * @param sessionId         the session id
     * @param threadId          the thread id
     */
    public void syncDraft(int draftCallbackType, String draftId, String sessionId, String threadId) {
        // Both IDs are required: the session ID for the cache key and the draft ID for the fetch.
        if (StringUtils.l(sessionId)) {
            return;
        }
        if (StringUtils.l(draftId)) {
            return;
        }

        DraftMessageMgr draftMessageMgr = null;
        ZoomMessenger zoomMessenger = zmMessengerInst != null ? zmMessengerInst.getZoomMessenger() : null;
        if (zoomMessenger != null) {
            draftMessageMgr = zoomMessenger.getDraftMessageMgr();
        }
        DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
        if (draftMessageMgr == null || draftMessageMgrUI == null) {
            return;
        }
        // The fetch is asynchronous; the returned ID is what the listener below waits for, and
        // each call registers its own one-shot listener.
        String expectId = draftMessageMgr.getMessageDraft(draftId);
        draftMessageMgrUI.addListener(new DraftMessageMgrUI.DraftMessageMgrUIListener() {

            /**
             * @param message_id The message ID
             * @param item the draft item info
             */
            @Override
            protected void onGetMessageDraft(String message_id, ZMsgProtos.DraftItemInfo item) {
                DraftMessageMgrUI draftMessageMgrUI1 = DraftMessageMgrUI.getInstance();
                // Answers for other fetches are ignored, and this listener stays registered until
                // its own answer arrives.
                if (!StringUtils.isSameString(message_id, expectId) || draftMessageMgrUI1 == null) {
                    return;
                }
                draftMessageMgrUI1.removeListener(this);
                boolean needUpdatePinned = false;
                // Only an active draft is cached; an inactive or missing item leaves any cached
                // draft in place and reports needUpdatePinned as false.
                if (item != null && item.getActiveDraft()) {
                    getInstance().setDraft(sessionId, threadId, item);
                    needUpdatePinned = true;
                }
                // The callback event goes out whether or not anything was cached, so subscribers
                // learn the fetch finished.
                EventBus.getDefault().post(new DraftCallbackEvent(draftCallbackType, draftId, sessionId, threadId, needUpdatePinned));
                // update chat list
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST, sessionId));
            }

        });
    }

    //-------------------------------------------------------------------------------
    //
    // delete schedule message of special session
    //
    //-------------------------------------------------------------------------------
    public void deleteSchedule(String sessionID) {
        // Forwards to the manager without touching the local caches; an ID failing the
        // StringUtils.l check or a missing manager makes it return with no effect.
        if (StringUtils.l(sessionID)) {
            return;
        }
        DraftMessageMgr draftMessageMgr = null;
        ZoomMessenger zoomMessenger = zmMessengerInst != null ? zmMessengerInst.getZoomMessenger() : null;
        if (zoomMessenger != null) {
            draftMessageMgr = zoomMessenger.getDraftMessageMgr();
        }
        if (draftMessageMgr == null) {
            return;
        }
        draftMessageMgr.deleteScheduledMessage(sessionID);
    }

    // ordered by time, latest first
    static class TimeMapItem implements Comparable<TimeMapItem> {

        /**
         * Ordering time of the entry; it is a boxed Long, so compareTo unboxes it for each
         * comparison.
         */
        public final Long first;
        /**
         * Thread ID the time belongs to, matched against threadDraft keys.
         */
        public final String second;

        public TimeMapItem(Long first, String second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public int compareTo(TimeMapItem o) {
            // Reversed numeric order makes the largest time the PriorityQueue head: with entries
            // at 500 and 900, peek returns 900. Equal times compare as 0, so the queue may return
            // either of them first.
            if (this.first > o.first) {
                return -1;
            } else if (this.first < o.first) {
                return 1;
            } else {
                return 0;
            }
        }
    }

}
