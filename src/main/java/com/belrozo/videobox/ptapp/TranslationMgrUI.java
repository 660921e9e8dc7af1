/*
 * Keeps a native translation handle tied to a messenger instance and passes translation results on
 * to registered callbacks. The constructor registers the object with the messenger as releasable
 * and then creates the handle, which release frees. A result arrives in Notify_TranslationDone as
 * serialized TranslationInfo bytes. It is parsed there, and every listener receives the error
 * code, the parsed info and the message GUID.
 */
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.IMProtos.TranslationInfo;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.MessengerInstance;
import us.zoom.proguard.MessengerReleasable;

public class TranslationMgrUI implements MessengerReleasable {
    private static final String TAG = "TranslationManagerUI";
    private ListenerList mListenerList = new ListenerList();
    /**
     * Zero means no native object exists, either because init has not run or because nativeInit
     * threw; isInitialized and release both test for zero.
     */
    private long mNativeHandle;
    private MessengerInstance zmMessengerInst;

    public interface ITranslationUICallback extends IListener {
        void onTranslationDone(int errorCode, TranslationInfo translationInfo, String msgGuid);
    }

    public static abstract class TranslationUICallback implements ITranslationUICallback {
        @Override
        public void onTranslationDone(int errorCode, TranslationInfo translationInfo, String msgGuid) {
        }
    }

    private native long nativeInit();

    private native long nativeUninit(long nativeHandle);

    public TranslationMgrUI(MessengerInstance zmMessengerInst) {
        this.zmMessengerInst = zmMessengerInst;
        // Registration happens before init, so the messenger holds this object even if nativeInit
        // fails; release then skips uninit because the handle is still zero.
        this.zmMessengerInst.registerReleasable(this);
        init();
    }

    public void addListener(TranslationUICallback listener) {
        if (listener != null) {
            // Any existing registration of this same instance is removed first, so adding it twice
            // leaves one entry that is notified once per result.
            for (Object registered : this.mListenerList.getAll()) {
                if (registered == listener) {
                    removeListener((TranslationUICallback) registered);
                }
            }
            ZMLog.d(TAG, "adding a listener for translation", new Object[0]);
            this.mListenerList.add(listener);
        }
    }

    public long getNativeHandle() {
        return this.mNativeHandle;
    }

    protected void init() {
        try {
            this.mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init TranslationManagerUI failed", new Object[0]);
        }
    }

    protected boolean isInitialized() {
        return this.mNativeHandle != 0;
    }

    @Override
    public void release() {
        if (this.mNativeHandle != 0) {
            nativeUninit(this.mNativeHandle);
        }
    }

    public void removeListener(TranslationUICallback listener) {
        this.mListenerList.remove(listener);
    }

    protected void Notify_TranslationDone(int resultCode, byte[] translationInfoBytes, String msgGuid) {
        ZMLog.d(TAG, "Notify_TranslationDone", new Object[0]);
        // Results are dropped when the messenger returns no messenger object; a payload that fails
        // protobuf parsing also ends delivery without notifying any listener.
        if (this.zmMessengerInst.getZoomMessenger() != null) {
            TranslationInfo translationInfo;
            try {
                translationInfo = TranslationInfo.parseFrom(translationInfoBytes);
            } catch (InvalidProtocolBufferException e) {
                return;
            }
            onTranslationDoneImpl(resultCode, translationInfo, msgGuid);
        }
    }

    private void onTranslationDoneImpl(int resultCode, TranslationInfo translationInfo, String msgGuid) {
        IListener[] all = this.mListenerList.getAll();
        if (all != null) {
            // The cast holds because addListener accepts only TranslationUICallback, which
            // implements this interface.
            for (Object iListener : all) {
                ((ITranslationUICallback) iListener).onTranslationDone(resultCode, translationInfo, msgGuid);
            }
        }
    }
}
