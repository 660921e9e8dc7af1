/*
 * Forwards invite-link and join-request operations from Java to a native object identified by the
 * long handle given to the constructor. Request-style methods create a random UUID, post the
 * native call to the main looper and return the id straight away. Checks such as
 * isExternalInviteLink and calls such as makeLink and followLink run synchronously on the caller's
 * thread. Most native calls also receive the native handle of the DeepLinkV2ManagerUI singleton,
 * and a zero handle turns every method into a no-op that returns "", false or nothing.
 */
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI;

import java.util.UUID;

public class DeepLinkV2Manager {

    /**
     * Address of the native counterpart, set only in the constructor; zero means there is no
     * native object, and every public method then returns early without calling native code.
     */
    private long mNativeHandle;

    public DeepLinkV2Manager(long nativeHandle) {
        this.mNativeHandle = nativeHandle;
    }

    /**
     * Generates a random UUID request id, queues the native call on the main looper and returns
     * the id before that call has run; the same id goes to the native call, so the caller holds
     * the value the native side received. Returns "" rather than null when there is no native
     * handle.
     */
    @Nullable
    public String sendJoinRequest(@NonNull String inviteUrl) {
        if (mNativeHandle == 0) {
            return "";
        }
        String requestId = UUID.randomUUID().toString();
        // post always queues, even when already on the main thread, so the native call runs after
        // this method returns; the DeepLinkV2ManagerUI handle is read when the task runs, not when
        // this method is called.
        new Handler(Looper.getMainLooper()).post(() -> {
            sendJoinRequestImpl(mNativeHandle, requestId, inviteUrl,
                    DeepLinkV2ManagerUI.getInstance().getNativeHandle());
        });

        return requestId;
    }

