/*
 * Singleton bridge between a native deep-link manager and Java listeners. Construction and
 * getInstance obtain a native handle, and getInstance retries while the handle is 0. Callers
 * register in one of two lists: general listeners for invite links, link making and join requests,
 * and decode listeners for decoded meeting data. Each callback enters a small wrapper that runs
 * its Impl method inside try/catch. The Impl then fans the values out to every listener in the
 * matching list, first parsing the join-request notification from protobuf bytes.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import java.io.IOException;

import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;

public class DeepLinkV2ManagerUI {
    private static final String TAG = "DeepLinkV2ManagerUI";

    /**
     * Handle returned by nativeInit. A value of 0 means not initialized, which getInstance uses to
     * decide whether to retry init.
     */
    private long mNativeHandle;

    private static DeepLinkV2ManagerUI instance = null;

    private DeepLinkV2ManagerUI() {
        init();
    }

    @Nullable
    public static synchronized  DeepLinkV2ManagerUI getInstance() {
        if (instance == null) {
            instance = new DeepLinkV2ManagerUI();
        }
        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    /**
     * A Throwable from the native call, such as an UnsatisfiedLinkError when the library is not
     * loaded, is logged. The handle then keeps its previous value.
     */
    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable throwable) {
            ZMLog.e(TAG, throwable, "init ZoomPublicRoomSearchUI failed");
        }
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    private native long nativeInit();
    private native void nativeUninit(long paramLong);

    public long getNativeHandle() {
        return mNativeHandle;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // listener handle
    /////////////////////////////////////////////////////////////////////////////////////////////
    private ListenerList mListenerList = new ListenerList();

    /**
     * Null is ignored. Any entry identical to the given object is removed before it is added, so
     * repeated calls with the same listener do not pile up copies of it.
     */
    public void addListener(@Nullable IDeepLinkV2ManagerUIListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = mListenerList.getAll();
        for (int i = 0; i < listeners.length; ++i) {
            if (listeners[i] == listener) {
                removeListener((IDeepLinkV2ManagerUIListener)listeners[i]);
            }
        }
        mListenerList.add(listener);
    }

    public void removeListener(IDeepLinkV2ManagerUIListener listener) {
        mListenerList.remove(listener);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////
    // decode listener handle
    /////////////////////////////////////////////////////////////////////////////////////////////
    private ListenerList mDecodeListenerList = new ListenerList();

    /**
     * Same duplicate handling as addListener, applied to the separate decode list;
     * onDecodeCallback is the only dispatcher that reads this list.
     */
    public void addDecodeListener(@Nullable IDeepLinkV2ManagerUIDecodeListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = mDecodeListenerList.getAll();
        for (IListener item : listeners) {
            if (item == listener) {
                removeDecodeListener((IDeepLinkV2ManagerUIDecodeListener)item);
            }
        }
        mDecodeListenerList.add(listener);
    }

    public void removeDecodeListener(IDeepLinkV2ManagerUIDecodeListener listener) {
        if (listener == null) {
            return;
        }
        mDecodeListenerList.remove(listener);
    }

    /**
     * Adapter with empty bodies for every listener method, so a subclass overrides only the
     * callbacks it needs.
     */
    public abstract static class DeepLinkV2ManagerUIListener implements IDeepLinkV2ManagerUIListener {

        @Override
        public void onInviteLinkCreated(@Nullable String inviteURL,  long maxCount, int error) {

        }

        @Override
        public void onResetInviteLink(@Nullable String inviteURL,  long maxCount, int error) {

        }

        @Override
        public void onMakeLinkCallback(@Nullable String inviteURL, @Nullable String appURL, @Nullable String browserURL, int error) {

        }

        @Override
        public void onJoinRequestCallback(@Nullable String result, int error) {

        }

        @Override
        public void Notify_JoinRequest(@Nullable IMProtos.GroupCallBackInfo info, int requestCount) {

        }

        @Override
        public void Update_JoinRequest(@Nullable String requestId, @Nullable String xmppjid,
                String userName, long requestTime, long expireTime, boolean handled,
                boolean approved, int error, @Nullable String topic, @Nullable String groupID,
                int errorCode) {

        }
    }

    /**
     * Receives the decoded meeting id, password, ms, type, mn and an error code, delivered through
     * onDecodeCallback.
     */
    public interface IDeepLinkV2ManagerUIDecodeListener extends IListener {
        void onDecodeCallback(@Nullable String meetingID, @Nullable String password, @Nullable String ms, @Nullable String type, long mn, int error);
    }

    public interface IDeepLinkV2ManagerUIListener extends IListener {
        void onInviteLinkCreated(@Nullable String inviteURL, long maxCount, int error);

        void onResetInviteLink(@Nullable String inviteURL, long maxCount, int error);

        void onMakeLinkCallback(@Nullable String inviteURL, @Nullable String appURL, @Nullable String browserURL, int error);

        void onJoinRequestCallback(@Nullable String result, int error);

        void Notify_JoinRequest(@Nullable IMProtos.GroupCallBackInfo info, int requestCount);

        void Update_JoinRequest(@Nullable String requestId, @Nullable String xmppjid,
                String userName, long requestTime, long expireTime, boolean handled,
                boolean approved, int error, @Nullable String topic, @Nullable String groupID,
                int errorCode);
    }

    /**
     * Each outer callback follows this pattern: it calls its Impl inside try/catch and hands any
     * Throwable to the thread's default uncaught exception handler, so a failing listener does not
     * unwind into the caller. Listeners after the failing one are skipped for that event.
     */
    private void onGetInviteLinkCallback(@Nullable String inviteURL, long count, int error) {
        try {
            onGetInviteLinkCallbackImpl(inviteURL, count, error);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * The count is passed on as maxCount. Every general listener receives the same values, in the
     * order getAll returns them.
     */
    private void onGetInviteLinkCallbackImpl(@Nullable String inviteURL, long count, int error) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener item : listeners) {
                ((IDeepLinkV2ManagerUIListener)item).onInviteLinkCreated(inviteURL, count, error);
            }
        }
    }

    private void onResetInviteLinkCallback(@Nullable String inviteURL, long count, int error) {
        try {
            onResetInviteLinkCallbackImpl(inviteURL, count, error);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Same fan-out as the invite-link callback, but it calls onResetInviteLink.
     */
    private void onResetInviteLinkCallbackImpl(@Nullable String inviteURL, long count, int error) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener item : listeners) {
                ((IDeepLinkV2ManagerUIListener)item).onResetInviteLink(inviteURL, count, error);
            }
        }
    }



    private void onJoinRequestCallback(@Nullable String content, int errorCode) {
        try {
            onJoinRequestCallbackImpl(content, errorCode);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Forwards the content and error code unchanged to each general listener's
     * onJoinRequestCallback.
     */
    private void onJoinRequestCallbackImpl(@Nullable String content, int errorCode) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener item : listeners) {
                ((IDeepLinkV2ManagerUIListener)item).onJoinRequestCallback(content, errorCode);
            }
        }
    }

    protected void onDecodeCallback(@Nullable String meetingID, @Nullable String password, @Nullable String ms, @Nullable String type, long mn, int error) {
        try {
            onDecodeCallbackImpl(meetingID, password, ms, type, mn, error);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Dispatches only to the decode list; with no decode listeners nothing happens.
     */
    private void onDecodeCallbackImpl(@Nullable String meetingID, @Nullable String password, @Nullable String ms, @Nullable String type, long mn, int error) {
        IListener[] listeners = mDecodeListenerList.getAll();
        if (listeners == null) {
            return;
        }
        for (IListener item : listeners) {
            ((IDeepLinkV2ManagerUIDecodeListener)item).onDecodeCallback(meetingID, password, ms, type, mn, error);
        }
    }

    /**
     * param1 and param2 reach the listener as appURL and browserURL, in that order.
     */
    protected void onMakeLinkCallback(@Nullable String content, @Nullable String param1, @Nullable String param2, int errorCode) {
        try {
            OnMakeLinkCallbackImpl(content, param1, param2, errorCode);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Logs at debug level before and after the dispatch; the end log is skipped if a listener
     * throws.
     */
    private void OnMakeLinkCallbackImpl(@Nullable String content, @Nullable String param1, @Nullable String param2, int errorCode) {
        ZMLog.d(TAG, "OnMakeLinkCallbackImpl begin");
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener item : listeners) {
                ((IDeepLinkV2ManagerUIListener)item).onMakeLinkCallback(content, param1, param2, errorCode);
            }
        }
        ZMLog.d(TAG, "OnMakeLinkCallbackImpl end ");
    }


    private void Notify_JoinRequest(@Nullable byte[] result, int requestCount) {
        try {
            Notify_JoinRequestImpl(result, requestCount);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * The notification arrives as serialized protobuf bytes. A null payload, or one that fails to
     * parse (the IOException is logged), is dropped before any listener runs, so listeners only
     * ever receive a non-null info.
     */
    private void Notify_JoinRequestImpl(@Nullable byte[] result, int requestCount) {
        if (result == null) {
            return;
        }

        IMProtos.GroupCallBackInfo info = null;
        try {
            info = IMProtos.GroupCallBackInfo.parseFrom(result);
        } catch (IOException e) {
            ZMLog.e(TAG, e, "Notify_JoinRequestImpl, parse content failed!");
        }

        if (info == null) {
            return;
        }

        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener item : listeners) {
                ((IDeepLinkV2ManagerUIListener)item).Notify_JoinRequest(info, requestCount);
            }
        }
    }

    private void Update_JoinRequest(@Nullable String requestId, @Nullable String xmppjid,
            String userName, long requestTime, long expireTime, boolean handled, boolean approved,
            int error, @Nullable String topic, @Nullable String groupID, int errorCode) {
        try {
            Update_JoinRequestImpl(requestId, xmppjid, userName, requestTime, expireTime, handled,
                    approved, error, topic, groupID, errorCode);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Passes all eleven values through in the same order, with no checks on them here.
     */
    private void Update_JoinRequestImpl(@Nullable String requestId, @Nullable String xmppjid,
            String userName, long requestTime, long expireTime, boolean handled, boolean approved,
            int error, @Nullable String topic, @Nullable String groupID, int errorCode) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener item : listeners) {
                ((IDeepLinkV2ManagerUIListener)item).Update_JoinRequest(requestId, xmppjid,
                        userName, requestTime, expireTime, handled, approved, error, topic, groupID,
                        errorCode);
            }
        }
    }
}
