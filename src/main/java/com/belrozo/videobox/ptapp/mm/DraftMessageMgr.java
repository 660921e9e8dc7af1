/*
 * Bridges draft and scheduled-message storage to a native manager reached through a long handle.
 * Fetches and the store call generate a UUID request id, post the native work to the main looper
 * with the current DraftMessageMgrUI handle, and return the id at once. Most other calls,
 * including counting, scheduling and most erasing, run synchronously and return the native result.
 * Proto arguments are serialized to byte arrays before crossing to native code, and
 * attachUIHandler and detachUIHandler register and clear the UI handle on the native side, apart
 * from the handle sent with each posted request.
 */
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.DraftMessageMgrUI;
import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.UUID;

import us.zoom.proguard.ZmStringUtils;

public class DraftMessageMgr {

    /**
     * Address of the native draft manager; zero disables every method, which then returns null,
     * "", false, -1 or nothing depending on its return type.
     */
    private long nativeHandle;

    public DraftMessageMgr(long handle) {
        this.nativeHandle = handle;
    }

    /**
     * Rejects a missing handle or a null or empty session with null; otherwise returns a fresh
     * UUID request id immediately and posts the native fetch to the main looper.
     */
    public String getMessageDraft(String sessionId) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(sessionId)) {
            return null;
        }
        String reqId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            DraftMessageMgrUI instance = DraftMessageMgrUI.getInstance();

            // The UI instance is checked when the task runs; if it is null the native call is
            // skipped, although the id was already returned to the caller.
            if (instance != null) {
                getMessageDraftImpl(nativeHandle, reqId, sessionId, instance.getNativeHandle());
            }
        });
        return reqId;
    }

    public void eraseMessageDrafts(String sessionId) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }
        // Posted like the fetches but with no request id and no UI handle, so the caller gets no
        // id back.
        new Handler(Looper.getMainLooper()).post(() -> eraseMessageDraftsImpl(nativeHandle, sessionId));
    }

    /**
     * Runs on the calling thread, unlike eraseMessageDrafts, so an eraseMessageDrafts task queued
     * earlier still runs after this call.
     */
    public void eraseAllDrafts() {
        if (nativeHandle == 0L) {
            return;
        }

        eraseAllDraftsImpl(nativeHandle);
    }

    public void eraseAllDraftsInSession(String sessionId) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }

        eraseAllDraftsInSessionImpl(nativeHandle, sessionId);
    }

    /**
     * The proto list is serialized with toByteArray and passed as bytes; a null list is ignored.
     */
    public void eraseMultipleDraft(ZMsgProtos.DraftIdList ids) {
        if (nativeHandle == 0L || ids == null) {
            return;
        }
        eraseMultipleDraftImpl(nativeHandle, ids.toByteArray());
    }

    /**
     * Returns a request id like getMessageDraft; the info message is serialized only when the
     * posted task runs on the main thread, and ignoreAutoSchedule is forwarded unchanged.
     */
    public String storeMessageDraft(ZMsgProtos.DraftItemInfo info, boolean ignoreAutoSchedule) {
        if (nativeHandle == 0L) {
            return null;
        }

        String reqId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            DraftMessageMgrUI instance = DraftMessageMgrUI.getInstance();

            if (instance != null) {
                storeMessageDraftImpl(nativeHandle, reqId, info.toByteArray(), ignoreAutoSchedule, instance.getNativeHandle());
            }
        });
        return reqId;
    }

    /**
     * Synchronous; the timestamp is passed to native code as given, with no range check here.
     */
    public boolean scheduleDraft(String id, long timestamp) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(id)) {
            return false;
        }

        return scheduleDraftImpl(nativeHandle, id, timestamp);
    }
    /**
     * Unlike getMessageDraft, a null session becomes "" and an empty one is accepted, so the
     * native call receives "" rather than being skipped.
     */
    public String getSessionMessageDrafts(String sessionId) {
        if (nativeHandle == 0L) {
            return null;
        }
        String reqId = UUID.randomUUID().toString();
        if (sessionId == null) {
            sessionId = "";
        }
        // A lambda can capture only effectively final locals, and sessionId was reassigned above,
        // so its value is copied here.
        String finalSessionId = sessionId;
        new Handler(Looper.getMainLooper()).post(() -> {
            DraftMessageMgrUI instance = DraftMessageMgrUI.getInstance();

            if (instance != null) {
                getSessionMessageDraftsImpl(nativeHandle, reqId, finalSessionId, instance.getNativeHandle());
            }
        });
        return reqId;
    }

    /**
     * Same flow as getSessionMessageDrafts; the boolean the native call returns is dropped inside
     * the task.
     */
    public String getScheduledMessages(String sessionId) {
        if (nativeHandle == 0L) {
            return null;
        }
        String reqId = UUID.randomUUID().toString();
        if (sessionId == null) {
            sessionId = "";
        }
        String finalSessionId = sessionId;
        new Handler(Looper.getMainLooper()).post(() -> {
            DraftMessageMgrUI instance = DraftMessageMgrUI.getInstance();

            if (instance != null) {
                getScheduledMessagesImpl(nativeHandle, reqId, finalSessionId, instance.getNativeHandle());
            }
        });
        return reqId;
    }

    /**
     * Requires a non-empty id, then follows the posted request-id pattern.
     */
    public String getScheduledMessage(String id) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(id)) {
            return null;
        }
        String reqId = UUID.randomUUID().toString();

        new Handler(Looper.getMainLooper()).post(() -> {
            DraftMessageMgrUI instance = DraftMessageMgrUI.getInstance();

            if (instance != null) {
                getScheduledMessageImpl(nativeHandle, reqId, id, instance.getNativeHandle());
            }
        });
        return reqId;
    }

    /**
     * A missing handle or an empty id yields false without reaching native code.
     */
    public boolean isScheduledMessage(String id) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(id)) {
            return false;
        }
        if (ZmStringUtils.isEmptyOrNull(id)) {
            id = "";
        }
        return isScheduledMessageImpl(nativeHandle, id);
    }

    /**
     * Returns -1 when there is no native handle, a sentinel distinct from a count of zero; a null
     * or empty session becomes "".
     */
    public int getOnlyDraftCount(String sessionId) {
        if (nativeHandle == 0L) {
            return -1;
        }
        if (ZmStringUtils.isEmptyOrNull(sessionId)) {
            sessionId = "";
        }
        return getOnlyDraftCountImpl(nativeHandle, sessionId);
    }

    /**
     * Same rules as getOnlyDraftCount, but for scheduled messages.
     */
    public int getOnlyScheduledCount(String sessionId) {
        if (nativeHandle == 0L) {
            return -1;
        }
        if (ZmStringUtils.isEmptyOrNull(sessionId)) {
            sessionId = "";
        }
        return getOnlyScheduledMessageCountImpl(nativeHandle, sessionId);
    }

    public boolean cancelScheduledMessage(String id) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(id)) {
            return false;
        }
        return cancelScheduledMessageImpl(nativeHandle, id);
    }

    public boolean deleteScheduledMessage(String id) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(id)) {
            return false;
        }
        return deleteScheduledMessageImpl(nativeHandle, id);
    }

    /**
     * Serializes the whole DraftItemInfo to bytes and returns the native result; a null info gives
     * false.
     */
    public boolean updateScheduledMessage(ZMsgProtos.DraftItemInfo info) {
        if (nativeHandle == 0L || info == null) {
            return false;
        }

        return updateScheduledMessageImpl(nativeHandle, info.toByteArray());
    }

    public void setActiveDraft(String id) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(id)) {
            return;
        }

        setActiveDraftImpl(nativeHandle, id);
    }

    /**
     * Attaching needs both a native handle and a DraftMessageMgrUI instance with a non-zero
     * handle; otherwise nothing is registered and no error is reported.
     */
    public void attachUIHandler() {
        DraftMessageMgrUI uiMgr = DraftMessageMgrUI.getInstance();
        if (nativeHandle == 0L || uiMgr == null || uiMgr.getNativeHandle() == 0) {
            return;
        }

        setUIHandlersImpl(nativeHandle, uiMgr.getNativeHandle());
    }

    /**
     * Needs only the manager handle, with no UI-side precondition, unlike attachUIHandler.
     */
    public void detachUIHandler() {
        if (nativeHandle == 0L) {
            return;
        }

        resetUIHandlersImpl(nativeHandle);
    }

    public void notifyWebLoginReadyForDrafts() {
        if (nativeHandle == 0L) {
            return;
        }

        notifyWebLoginReadyForDraftsImpl(nativeHandle);
    }

    /**
     * -1 signals a missing native handle, as with the other counts.
     */
    public int getLimitCount() {
        if (nativeHandle == 0L) {
            return -1;
        }

        return getLimitCountImpl(nativeHandle);
    }

    public int getDraftCount() {
        if (nativeHandle == 0L) {
            return -1;
        }

        return getDraftCountImpl(nativeHandle);
    }

    /**
     * The session must be non-empty; a null or empty id becomes "" and is still passed on.
     */
    public void archiveActiveDraft(String sessionId, String id) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }
        if (ZmStringUtils.isEmptyOrNull(id)) {
            id = "";
        }

        archiveActiveDraftImpl(nativeHandle, sessionId, id);
    }

    /**
     * Never skips for empty strings: nulls become "" and both values reach native code whenever
     * the handle is set.
     */
    public boolean hasActiveDraft(String sessionId, String id) {
        if (nativeHandle == 0L) {
            return false;
        }
        if (sessionId == null) {
            sessionId = "";
        }
        if (id == null) {
            id = "";
        }

        return hasActiveDraftImpl(nativeHandle, sessionId, id);
    }

    /**
     * Returns null on a missing handle or empty session; otherwise returns a request id, with the
     * fetch posted as in getMessageDraft.
     */
    public String getActiveDraft(String sessionId, String id) {
        if (nativeHandle == 0L|| ZmStringUtils.isEmptyOrNull(sessionId)) {
            return null;
        }
        String reqId = UUID.randomUUID().toString();
        if (ZmStringUtils.isEmptyOrNull(id)) {
            id = "";
        }
        // id was reassigned above, so it is copied for the lambda; sessionId is never reassigned
        // and is captured directly.
        String finalId = id;
        new Handler(Looper.getMainLooper()).post(() -> {
            DraftMessageMgrUI instance = DraftMessageMgrUI.getInstance();

            if (instance != null) {
                getActiveDraftImpl(nativeHandle, reqId, sessionId, finalId, instance.getNativeHandle());
            }
        });
        return reqId;
    }

    /**
     * get gif id from file reserve 1 json
     * @param jsonString the string of the file reserve 1 json
     * @return the gif id, or "" if there is no native handle or the input is empty
     */
    public String getGiphyIdFromFileReserve1Json(String jsonString) {
        if (nativeHandle == 0L || ZmStringUtils.isEmptyOrNull(jsonString)) {
            return "";
        }

        return getGiphyIdFromFileReserve1JsonImpl(nativeHandle, jsonString);
    }

    /**
     * compose file reserve1 json string from draft input info; null strings are passed on as ""
     */
    public String composeFileReserve1JsonFromDraftInputInfo(String giphyId, String previewImageUrl, String videoRendition, boolean isGIFRecent, boolean isSticker) {
        // With no native handle the result is "", not null. For example, (null, null, null, false,
        // true) calls native code with three empty strings, false and true.
        if (nativeHandle == 0L) {
            return "";
        }

        if (giphyId == null) {
            giphyId = "";
        }

        if (previewImageUrl == null) {
            previewImageUrl = "";
        }

        if (videoRendition == null) {
            videoRendition = "";
        }

        return composeFileReserve1JsonFromDraftInputInfoImpl(nativeHandle, giphyId, previewImageUrl, videoRendition, isGIFRecent, isSticker);
    }

    /**
     * Native entry points take the manager handle first; posted requests take the request id
     * second and the DraftMessageMgrUI handle last, and proto arguments arrive as serialized
     * bytes.
     */
    private native void getMessageDraftImpl(long handle, String reqId, String sessionId, long uiHandle);
    private native void eraseMessageDraftsImpl(long nativeHandle, String sessionId);
    private native void eraseAllDraftsImpl(long nativeHandle);
    private native void eraseAllDraftsInSessionImpl(long nativeHandle, String sessionId);
    private native void eraseMultipleDraftImpl(long nativeHandle, byte[] ids);
    private native void storeMessageDraftImpl(long nativeHandle, String reqId, byte[] information, boolean ignoreAutoScheduling, long uiHandle);
    private native boolean scheduleDraftImpl(long nativeHandle, String id, long timestamp);
    private native void getSessionMessageDraftsImpl(long nativeHandle, String reqId, String sessionId, long uiHandle);
    private native boolean getScheduledMessagesImpl(long nativeHandle, String reqId, String sessionId, long uiHandle);
    private native boolean getScheduledMessageImpl(long nativeHandle, String reqId, String id, long uiHandle);
    private native boolean isScheduledMessageImpl(long nativeHandle, String id);
    private native int getOnlyDraftCountImpl(long nativeHandle, String sessionId);
    private native int getOnlyScheduledMessageCountImpl(long nativeHandle, String sessionId);
    private native boolean cancelScheduledMessageImpl(long nativeHandle, String id);
    private native boolean deleteScheduledMessageImpl(long nativeHandle, String id);
    private native boolean updateScheduledMessageImpl(long nativeHandle, byte[] information);
    private native void setActiveDraftImpl(long nativeHandle, String id);
    private native void setUIHandlersImpl(long nativeHandle, long uiHandle);
    private native void resetUIHandlersImpl(long nativeHandle);
    private native void notifyWebLoginReadyForDraftsImpl(long nativeHandle);
    private native int getLimitCountImpl(long nativeHandle);
    private native int getDraftCountImpl(long nativeHandle);
    private native void archiveActiveDraftImpl(long nativeHandle, String sessionId, String id);
    private native boolean hasActiveDraftImpl(long nativeHandle, String sessionId, String id);
    private native void getActiveDraftImpl(long nativeHandle, String reqId, String sessionId, String id, long uiHandle);

    private native String getGiphyIdFromFileReserve1JsonImpl(long nativeHandle, String jsonString);
    private native String composeFileReserve1JsonFromDraftInputInfoImpl(long nativeHandle, String giphyId, String previewImageUrl, String videoRendition, boolean isGIFRecent, boolean isSticker);
}