    /**
     * Same flow as sendJoinRequest, with mode and chatMode forwarded to the native call unchanged.
     */
    @Nullable
    public String sendJoinRequestV2(@NonNull String inviteUrl, int mode, boolean chatMode) {
        if (mNativeHandle == 0) {
            return "";
        }
        String requestId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            sendJoinRequestV2Impl(mNativeHandle, requestId, inviteUrl, mode, chatMode,
                    DeepLinkV2ManagerUI.getInstance().getNativeHandle());
        });

        return requestId;
    }

    @Nullable
    public String decodeLink(@NonNull String inviteUrl) {
        if (mNativeHandle == 0) {
            return "";
        }
        String requestId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            decodeLinkImpl(mNativeHandle, requestId, inviteUrl,
                    DeepLinkV2ManagerUI.getInstance().getNativeHandle());
        });

        return requestId;
    }

    /**
     * Approve and deny share one shape: jid, cookie and options go unchanged to the native call
     * together with a fresh request id.
     */
    @Nullable
    public String approveJoinRequest(@NonNull String jid, @NonNull String cookie, long options) {
        if (mNativeHandle == 0) {
            return "";
        }
        String requestId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            approveJoinRequestImpl(mNativeHandle, requestId, jid, cookie, options,
                    DeepLinkV2ManagerUI.getInstance().getNativeHandle());
        });

        return requestId;
    }

    @Nullable
    public String denyJoinRequest(@NonNull String jid, @NonNull String cookie, long options) {
        if (mNativeHandle == 0) {
            return "";
        }
        String requestId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            denyJoinRequestImpl(mNativeHandle, requestId, jid, cookie, options,
                    DeepLinkV2ManagerUI.getInstance().getNativeHandle());
        });

        return requestId;
    }

    /**
     * No request id is created or returned here, so the caller gets nothing back to identify this
     * request.
     */
    public void sendExternalInviteLinkRequest(@NonNull String jid, long options) {
        if (mNativeHandle == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            getExternalInviteLinkImpl(mNativeHandle, jid, options,
                    DeepLinkV2ManagerUI.getInstance().getNativeHandle());
        });
    }

    /**
     * Unlike the join methods, the request id comes from the caller as reqID and is forwarded as
     * given rather than generated.
     */
    public void sendExternalInviteJoinRequest(@NonNull String jid, @NonNull String cookie, String reqID) {
        if (mNativeHandle == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            sendExternalInviteJoinRequestImpl(mNativeHandle, jid, cookie, reqID,
                    DeepLinkV2ManagerUI.getInstance().getNativeHandle());
        });
    }

    /**
     * Synchronous: the native result is returned on the calling thread, and a null URL gives false
     * without reaching native code.
     */
    public boolean isExternalInviteLink(@Nullable String inviteUrl) {
        if (mNativeHandle == 0 || inviteUrl == null) {
            return false;
        }
        return isExternalInviteLinkImpl(mNativeHandle, inviteUrl);
    }

    public void sendResetInviteLinkRequest(@NonNull String jid, long options) {
        if (mNativeHandle == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            resetInviteLinkImpl(mNativeHandle, jid, options,
                    DeepLinkV2ManagerUI.getInstance().getNativeHandle());
        });
    }

    /**
     * Returns a boxed Boolean; a null botID becomes "" so the native call gets a non-null string.
     * For example, isLinkingEnable(jid, null, 0) calls the native check with botID "" and options
     * 0.
     */
    public Boolean isLinkingEnable(@NonNull String jid, @Nullable String botID, long options) {
        if (mNativeHandle == 0) {
            return false;
        }
        botID = botID == null ? "" : botID;
        return isLinkingEnabledImpl(mNativeHandle, jid, botID, options);
    }

    /**
     * Unlike isExternalInviteLink, a null url is not rejected here but passed through to the
     * native call.
     */
    public Boolean isZoomLink(@Nullable String url) {
        if (mNativeHandle == 0) {
            return false;
        }
        return isZoomLinkImpl(mNativeHandle, url);
    }

    /**
     * Called directly on the current thread, not posted.
     */
    public void makeLink(@NonNull String jid, @Nullable String botID, long options) {
        if (mNativeHandle == 0) {
            return;
        }
        botID = botID == null ? "" : botID;
        makeLinkImpl(mNativeHandle, jid, botID, options,
                DeepLinkV2ManagerUI.getInstance().getNativeHandle());
    }

    /**
     * Runs synchronously like makeLink, reading the UI handle at call time.
     */
    public void makeInternalContact(@NonNull String jid, long options) {
        if (mNativeHandle == 0) {
            return;
        }
        makeInternalContactImpl(mNativeHandle, jid, options,
                DeepLinkV2ManagerUI.getInstance().getNativeHandle());
    }

    /**
     * The null check stops the native call even though the parameter is marked non-null.
     */
    public void followLink(@NonNull String link) {
        if (mNativeHandle == 0 || link == null) {
            return;
        }
        followLinkImpl(mNativeHandle, link);
    }

    /**
     * Registers the UI object's native handle with the native side on the calling thread rather
     * than through the main looper.
     */
    public void setNotifyRequestHandler() {
        if (mNativeHandle == 0) {
            return;
        }
        setNotifyRequestHandlerImpl(mNativeHandle,
                DeepLinkV2ManagerUI.getInstance().getNativeHandle());
    }

    // Native method, use by jni.
    private native void sendJoinRequestImpl(long nativeHandle, @NonNull String requestId, @NonNull String inviteUrl, long deepLinkV2ManagerUINativeHandle);
    /**
     * Every native method takes the manager handle first; the request-id methods take the
     * generated id second, and those called with the DeepLinkV2ManagerUI handle take it last.
     */
    private native void sendJoinRequestV2Impl(long nativeHandle, @NonNull String requestId, @NonNull String inviteUrl, int mode, boolean chatMode, long deepLinkV2ManagerUINativeHandle);
    private native void decodeLinkImpl(long nativeHandle, @NonNull String requestId, @NonNull String inviteUrl, long deepLinkV2ManagerUINativeHandle);
    private native void approveJoinRequestImpl(long nativeHandle, @NonNull String requestId, @NonNull String jid, @NonNull String cookie, long options, long deepLinkV2ManagerUINativeHandle);
    private native void denyJoinRequestImpl(long nativeHandle, @NonNull String requestId, @NonNull String jid, @NonNull String cookie, long options, long deepLinkV2ManagerUINativeHandle);
    private native void getExternalInviteLinkImpl(long nativeHandle, @NonNull String jid, long options, long deepLinkV2ManagerUINativeHandle);
    private native void sendExternalInviteJoinRequestImpl(long nativeHandle, @NonNull String jid, @NonNull String cookie, @NonNull String reqID, long deepLinkV2ManagerUINativeHandle);
    private native boolean isExternalInviteLinkImpl(long nativeHandle, @NonNull String inviteUrl);
    private native void resetInviteLinkImpl(long nativeHandle, @NonNull String jid, long options, long deepLinkV2ManagerUINativeHandle);
    private native boolean isLinkingEnabledImpl(long nativeHandle, @NonNull String jid, @NonNull String botID, long options);
    private native boolean isZoomLinkImpl(long nativeHandle, @Nullable String url);
    private native void makeLinkImpl(long nativeHandle, @NonNull String jid, @NonNull String botID, long options, long deepLinkV2ManagerUINativeHandle);
    private native void makeInternalContactImpl(long nativeHandle, @NonNull String jid, long options, long deepLinkV2ManagerUINativeHandle);
    private native void followLinkImpl(long nativeHandle, @NonNull String link);
    private native void setNotifyRequestHandlerImpl(long nativeHandle, long nativeDeepLinkV2ManagerUIHandler);
}
