/*
 * Singleton that owns a native draft-message handle and relays draft events to registered
 * listeners. The handle is created in the constructor and released in finalize, and getInstance
 * returns null whenever it is 0. Each event method parses any protobuf byte payload, then calls
 * the matching hook on every registered DraftMessageMgrUIListener. That work runs inside a
 * try/catch that passes failures to the thread's default uncaught exception handler.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import us.zoom.core.data.ListenerList;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.ZmStringUtils;

public class DraftMessageMgrUI {
    /**
     * Set only by the constructor and cleared by finalize; a value of 0 marks an unusable
     * instance.
     */
    private long nativeHandle = 0;

    private static DraftMessageMgrUI instance = null;

    private DraftMessageMgrUI() {
        nativeHandle = createHandle();
    }

    @Nullable
    public static synchronized DraftMessageMgrUI getInstance() {
        if (instance == null) {
            instance = new DraftMessageMgrUI();
        }
        if (instance.nativeHandle == 0) {
            return null;
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (nativeHandle != 0)
            releaseHandle(nativeHandle);
        nativeHandle = 0;
    }

    private native long createHandle();

    private native void releaseHandle(long nativeHandle);

    public long getNativeHandle() {
        return nativeHandle;
    }

    private ListenerList listenerList = new ListenerList();

    /**
     * Every hook has an empty default body, so a subclass overrides only the events it needs.
     */
    public abstract static class DraftMessageMgrUIListener implements IListener {
        protected void onSyncDraft(@Nullable ZMsgProtos.DraftCallbackInfo callbackInfo, String sessionId, String threadId) {

        }

        protected void onGetMessageDraft(@Nullable String threadId, @Nullable ZMsgProtos.DraftItemInfo draftItem) {

        }

        protected void onGetSessionMessageDrafts(@Nullable String sessionId, @Nullable String requestId,
                @Nullable ZMsgProtos.DraftItemInfoList drafts) {

        }

        protected void onStoreMessageDraft(@Nullable String threadId, boolean success) {

        }

        protected void onDeleteDraft(@Nullable String threadId, @Nullable String root) {

        }

        protected void onLoadDraftDone() {

        }
    }

    /**
     * Null is ignored, and no duplicate check is made before the add.
     */
    public void addListener(@Nullable DraftMessageMgrUIListener listener) {
        if (listener == null) {
            return;
        }

        listenerList.add(listener);
    }

    public void removeListener(@Nullable DraftMessageMgrUIListener listener) {
        if (listener == null) {
            return;
        }

        listenerList.remove(listener);
    }

    /**
     * A null payload reaches listeners as a null info. A payload that fails to parse throws into
     * the catch, so no listener is notified. ts and sessionID are forwarded in that order.
     */
    protected void onSyncDraft(@Nullable byte[] callbackInfo, String ts, String sessionID) {
        try {
            IListener[] listeners = listenerList.getAll();
            if (listeners == null) {
                return;
            }

            ZMsgProtos.DraftCallbackInfo info = null;
            if (callbackInfo != null) {
                info = ZMsgProtos.DraftCallbackInfo.parseFrom(callbackInfo);
            }

            for (IListener listener : listeners) {
                if (listener instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) listener).onSyncDraft(info, ts, sessionID);
                }
            }
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * A null or empty threadId drops the event. When success is false, listeners get a null draft
     * even if the bytes parsed, so a null draft covers both failure and missing data.
     */
    protected void onGetMessageDraft(@Nullable String threadId, boolean success, @Nullable byte[] draftItem) {
        if (ZmStringUtils.isEmptyOrNull(threadId)) {
            return;
        }
        try {
            IListener[] listeners = listenerList.getAll();
            if (listeners == null) {
                return;
            }

            ZMsgProtos.DraftItemInfo info = null;
            if (draftItem != null) {
                info = ZMsgProtos.DraftItemInfo.parseFrom(draftItem);
            }

            for (IListener listener : listeners) {
                if (listener instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) listener).onGetMessageDraft(threadId, success ? info : null);
                }
            }
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    protected void onGetSessionMessageDrafts(@Nullable String sessionId, @Nullable String requestId,
            @Nullable byte[] drafts) {
        // An empty session id drops the event. requestId is forwarded as is, even when null, and a
        // null drafts payload reaches listeners as a null list.
        if (ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }
        try {
            IListener[] listeners = listenerList.getAll();
            if (listeners == null) {
                return;
            }

            ZMsgProtos.DraftItemInfoList list = null;
            if (drafts != null) {
                list = ZMsgProtos.DraftItemInfoList.parseFrom(drafts);
            }

            for (IListener listener : listeners) {
                if (listener instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) listener).onGetSessionMessageDrafts(sessionId, requestId, list);
                }
            }
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    protected void onStoreMessageDraft(@Nullable String threadId, boolean success) {
        // An empty thread id drops the event; otherwise the success flag is forwarded unchanged.
        if (ZmStringUtils.isEmptyOrNull(threadId)) {
            return;
        }
        try {
            IListener[] listeners = listenerList.getAll();
            if (listeners == null) {
                return;
            }

            for (IListener listener : listeners) {
                if (listener instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) listener).onStoreMessageDraft(threadId, success);
                }
            }
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * No argument checks are made: threadId and root are forwarded even when null.
     */
    protected void onDeleteDraft(@Nullable String threadId, @Nullable String root) {
        try {
            IListener[] listeners = listenerList.getAll();
            if (listeners == null) {
                return;
            }

            for (IListener listener : listeners) {
                if (listener instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) listener).onDeleteDraft(threadId, root);
                }
            }
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    /**
     * Carries no data and is sent to every registered draft listener.
     */
    protected void onLoadDraftDone() {
        try {
            IListener[] listeners = listenerList.getAll();
            if (listeners == null) {
                return;
            }

            for (IListener listener : listeners) {
                if (listener instanceof DraftMessageMgrUIListener) {
                    ((DraftMessageMgrUIListener) listener).onLoadDraftDone();
                }
            }
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
