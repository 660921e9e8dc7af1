/*
 * Receives file-storage results as serialized protobuf bytes, decodes them and fans each decoded
 * result out to registered listeners. Construction creates a native peer whose handle is kept in
 * mNativeHandle; a zero handle means creation has not happened or has failed. Each public on*
 * entry point wraps a private Impl method so that any throwable goes to the default uncaught
 * exception handler instead of propagating to the caller. The Impl methods drop null or
 * undecodable input silently, and only the auth result is also forwarded to the messenger instance
 * that the subclass supplies.
 */
package com.belrozo.videobox.ptapp

import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageAuthResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageBaseResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageCreateDirectLinkResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageCreateDownloadLinkResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageGetRootNodeInfoResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageGetShareInfoResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageSupportedTypeResult
import com.google.protobuf.InvalidProtocolBufferException
import us.zoom.core.data.ListenerList
import us.zoom.core.helper.ZMLog
import us.zoom.core.interfaces.IListener
import us.zoom.proguard.MessengerInstance

abstract class EmbeddedFileIntegrationUICallback {
    /**
     * Zero until nativeInit returns a handle, and it stays zero if nativeInit throws.
     */
    private var mNativeHandle: Long = 0
    private val TAG = "EmbeddedFileIntegrationUICallback"
    /**
     * Holds IEmbeddedFileIntegrationUICallbackListener instances only; the Impl methods cast each
     * entry to that type when they dispatch.
     */
    private val mListenerList = ListenerList()
    val nativeHandle: Long
        get() = mNativeHandle

    /**
     * Has one method per result kind, each taking the decoded protobuf message. The Impl methods
     * call these only after decoding succeeds, so the argument they pass is never null.
     */
    interface IEmbeddedFileIntegrationUICallbackListener : IListener {
        fun onAuthResult(result: FileStorageAuthResult?)

        fun onFileStorageSupportedTypeResult(result: FileStorageSupportedTypeResult?)

        fun onFileStorageDeleteFileResult(result: FileStorageBaseResult?)

        fun onGetRootNodeInfo(result: FileStorageGetRootNodeInfoResult?)

        fun onCreateDirectLink(result: FileStorageCreateDirectLinkResult?)

        fun onGetShareInfo(result: FileStorageGetShareInfoResult?)

        fun onCreateDownloadLink(result: FileStorageCreateDownloadLinkResult?)
    }

    /**
     * Gives every callback an empty body, so a subclass overrides only the results it needs.
     */
    abstract class SimpleEmbeddedFileIntegrationUICallbackListener : IEmbeddedFileIntegrationUICallbackListener {
        override fun onAuthResult(result: FileStorageAuthResult?) {}
        override fun onFileStorageSupportedTypeResult(result: FileStorageSupportedTypeResult?) {}
        override fun onFileStorageDeleteFileResult(result: FileStorageBaseResult?) {}
        override fun onGetRootNodeInfo(result: FileStorageGetRootNodeInfoResult?) {}
        override fun onCreateDirectLink(result: FileStorageCreateDirectLinkResult?) {}
        override fun onGetShareInfo(result: FileStorageGetShareInfoResult?) {}
        override fun onCreateDownloadLink(result: FileStorageCreateDownloadLinkResult?) {}
    }

    private external fun nativeInit(): Long
    private external fun nativeUninit(handle: Long)

    /**
     * Creates the native peer once per object; a failed nativeInit leaves the handle at zero
     * without throwing.
     */
    constructor() {
        if (!initialized()) {
            init()
        }
    }

    private fun init() {
        try {
            // Catching Throwable also covers errors such as UnsatisfiedLinkError from the external
            // call, so construction does not fail here.
            mNativeHandle = nativeInit()
        } catch (e: Throwable) {
            ZMLog.e(TAG, e, "init EmbeddedFileIntegrationUICallback failed")
        }
    }

    private fun initialized(): Boolean {
        return mNativeHandle != 0L
    }

