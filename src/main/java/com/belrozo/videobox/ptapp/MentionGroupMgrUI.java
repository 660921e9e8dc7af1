/*
 * Relays mention-group events to UI listeners. Each MG_ handler first checks that a messenger
 * exists and has mention groups enabled. It then builds a MentionGroupAction, parsing a
 * MentionGroupInfo protobuf when bytes are given, and hands it to a private dispatcher that calls
 * onMentionGroupAction on every registered MentionGroupUICallback. Create and delete events also
 * insert a system message through the messenger and pass its returned string as the session id;
 * all other events pass null. The constructor registers the object for release with the messenger
 * instance and then obtains a native handle, which release frees once.
 */
package com.belrozo.videobox.ptapp;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.ptapp.mm.MentionGroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.Releasable;
import us.zoom.proguard.ZmMessengerInstance;

public class MentionGroupMgrUI implements Releasable {

    private static final String TAG = "MentionGroupManagerUI";
    /**
     * Native handle from nativeInit; 0 means either init failed or release already ran, and both
     * isInitialized and release test for it.
     */
    private long mNativeHandle = 0;
    /**
     * Every dispatcher casts each entry to MentionGroupUICallback, so entries must be of that
     * type, which the parameter type of addListener guarantees.
     */
    private ListenerList mListenerList = new ListenerList();

    private final ZmMessengerInstance zmMessengerInst;

    private native long nativeInit();

    private native long nativeUninit(long handle);

