/*
 * Wraps a native object, reached through the handle in mNativeHandle, that answers file-storage
 * queries for IM channels. Each public method first checks for a zero handle and returns null, or
 * 0 for the storage type, without reaching native code. Otherwise it passes the handle and its
 * arguments to a matching JNI function. Protobuf parameters are serialized to bytes before the
 * call. The two cache lookups get bytes back and parse them into protobuf messages, logging and
 * returning null when parsing fails.
 */
package com.belrozo.videobox.ptapp.mm

import android.text.TextUtils
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.PTAppProtos
import com.google.protobuf.InvalidProtocolBufferException
import us.zoom.core.helper.ZMLog

/**
 * The handle defaults to 0L, and an instance built that way turns every call below into a no-op
 * that returns null or 0.
 */
class EmbeddedFileIntegrationMgr(val mNativeHandle: Long = 0L) {

    fun getRootNodeInfo(imChannelId: String): String? {
        // TextUtils.isEmpty rejects only empty text, so a whitespace-only channel id still reaches
        // native code here, unlike the isBlank checks further down.
        if (mNativeHandle == 0L || TextUtils.isEmpty(imChannelId)) {
            return null
        }
        return getRootNodeInfoImpl(mNativeHandle, imChannelId)
    }

    fun getRootNodeInfoFromCache(imChannelId: String): PTAppProtos.FileStorageRootNodeInfo? {
        if (mNativeHandle == 0L || TextUtils.isEmpty(imChannelId)) {
            return null
        }
        var fileStorageRootNodeInfo: PTAppProtos.FileStorageRootNodeInfo? = null
        val byteArray = getRootNodeInfoFromCacheImpl(mNativeHandle, imChannelId)
        // An empty array is treated like null: no parse is attempted and the method returns null.
        if (byteArray != null && byteArray.isNotEmpty()) {
            try {
                fileStorageRootNodeInfo = PTAppProtos.FileStorageRootNodeInfo.parseFrom(byteArray)
            } catch (exception: InvalidProtocolBufferException) {
                // A parse failure also yields null, so callers cannot tell bad cache bytes from a
                // cache miss.
                ZMLog.w(TAG, exception, "getRootNodeInfoFromCache failed")
            }
        }
        return fileStorageRootNodeInfo
    }

    fun getFileStorageSupportedTypes(): String? {
        return if (mNativeHandle != 0L) getFileStorageSupportedTypesImpl(mNativeHandle) else null
    }

    fun getCorrectLink(relativeUrl: String): String? {
        if (mNativeHandle == 0L || relativeUrl.isBlank()) {
            return null
        }
        return getCorrectLinkImpl(mNativeHandle, relativeUrl)
    }

    fun getFileStorageSupportedTypesFromCache(): List<PTAppProtos.FileStorageData>? {
        if (mNativeHandle == 0L) {
            return null
        }
        var fileStorageSupportedTypes: List<PTAppProtos.FileStorageData>? = null
        val byteArray = getFileStorageSupportedTypesFromCacheImpl(mNativeHandle)
        // Only null is rejected here, so an empty array parses into a message with no entries and
        // yields an empty list instead of null.
        if (byteArray != null) {
            try {
                fileStorageSupportedTypes = PTAppProtos.FileStorageSupportedTypeFromCacheResult.parseFrom(byteArray)
                    .supportedTypesList
            } catch (exception: InvalidProtocolBufferException) {
                ZMLog.w(TAG, exception, "GetFileStorageSupportedTypesFromCache failed")
            }
        }
        return fileStorageSupportedTypes
    }

    fun getShareInfo(param: PTAppProtos.FileStorageGetShareInfoParam): String? {
        if (mNativeHandle == 0L) {
            return null
        }
        val byteArray = param.toByteArray()
        return getShareInfoImpl(mNativeHandle, byteArray)
    }

    fun createDownloadLink(imChannelId: String, nodeId: String): String? {
        // Only nodeId is checked, so a blank imChannelId still goes to the native call, whereas
        // createDirectLink below rejects both.
        if (mNativeHandle == 0L || nodeId.isBlank()) {
            return null
        }
        return createDownloadLinkImpl(mNativeHandle, imChannelId, nodeId)
    }

    fun createDirectLink(imChannelId: String, nodeId: String): String? {
        if (mNativeHandle == 0L || imChannelId.isBlank() || nodeId.isBlank()) {
            return null
        }
        return createDirectLinkImpl(mNativeHandle, imChannelId, nodeId)
    }

    fun currentFileStorageType(): Int {
        return if (mNativeHandle == 0L) 0 else currentFileStorageTypeImpl(mNativeHandle)
    }

    fun deleteFile(param: PTAppProtos.FileStorageDeleteFileParam): String? {
        return if (mNativeHandle == 0L) null else deleteFileImpl(mNativeHandle, param.toByteArray())
    }

    fun registerUICallback(callback: EmbeddedFileIntegrationUICallback?) {
        if (mNativeHandle != 0L) {
            // A null callback is ignored. Native code receives the callback's own nativeHandle,
            // not the callback object.
            callback?.let { registerUICallbackImpl(mNativeHandle, it.nativeHandle) }
        }
    }

    /**
     * Each JNI binding takes the manager's native handle as its first argument. Structured
     * parameters arrive as serialized protobuf bytes.
     */
    private external fun createDirectLinkImpl(nativeHandle: Long, imChannelId: String, nodeId: String): String
    private external fun createDownloadLinkImpl(nativeHandle: Long, imChannelId: String, nodeId: String): String
    private external fun currentFileStorageTypeImpl(nativeHandle: Long): Int
    private external fun deleteFileImpl(nativeHandle: Long, paramData: ByteArray): String
    private external fun getCorrectLinkImpl(nativeHandle: Long, relativeUrl: String): String
    private external fun getFileStorageSupportedTypesFromCacheImpl(nativeHandle: Long): ByteArray?
    private external fun getFileStorageSupportedTypesImpl(nativeHandle: Long): String
    private external fun getRootNodeInfoFromCacheImpl(nativeHandle: Long, imChannelId: String): ByteArray?
    private external fun getRootNodeInfoImpl(nativeHandle: Long, imChannelId: String): String
    private external fun getShareInfoImpl(nativeHandle: Long, paramData: ByteArray): String
    private external fun registerUICallbackImpl(nativeHandle: Long, callbackHandle: Long)

    companion object {
        // Log tag for the warnings written when the cached protobuf bytes fail to parse.
        private const val TAG = "EmbeddedFileIntegration"
    }
}