    /**
     * Null is ignored. Any entry identical to l is removed first, so the same listener added twice
     * stays registered once: after addListener(a) twice, each result reaches a a single time.
     */
    fun addListener(l: IEmbeddedFileIntegrationUICallbackListener?) {
        if (l == null) {
            return
        }
        // Matches by reference identity (===), not equals, so two equal but distinct listener
        // objects are both kept.
        val list = mListenerList.all
        val size = list.size
        for (i in 0 until size) {
            if (list[i] === l) {
                removeListener(list[i] as IEmbeddedFileIntegrationUICallbackListener)
            }
        }
        mListenerList.add(l)
    }

    fun removeListener(l: IEmbeddedFileIntegrationUICallbackListener?) {
        mListenerList.remove(l)
    }

    /**
     * Supplied by the subclass. Only onAuthResultImpl uses it, and only after all listeners have
     * run.
     */
    protected abstract val messengerInst: MessengerInstance

    /**
     * Takes the serialized FileStorageAuthResult bytes. A throwable from decoding or from any
     * listener is handed to the default uncaught exception handler, and it is dropped if no
     * handler is installed.
     */
    fun onAuthResult(result: ByteArray?) {
        try {
            onAuthResultImpl(result)
        } catch (e: Throwable) {
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            defaultUncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * Same error routing as onAuthResult, plus a debug log before the call and another when it
     * fails.
     */
    fun onCreateDirectLink(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onCreateDirectLinkImpl")
        try {
            onCreateDirectLinkImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback onCreateDirectLinkImpl error")
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            defaultUncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * Handles download-link results with the same wrapping and logging as onCreateDirectLink.
     */
    fun onCreateDownloadLink(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onCreateDownloadLink")
        try {
            onCreateDownloadLinkImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback onCreateDownloadLink error")
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            defaultUncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * Handles delete results with the same wrapping and logging pattern.
     */
    fun onDeleteFile(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnDeleteFile")
        try {
            onDeleteFileImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback OnDeleteFile error")
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            defaultUncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * Handles supported-type results with the same wrapping and logging pattern.
     */
    fun onGetFileStorageSupportedTypes(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnGetFileStorageSupportedTypes")
        try {
            onGetFileStorageSupportedTypesImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback OnGetFileStorageSupportedTypes error")
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            defaultUncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * Handles root node info with the same wrapping; only the failure log carries the uicallback
     * prefix.
     */
    fun onGetRootNodeInfo(result: ByteArray?) {
        ZMLog.d(TAG, "OnGetRootNodeInfo")
        try {
            onGetRootNodeInfoImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback OnGetRootNodeInfo error")
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            defaultUncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * Handles share-info results with the same wrapping and logging pattern.
     */
    fun onGetShareInfo(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnGetShareInfo")
        try {
            onGetShareInfoImpl(result)
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback OnGetShareInfo error")
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            defaultUncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * Returns without notifying anyone for null input or bytes that fail to parse. If a listener
     * throws, the loop stops, so later listeners and the messenger callback are skipped and the
     * throwable reaches onAuthResult's handler.
     */
    private fun onAuthResultImpl(result: ByteArray?) {
        ZMLog.d(TAG, "onAuthResultImpl begin")
        if (result == null) return
        var authResult: FileStorageAuthResult?
        try {
            // Only InvalidProtocolBufferException is turned into null here; any other throwable
            // propagates to the public wrapper.
            authResult = FileStorageAuthResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            authResult = null
        }
        if (authResult == null) return
        val list = mListenerList.all
        if (list != null) {
            for (l in list) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onAuthResult(authResult)
            }
        }
        // Runs after every listener has been called, so the messenger callback sees the result
        // last.
        messengerInst.fileIntegrationCallback().onAuthResult(authResult)
        ZMLog.d(TAG, "onAuthResultImpl end")
    }

    /**
     * Decodes FileStorageSupportedTypeResult and delivers it only to listeners; unlike the auth
     * path, the messenger is not told.
     */
    private fun onGetFileStorageSupportedTypesImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnGetFileStorageSupportedTypesImpl begin")
        if (result == null) return
        var typesResult: FileStorageSupportedTypeResult?
        try {
            typesResult = FileStorageSupportedTypeResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            typesResult = null
        }
        if (typesResult == null) return
        val list = mListenerList.all
        if (list != null) {
            for (l in list) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onFileStorageSupportedTypeResult(typesResult)
            }
        }
        ZMLog.d(TAG, "OnGetFileStorageSupportedTypesImpl end")
    }

    /**
     * Input is a serialized FileStorageBaseResult describing a delete. It is delivered to
     * onFileStorageDeleteFileResult, and null or undecodable bytes end the call quietly.
     */
    private fun onDeleteFileImpl(fileDelete: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnDeleteFileImpl begin")
        if (fileDelete == null) return
        var fileStorageBaseResult: FileStorageBaseResult?
        try {
            fileStorageBaseResult = FileStorageBaseResult.parseFrom(fileDelete)
        } catch (e: InvalidProtocolBufferException) {
            fileStorageBaseResult = null
        }
        if (fileStorageBaseResult == null) return
        val list = mListenerList.all
        if (list != null) {
            for (l in list) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onFileStorageDeleteFileResult(fileStorageBaseResult)
            }
        }
        ZMLog.d(TAG, "OnDeleteFileImpl end")
    }

    /**
     * Decodes FileStorageGetRootNodeInfoResult and notifies listeners in list order; a throwing
     * listener cuts off the ones after it.
     */
    private fun onGetRootNodeInfoImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onGetRootNodeInfoImpl begin")
        if (result == null) return
        var getRootNodeInfoResult: FileStorageGetRootNodeInfoResult?
        try {
            getRootNodeInfoResult = FileStorageGetRootNodeInfoResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            getRootNodeInfoResult = null
        }
        if (getRootNodeInfoResult == null) return
        val list = mListenerList.all
        if (list != null) {
            for (l in list) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onGetRootNodeInfo(getRootNodeInfoResult)
            }
        }
        ZMLog.d(TAG, "onGetRootNodeInfoImpl end")
    }

    /**
     * Decodes FileStorageCreateDirectLinkResult and passes it to each listener's
     * onCreateDirectLink; parse failures end the call without a log line.
     */
    private fun onCreateDirectLinkImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onCreateDirectLinkImpl begin")
        if (result == null) return
        var createLinkResult: FileStorageCreateDirectLinkResult?
        try {
            createLinkResult = FileStorageCreateDirectLinkResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            createLinkResult = null
        }
        if (createLinkResult == null) return
        val list = mListenerList.all
        if (list != null) {
            for (l in list) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onCreateDirectLink(createLinkResult)
            }
        }
        ZMLog.d(TAG, "onCreateDirectLinkImpl end")
    }

    /**
     * Decodes FileStorageGetShareInfoResult for listeners only; null input returns before the
     * parse is tried.
     */
    private fun onGetShareInfoImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnGetShareInfoImpl begin")
        if (result == null) return
        var getShareInfoResult: FileStorageGetShareInfoResult?
        try {
            getShareInfoResult = FileStorageGetShareInfoResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            getShareInfoResult = null
        }
        if (getShareInfoResult == null) return
        val list = mListenerList.all
        if (list != null) {
            for (l in list) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onGetShareInfo(getShareInfoResult)
            }
        }
        ZMLog.d(TAG, "OnGetShareInfoImpl end")
    }

    /**
     * Decodes FileStorageCreateDownloadLinkResult and passes it to each listener's
     * onCreateDownloadLink, following the same null and parse-failure rules as the other Impl
     * methods.
     */
    private fun onCreateDownloadLinkImpl(result: ByteArray?) {
        ZMLog.d(TAG, "uicallback onCreateDownloadLinkImpl begin")
        if (result == null) return
        var createDownloadLinkResult: FileStorageCreateDownloadLinkResult?
        try {
            createDownloadLinkResult = FileStorageCreateDownloadLinkResult.parseFrom(result)
        } catch (e: InvalidProtocolBufferException) {
            createDownloadLinkResult = null
        }
        if (createDownloadLinkResult == null) return
        val list = mListenerList.all
        if (list != null) {
            for (l in list) {
                (l as IEmbeddedFileIntegrationUICallbackListener).onCreateDownloadLink(createDownloadLinkResult)
            }
        }
        ZMLog.d(TAG, "onCreateDownloadLinkImpl end")
    }
}
