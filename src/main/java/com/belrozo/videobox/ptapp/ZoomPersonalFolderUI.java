/*
 * Holds a shared native handle for personal folder events and relays those events to registered
 * listeners. Each protected entry point wraps a private Impl method in a try/catch that hands any
 * Throwable to the default uncaught-exception handler instead of letting it reach the caller. The
 * Impl methods parse the protobuf payload when the event carries bytes, then call the matching
 * listener method on every registered listener. Notify_ callbacks carry only the event data, while
 * On_ callbacks also receive the request id and integer result passed in.
 */
package com.belrozo.videobox.ptapp;

import java.util.List;

import com.belrozo.videobox.ptapp.IMProtos.AddMemberToPersonalFolderParam;
import com.belrozo.videobox.ptapp.IMProtos.CreatePersonalFolderParam;
import com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfo;
import com.belrozo.videobox.ptapp.IMProtos.PersonalFolderInfoList;
import com.belrozo.videobox.ptapp.IMProtos.UpdatePersonalFolderMemberParam;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;

public class ZoomPersonalFolderUI {
    private static final String TAG = "ZoomPersonalFolderUI";
    /**
     * Created lazily by getInstance and never cleared in this class, so every getInstance call
     * after the first returns the same object.
     */
    private static ZoomPersonalFolderUI instance;
    private ListenerList mListenerList = new ListenerList();
    /**
     * Zero marks a native init that has not run or has failed; getInstance uses this to retry
     * init, and finalize uses it to decide whether to free the handle.
     */
    private long mNativeHandle;

    /**
     * Each method has exactly one dispatcher below. Proto and folder-list arguments become null
     * when their bytes fail to parse, so implementations must tolerate null there.
     */
    public interface IZoomPersonalFolderUIListener extends IListener {
        void Notify_AddMemberToFolder(AddMemberToPersonalFolderParam addMemberToPersonalFolderParam);

        void Notify_CreateFolder(CreatePersonalFolderParam createPersonalFolderParam);

        void Notify_DeleteFolder(String folderId);

        void Notify_DeleteMemberFromFolder(String folderId, List<String> deleteIds);

        void Notify_PersonalFolderDataReady();

        void Notify_UpdateFolder(List<PersonalFolderInfo> folderInfos);

        void Notify_UpdateFolderMembers(UpdatePersonalFolderMemberParam updatePersonalFolderMemberParam);

        void On_AddMemberToFolder(AddMemberToPersonalFolderParam addMemberToPersonalFolderParam, String requestId, int result);

        void On_CreateFolder(CreatePersonalFolderParam createPersonalFolderParam, String requestId, int result);

        void On_DeleteFolder(String folderId, String requestId, int result);

        void On_DeleteMemberFromFolder(String folderId, List<String> deleteMemberIds, String requestId, int result);

        void On_UpdateFolder(List<PersonalFolderInfo> folderInfos, String requestId, int result);

        void On_UpdateFolderMembers(UpdatePersonalFolderMemberParam updatePersonalFolderMemberParam, String requestId, int result);
    }

    /**
     * Gives an empty body to all thirteen interface methods, so a subclass overrides only the
     * events it needs.
     */
    public static abstract class SimpleZoomPersonalFolderUIListener implements IZoomPersonalFolderUIListener {
        @Override
        public void On_DeleteFolder(String folderId, String requestId, int result) {
        }

        @Override
        public void On_UpdateFolder(List<PersonalFolderInfo> folderInfos, String requestId, int result) {
        }

        @Override
        public void On_AddMemberToFolder(AddMemberToPersonalFolderParam param, String requestId, int result) {
        }

        @Override
        public void On_CreateFolder(CreatePersonalFolderParam param, String requestId, int result) {
        }

        @Override
        public void On_DeleteMemberFromFolder(String folderId, List<String> deleteMemberIds, String requestId, int result) {
        }

        @Override
        public void On_UpdateFolderMembers(UpdatePersonalFolderMemberParam param, String requestId, int result) {
        }

        @Override
        public void Notify_DeleteFolder(String folderId) {
        }

        @Override
        public void Notify_UpdateFolder(List<PersonalFolderInfo> folderInfos) {
        }

        @Override
        public void Notify_AddMemberToFolder(AddMemberToPersonalFolderParam param) {
        }

        @Override
        public void Notify_CreateFolder(CreatePersonalFolderParam param) {
        }