    /**
     * Listeners get the session id returned by insertSystemMessage; when getAll returns null, no
     * listener is called.
     */
    private void onMentionGroupCreatedImpl(MentionGroupAction mentionGroupAction, String sessionId) {
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((MentionGroupUICallback) listener).onMentionGroupAction(mentionGroupAction, sessionId);
            }
        }
    }

    private void onMentionGroupDeletedImpl(MentionGroupAction mentionGroupAction, String sessionId) {
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((MentionGroupUICallback) listener).onMentionGroupAction(mentionGroupAction, sessionId);
            }
        }
    }

    /**
     * Member events carry no group details, so listeners receive a null sessionId and must handle
     * it.
     */
    private void onMentionGroupMemberAddedImpl(MentionGroupAction mentionGroupInfo) {
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((MentionGroupUICallback) listener).onMentionGroupAction(mentionGroupInfo, null);
            }
        }
    }

    private void onMentionGroupMemberDeletedImpl(MentionGroupAction mentionGroupInfo) {
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((MentionGroupUICallback) listener).onMentionGroupAction(mentionGroupInfo, null);
            }
        }
    }

    private void onMentionGroupMemberUpdated() {
    }

    private void onMentionGroupUpdatedImpl(MentionGroupAction mentionGroupInfo) {
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((MentionGroupUICallback) listener).onMentionGroupAction(mentionGroupInfo, null);
            }
        }
    }

    protected void MG_NotifyAddMentionGroupMember() {
        ZoomMessenger zoomMessenger = this.zmMessengerInst.getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.isEnableMentionGroups()) {
            onMentionGroupMemberAddedImpl(new MentionGroupAction(3));
        }
    }

    /**
     * A malformed payload ends the call silently, with no system message and no listener call.
     * Otherwise it builds action code 0 from the parsed fields and inserts its serialized text as
     * a system message in the group's channel under the owner's id. The returned string then goes
     * to listeners as the session id.
     */
    protected void MG_NotifyCreateMentionGroup(byte[] data) {
        ZoomMessenger zoomMessenger = this.zmMessengerInst.getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.isEnableMentionGroups()) {
            IMProtos.MentionGroupInfo parseFrom = null;
            try {
                parseFrom = IMProtos.MentionGroupInfo.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                return;
            }

            MentionGroupAction mentionGroupAction = new MentionGroupAction(0, parseFrom.getId(), parseFrom.getChannelId(), parseFrom.getOwnerId(), parseFrom.getName(), parseFrom.getCount());
            // The time argument uses integer division by 1000, so for example 12345 becomes 12.
            String insertSystemMessage =
                    zoomMessenger.insertSystemMessage(parseFrom.getChannelId(), parseFrom.getOwnerId(), MentionGroupAction.serializeToString(mentionGroupAction), CmmTime.getMMNow() / 1000, false, 86, null);

            onMentionGroupCreatedImpl(mentionGroupAction, insertSystemMessage);
        }
    }

    /**
     * Same flow as creation but with action code 2; the insert must come first because listeners
     * receive the string it returns.
     */
    protected void MG_NotifyDeleteMentionGroup(byte[] data) {
        ZoomMessenger zoomMessenger = this.zmMessengerInst.getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.isEnableMentionGroups()) {
            IMProtos.MentionGroupInfo parseFrom = null;
            try {
                parseFrom = IMProtos.MentionGroupInfo.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                return;
            }

            MentionGroupAction mentionGroupAction = new MentionGroupAction(2, parseFrom.getId(), parseFrom.getChannelId(), parseFrom.getOwnerId(), parseFrom.getName(), parseFrom.getCount());
            String insertSystemMessage =
                    zoomMessenger.insertSystemMessage(parseFrom.getChannelId(), parseFrom.getOwnerId(), MentionGroupAction.serializeToString(mentionGroupAction), CmmTime.getMMNow() / 1000, false, 86, null);
            onMentionGroupDeletedImpl(mentionGroupAction, insertSystemMessage);
        }
    }

    protected void MG_NotifyDeleteMentionGroupMember() {
        ZoomMessenger zoomMessenger = this.zmMessengerInst.getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.isEnableMentionGroups()) {
            onMentionGroupMemberDeletedImpl(new MentionGroupAction(4));
        }
    }

    /**
     * Unlike create and delete, an update inserts no system message, so listeners get null as the
     * session id.
     */
    protected void MG_NotifyUpdateMentionGroup(byte[] data) {
        ZoomMessenger zoomMessenger = this.zmMessengerInst.getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.isEnableMentionGroups()) {
            IMProtos.MentionGroupInfo parseFrom = null;
            try {
                parseFrom = IMProtos.MentionGroupInfo.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                return;
            }

            onMentionGroupUpdatedImpl(new MentionGroupAction(1, parseFrom.getId(), parseFrom.getChannelId(), parseFrom.getOwnerId(), parseFrom.getName(), parseFrom.getCount()));
        }
    }

    protected void MG_NotifyUpdateMentionGroupMember() {
    }

    protected void MG_OnAddMentionGroupMember() {
        ZoomMessenger zoomMessenger = this.zmMessengerInst.getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.isEnableMentionGroups()) {
            onMentionGroupMemberAddedImpl(new MentionGroupAction(3));
        }
    }

    protected void MG_OnDeleteMentionGroupMember() {
        ZoomMessenger zoomMessenger = this.zmMessengerInst.getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.isEnableMentionGroups()) {
            onMentionGroupMemberDeletedImpl(new MentionGroupAction(4));
        }
    }

    /**
     * Registration happens before init, so release stays reachable even if nativeInit fails and
     * the handle remains 0.
     */
    protected MentionGroupMgrUI(ZmMessengerInstance zmMessenger) {
        this.zmMessengerInst = zmMessenger;
        zmMessenger.registerReleasable((Releasable) this);
        init();
    }

    /**
     * Any entry identical to listener is removed before the add, so registering the same callback
     * twice still delivers each event to it once.
     */
    public void addListener(MentionGroupUICallback listener) {
        if (listener != null) {
            for (IListener registered : this.mListenerList.getAll()) {
                if (registered == listener) {
                    removeListener((MentionGroupUICallback) registered);
                }
            }
            this.mListenerList.add(listener);
        }
    }

    public long getNativeHandle() {
        return this.mNativeHandle;
    }

    public static abstract class MentionGroupUICallback implements IMentionGroupUICallback {
        @Override
        public void onMentionGroupAction(MentionGroupAction mentionGroupAction, String sessionId) {
        }
    }

    /**
     * Any Throwable from nativeInit is logged rather than thrown, which leaves mNativeHandle at 0.
     */
    protected void init() {
        try {
            this.mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init MentionGroupMgrUI failed", new Object[0]);
        }
    }

    protected boolean isInitialized() {
        return this.mNativeHandle != 0;
    }

    /**
     * Zeroing the handle after nativeUninit makes later calls do nothing and makes isInitialized
     * report false.
     */
    @Override
    public void release() {
        if (this.mNativeHandle != 0) {
            nativeUninit(this.mNativeHandle);
            this.mNativeHandle = 0;
        }
    }

    public void removeListener(MentionGroupUICallback listener) {
        this.mListenerList.remove(listener);
    }

    public interface IMentionGroupUICallback extends IListener {
        void onMentionGroupAction(MentionGroupAction mentionGroupAction, String sessionId);
    }
}