        @Override
        public void Notify_DeleteMemberFromFolder(String folderId, List<String> deleteIds) {
        }

        @Override
        public void Notify_UpdateFolderMembers(UpdatePersonalFolderMemberParam param) {
        }

        @Override
        public void Notify_PersonalFolderDataReady() {
        }
    }

    private native long nativeInit();

    private native void nativeUninit(long nativeHandle);

    /**
     * The public constructor creates its own native handle separately from the shared instance;
     * only getInstance reuses one object.
     */
    public ZoomPersonalFolderUI() {
        init();
    }

    /**
     * The first call builds the instance, and its constructor already runs init. If that init
     * failed, the handle is still zero, so this call and each later one tries init again until
     * nativeInit succeeds. The class lock is held throughout, so concurrent callers cannot create
     * two instances.
     */
    public static synchronized ZoomPersonalFolderUI getInstance() {
        ZoomPersonalFolderUI zoomPersonalFolderUI;
        synchronized (ZoomPersonalFolderUI.class) {
            if (instance == null) {
                instance = new ZoomPersonalFolderUI();
            }
            if (!instance.initialized()) {
                instance.init();
            }
            zoomPersonalFolderUI = instance;
        }
        return zoomPersonalFolderUI;
    }

    public void addListener(IZoomPersonalFolderUIListener listener) {
        if (listener != null) {
            // Removing any earlier registration of the same instance first means a listener added
            // twice is still notified once per event.
            Object[] listeners = this.mListenerList.getAll();
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] == listener) {
                    removeListener((IZoomPersonalFolderUIListener) listeners[i]);
                }
            }
            this.mListenerList.add(listener);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native object only when one was created; a zero handle left by a failed init
        // is never passed to nativeUninit.
        if (this.mNativeHandle != 0) {
            nativeUninit(this.mNativeHandle);
        }
        super.finalize();
    }

    public long getNativeHandle() {
        return this.mNativeHandle;
    }

    private void init() {
        try {
            this.mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init ZoomPersonalFolderUI failed", new Object[0]);
        }
    }

    /**
     * Used only by getInstance to decide whether init must be retried.
     */
    private boolean initialized() {
        return this.mNativeHandle != 0;
    }

    public void removeListener(IZoomPersonalFolderUIListener listener) {
        this.mListenerList.remove(listener);
    }

    protected void notifyPersonalFolderDataReady() {
        try {
            notifyPersonalFolderDataReadyImpl();
        } catch (Throwable th) {
            // Routing the throwable to the default handler keeps exceptions from listeners or
            // parsing from unwinding into the caller. A throw from one listener ends that
            // dispatch, so the listeners after it in the array are not called for this event.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void notifyPersonalFolderDataReadyImpl() {
        ZMLog.d(TAG, "notifyPersonalFolderDataReadyImpl begin", new Object[0]);
        // A null array from the listener list means nothing is dispatched and only the begin and
        // end log lines appear.
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).Notify_PersonalFolderDataReady();
            }
        }
        ZMLog.d(TAG, "notifyPersonalFolderDataReadyImpl end", new Object[0]);
    }

    /**
     * Receives a serialized CreatePersonalFolderParam; the same wrapper-then-Impl pattern holds
     * for every protected entry point below.
     */
    protected void notifyCreateFolder(byte[] data) {
        try {
            notifyCreateFolderImpl(data);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void notifyCreateFolderImpl(byte[] data) {
        ZMLog.d(TAG, "notifyCreateFolderImpl begin", new Object[0]);
        // Starts as null so that a parse failure still reaches listeners, which then receive null
        // instead of folder parameters; only the error log records the failure.
        CreatePersonalFolderParam folderInfos = null;
        try {
            folderInfos = CreatePersonalFolderParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyCreateFolderImpl proto parse failed!", new Object[0]);
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).Notify_CreateFolder(folderInfos);
            }
        }
        ZMLog.d(TAG, "notifyCreateFolderImpl end", new Object[0]);
    }

    protected void notifyUpdateFolder(byte[] data) {
        try {
            notifyUpdateFolderImpl(data);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void notifyUpdateFolderImpl(byte[] data) {
        PersonalFolderInfoList folderInfoList;
        ZMLog.d(TAG, "notifyUpdateFolderImpl begin", new Object[0]);
        try {
            folderInfoList = PersonalFolderInfoList.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyUpdateFolderImpl proto parse failed!", new Object[0]);
            folderInfoList = null;
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                List<PersonalFolderInfo> folderInfos;
                // Listeners get null when parsing failed; otherwise they get the parsed repeated
                // field, which is an empty list when the payload holds no folders.
                if (folderInfoList == null) {
                    folderInfos = null;
                } else {
                    folderInfos = folderInfoList.getFolderInfosList();
                }
                ((IZoomPersonalFolderUIListener) listener).Notify_UpdateFolder(folderInfos);
            }
        }
        ZMLog.d(TAG, "notifyUpdateFolderImpl end", new Object[0]);
    }

    protected void notifyDeleteFolder(String folderId) {
        try {
            notifyDeleteFolderImpl(folderId);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    /**
     * The folder id is forwarded unchanged, since no payload is parsed for a deletion notice.
     */
    private void notifyDeleteFolderImpl(String folderId) {
        ZMLog.d(TAG, "notifyCreateFolderImpl begin", new Object[0]);
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).Notify_DeleteFolder(folderId);
            }
        }
        ZMLog.d(TAG, "notifyCreateFolderImpl end", new Object[0]);
    }

    protected void notifyAddMemberToFolder(byte[] data) {
        try {
            notifyAddMemberToFolderImpl(data);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void notifyAddMemberToFolderImpl(byte[] data) {
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl begin", new Object[0]);
        AddMemberToPersonalFolderParam addMemberToPersonalFolderParam = null;
        try {
            addMemberToPersonalFolderParam = AddMemberToPersonalFolderParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyAddMemberToFolderImpl proto parse failed!", new Object[0]);
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).Notify_AddMemberToFolder(addMemberToPersonalFolderParam);
            }
        }
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl end", new Object[0]);
    }

    protected void notifyDeleteMemberFromFolder(String folderId, List<String> deleteMemberIds) {
        try {
            notifyDeleteMemberFromFolderImpl(folderId, deleteMemberIds);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    /**
     * The folder id and the member id list are passed straight through, in the same order, to each
     * listener.
     */
    private void notifyDeleteMemberFromFolderImpl(String folderId, List<String> deleteMemberIds) {
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl begin", new Object[0]);
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).Notify_DeleteMemberFromFolder(folderId, deleteMemberIds);
            }
        }
        ZMLog.d(TAG, "notifyAddMemberToFolderImpl end", new Object[0]);
    }

    protected void notifyUpdateFolderMembers(byte[] data) {
        try {
            notifyUpdateFolderMembersImpl(data);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void notifyUpdateFolderMembersImpl(byte[] data) {
        ZMLog.d(TAG, "notifyUpdateFolderMembersImpl begin", new Object[0]);
        // Follows the same null-on-parse-failure rule as the other byte payloads: listeners still
        // run and receive null.
        UpdatePersonalFolderMemberParam updatePersonalFolderMemberParam = null;
        try {
            updatePersonalFolderMemberParam = UpdatePersonalFolderMemberParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "notifyUpdateFolderMembersImpl proto parse failed!", new Object[0]);
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).Notify_UpdateFolderMembers(updatePersonalFolderMemberParam);
            }
        }
        ZMLog.d(TAG, "notifyUpdateFolderMembersImpl end", new Object[0]);
    }

    /**
     * The argument order differs from the listener's. requestId comes first here but second in
     * On_DeleteFolder, so onDeleteFolder("r1", "f1", 0) reaches listeners as On_DeleteFolder("f1",
     * "r1", 0).
     */
    protected void onDeleteFolder(String requestId, String folderId, int result) {
        try {
            onDeleteFolderImpl(requestId, folderId, result);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void onDeleteFolderImpl(String requestId, String folderId, int result) {
        ZMLog.d(TAG, "onDeleteFolderImpl begin", new Object[0]);
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).On_DeleteFolder(folderId, requestId, result);
            }
        }
        ZMLog.d(TAG, "onDeleteFolderImpl end", new Object[0]);
    }

    /**
     * Here the result code comes before the payload. The request id and result reach listeners
     * unchanged whether or not parsing succeeds.
     */
    protected void onUpdateFolder(String requestId, int result, byte[] data) {
        try {
            onUpdateFolderImpl(requestId, result, data);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void onUpdateFolderImpl(String requestId, int result, byte[] data) {
        PersonalFolderInfoList folderInfoList;
        ZMLog.d(TAG, "onUpdateFolderImpl begin", new Object[0]);
        try {
            folderInfoList = PersonalFolderInfoList.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onUpdateFolderImpl proto parse failed!", new Object[0]);
            folderInfoList = null;
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                List<PersonalFolderInfo> folderInfos;
                // The payload is parsed once per event, so every listener sees folders from that
                // single parse, or null if it failed.
                if (folderInfoList == null) {
                    folderInfos = null;
                } else {
                    folderInfos = folderInfoList.getFolderInfosList();
                }
                ((IZoomPersonalFolderUIListener) listener).On_UpdateFolder(folderInfos, requestId, result);
            }
        }
        ZMLog.d(TAG, "onUpdateFolderImpl end", new Object[0]);
    }

    protected void onAddMemberToFolder(String requestId, int result, byte[] data) {
        try {
            onAddMemberToFolderImpl(requestId, result, data);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void onAddMemberToFolderImpl(String requestId, int result, byte[] data) {
        ZMLog.d(TAG, "onAddMemberToFolderImpl begin", new Object[0]);
        // If parsing fails, listeners still get the request id and result alongside a null
        // parameter, so the result code is delivered even when the details could not be read.
        AddMemberToPersonalFolderParam addMemberToPersonalFolderParam = null;
        try {
            addMemberToPersonalFolderParam = AddMemberToPersonalFolderParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onAddMemberToFolderImpl proto parse failed!", new Object[0]);
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).On_AddMemberToFolder(addMemberToPersonalFolderParam, requestId, result);
            }
        }
        ZMLog.d(TAG, "onAddMemberToFolderImpl end", new Object[0]);
    }

    protected void onCreateFolder(String requestId, int result, byte[] data) {
        try {
            onCreateFolderImpl(requestId, result, data);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void onCreateFolderImpl(String requestId, int result, byte[] data) {
        ZMLog.d(TAG, "onCreateFolderImpl begin", new Object[0]);
        // As with the other On_ payloads, a parse failure still delivers the request id and
        // result, with null in place of the create parameters.
        CreatePersonalFolderParam createPersonalFolderParam = null;
        try {
            createPersonalFolderParam = CreatePersonalFolderParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onCreateFolderImpl proto parse failed!", new Object[0]);
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).On_CreateFolder(createPersonalFolderParam, requestId, result);
            }
        }
        ZMLog.d(TAG, "onCreateFolderImpl end", new Object[0]);
    }

    /**
     * Parameters arrive as (requestId, deleteMemberIds, folderId, result) and are reordered for
     * listeners. For example, ("r2", ids, "f9", 1) becomes On_DeleteMemberFromFolder("f9", ids,
     * "r2", 1).
     */
    protected void onDeleteMemberFromFolder(String requestId, List<String> deleteMemberIds, String folderId, int result) {
        try {
            onDeleteMemberFromFolderImpl(requestId, deleteMemberIds, folderId, result);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void onDeleteMemberFromFolderImpl(String requestId, List<String> deleteMemberIds, String folderId, int result) {
        ZMLog.d(TAG, "onDeleteMemberFromFolderImpl begin", new Object[0]);
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).On_DeleteMemberFromFolder(folderId, deleteMemberIds, requestId, result);
            }
        }
        ZMLog.d(TAG, "onDeleteMemberFromFolderImpl end", new Object[0]);
    }

    protected void onUpdateFolderMembers(String requestId, int result, byte[] data) {
        try {
            onUpdateFolderMembersImpl(requestId, result, data);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }

    private void onUpdateFolderMembersImpl(String requestId, int result, byte[] data) {
        ZMLog.d(TAG, "onUpdateFolderMembersImpl begin", new Object[0]);
        // A null parameter here means the bytes did not parse, while the request id and result
        // code are still the values passed in.
        UpdatePersonalFolderMemberParam updatePersonalFolderMemberParam = null;
        try {
            updatePersonalFolderMemberParam = UpdatePersonalFolderMemberParam.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.e(TAG, "onUpdateFolderMembersImpl proto parse failed!", new Object[0]);
        }
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            for (IListener listener : all) {
                ((IZoomPersonalFolderUIListener) listener).On_UpdateFolderMembers(updatePersonalFolderMemberParam, requestId, result);
            }
        }
        ZMLog.d(TAG, "onUpdateFolderMembersImpl end", new Object[0]);
    }
}
