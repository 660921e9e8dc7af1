/*
 * Turns the embedded file storage manager's request-and-callback API into suspend functions, plus
 * a few direct reads from the same manager. Each suspend method checks its input, sends a request
 * that returns a request id, and registers a listener on the instance's UI callback. It then
 * suspends until that listener sees a result carrying the same request id. The listener removes
 * itself and resumes the caller with that result. If the coroutine is cancelled first, the
 * listener is removed instead. When the manager is null, the direct reads return 0 or null and the
 * suspend methods fail with an exception.
 */
package com.belrozo.videobox.repository

import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageBaseResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageDeleteFileParam
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageGetRootNodeInfoResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageGetShareInfoResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageRootNodeInfo
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageSupportedTypeResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.MessengerInst

class EmbeddedFileIntegrationRepository {

    companion object {
        private const val TAG = "EmbeddedFileIntegrationRepository"
    }

    /**
     * Falls back to 0 when the instance has no manager.
     */
    fun getCurrentFileStorageType(inst: MessengerInst) =
        inst.embeddedFileIntegrationMgr?.currentFileStorageType() ?: 0

    suspend fun getShareInfo(sessionId: String, nodeId: String, targetSessionId: String, inst: MessengerInst) =
        suspendCancellableCoroutine<FileStorageGetShareInfoResult> { continuation ->
            if (sessionId.isEmpty() || nodeId.isBlank() || targetSessionId.isBlank()) {
                continuation.resumeWithException(Exception("invalid getShareInfo input"))
                return@suspendCancellableCoroutine
            }

            // The let block always evaluates to Unit, even after return@let, so the elvis branch
            // below runs only when the manager itself is null.
            inst.embeddedFileIntegrationMgr?.let {
                val param = PTAppProtos.FileStorageGetShareInfoParam.newBuilder()
                    .setSourceImChannelId(sessionId)
                    .setNodeId(nodeId)
                    .setTargetImChannelId(targetSessionId)
                    .build()
                // A null or blank request id means no request was issued and no callback will
                // match it, so the coroutine fails at once instead of suspending forever.
                val requestId = it.getShareInfo(param)
                if (requestId == null || requestId.isBlank()) {
                    continuation.resumeWithException(Exception("request failed"))
                    return@let
                }

                // The listener keeps its own reference to the continuation and resumes it when the
                // matching result arrives.
                val listener = ShareInfoListener(requestId, inst, continuation)
                inst.getEmbeddedFileIntegrationUICallback().addListener(listener)
                // Without this, a cancelled call would leave its listener registered on the shared
                // UI callback and still receiving every share info result.
                continuation.invokeOnCancellation {
                    inst.getEmbeddedFileIntegrationUICallback().removeListener(listener)
                }
            } ?: continuation.resumeWithException(Exception("mgr null"))
        }

    /**
     * Follows the same validate, request, listen and resume sequence as getShareInfo, but resumes
     * with the plain base result of the delete.
     */
    suspend fun deleteFile(sessionId: String, nodeId: String, inst: MessengerInst) =
        suspendCancellableCoroutine<FileStorageBaseResult> { continuation ->
            if (sessionId.isEmpty() || nodeId.isBlank()) {
                continuation.resumeWithException(Exception("invalid deleteFile input"))
                return@suspendCancellableCoroutine
            }

            inst.embeddedFileIntegrationMgr?.let { mgr ->
                val param = FileStorageDeleteFileParam.newBuilder()
                    .setImChannelId(sessionId)
                    .setNodeId(nodeId)
                    .build()
                // Only an id is returned here; the outcome of the delete arrives later through
                // DeleteFileListener.
                val requestId = mgr.deleteFile(param)
                if (requestId == null || requestId.isBlank()) {
                    continuation.resumeWithException(Exception("deleteFile request failed"))
                    return@let
                }

                val listener = DeleteFileListener(requestId, inst, continuation)
                inst.getEmbeddedFileIntegrationUICallback().addListener(listener)
                continuation.invokeOnCancellation {
                    // Logs at error level whenever a pending delete is cancelled before its result
                    // arrives.
                    ZMLog.e(TAG, "deleteFile EXCEPTION invokeOnCancellation")
                    inst.getEmbeddedFileIntegrationUICallback().removeListener(listener)
                }
            } ?: continuation.resumeWithException(Exception("mgr null"))
        }

    /**
     * Returns null when the instance has no manager; otherwise passes the relative url straight to
     * the manager.
     */
    fun getCorrectLink(relativeUrl: String, inst: MessengerInst) =
        inst.embeddedFileIntegrationMgr?.getCorrectLink(relativeUrl)

    fun getRootNodeInfoFromCache(
        sessionId: String,
        inst: MessengerInst
    ): FileStorageRootNodeInfo? {
        // An empty session id returns null without asking the manager.
        if (sessionId.isEmpty()) {
            return null
        }
        return inst.embeddedFileIntegrationMgr?.getRootNodeInfoFromCache(sessionId)
    }

    suspend fun getRootNodeInfoFromNetwork(
        sessionId: String,
        inst: MessengerInst
    ): FileStorageGetRootNodeInfoResult {
        // Uses the same request-id matching as the other suspend methods; the result comes from
        // onGetRootNodeInfo, not from this call.
        return suspendCancellableCoroutine { continuation ->
            if (sessionId.isEmpty()) {
                continuation.resumeWithException(Exception("invalid/empty sessionId"))
                return@suspendCancellableCoroutine
            }

            inst.embeddedFileIntegrationMgr?.let { mgr ->
                val requestId = mgr.getRootNodeInfo(sessionId)
                if (requestId == null || requestId.isBlank()) {
                    continuation.resumeWithException(Exception("request failed"))
                    return@let
                }

                val listener = RootNodeInfoListener(requestId, inst, continuation)
                inst.getEmbeddedFileIntegrationUICallback().addListener(listener)
                continuation.invokeOnCancellation {
                    inst.getEmbeddedFileIntegrationUICallback().removeListener(listener)
                }
            } ?: continuation.resumeWithException(Exception("mgr null"))
        }
    }

    suspend fun getFileStorageSupportedTypes(
        inst: MessengerInst
    ): FileStorageSupportedTypeResult {
        // Checks for a null manager explicitly with an early return instead of a let/elvis chain,
        // and takes no input, so there is nothing else to validate.
        return suspendCancellableCoroutine { continuation ->
            val mgr = inst.embeddedFileIntegrationMgr
            if (mgr == null) {
                continuation.resumeWithException(Exception("mgr null"))
                return@suspendCancellableCoroutine
            }

            val requestId = mgr.getFileStorageSupportedTypes()
            if (requestId == null || requestId.isBlank()) {
                continuation.resumeWithException(Exception("request failed"))
                return@suspendCancellableCoroutine
            }

            val listener = SupportedTypesListener(requestId, inst, continuation)
            inst.getEmbeddedFileIntegrationUICallback().addListener(listener)
            continuation.invokeOnCancellation {
                inst.getEmbeddedFileIntegrationUICallback().removeListener(listener)
            }
        }
    }

    /**
     * The UI callback passes every share info result to every registered listener. Comparing the
     * result's reqId with requestId ensures each listener resumes only its own caller, so
     * concurrent requests do not cross.
     */
    class ShareInfoListener(
        private val requestId: String?,
        private val inst: MessengerInst,
        private val continuation: CancellableContinuation<FileStorageGetShareInfoResult>
    ) :
        EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {

        override fun onGetShareInfo(result: FileStorageGetShareInfoResult?) {
            // Results for other requests, and null results, are ignored and the listener stays
            // registered.
            if (result != null && result.baseResult.reqId == requestId) {
                // Removing the listener before resuming stops a later result with the same id from
                // resuming the continuation a second time, which would throw.
                inst.getEmbeddedFileIntegrationUICallback().removeListener(this)
                continuation.resume(result)
            }
        }
    }

    /**
     * Matches on the reqId of the base result directly, because the delete callback delivers a
     * FileStorageBaseResult rather than a wrapper.
     */
    class DeleteFileListener(
        private val requestId: String?,
        private val inst: MessengerInst,
        private val continuation: CancellableContinuation<FileStorageBaseResult>
    ) :
        EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {

        override fun onFileStorageDeleteFileResult(result: FileStorageBaseResult?) {
            if (result != null && result.reqId == requestId) {
                inst.getEmbeddedFileIntegrationUICallback().removeListener(this)
                continuation.resume(result)
            }

        }
    }

    class RootNodeInfoListener(
        private val requestId: String?,
        private val inst: MessengerInst,
        private val continuation: CancellableContinuation<FileStorageGetRootNodeInfoResult>
    ) :
        EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {

        /**
         * Logs every root node callback, including ones for other requests, with this listener's
         * id beside the result's id, return code and error message.
         */
        override fun onGetRootNodeInfo(result: FileStorageGetRootNodeInfoResult?) {
            ZMLog.d(
                "onGetRootNodeInfo", "onGetRootNodeInfo ${requestId} " +
                        "${result?.baseResult?.reqId} " +
                        "${result?.baseResult?.retCode} " +
                        "${result?.baseResult?.errorMessage}"
            )
            // A success log here only means the request ids matched; retCode is not checked, so an
            // error result is still resumed as a normal value.
            if (result != null && result.baseResult.reqId == requestId) {
                ZMLog.d("onGetRootNodeInfo", "onGetRootNodeInfo success")
                inst.getEmbeddedFileIntegrationUICallback().removeListener(this)
                continuation.resume(result)
            }
        }
    }

    /**
     * Resumes the caller of getFileStorageSupportedTypes once the supported types result with its
     * request id arrives, then removes itself.
     */
    class SupportedTypesListener(
        private val requestId: String?,
        private val inst: MessengerInst,
        private val continuation: CancellableContinuation<FileStorageSupportedTypeResult>
    ) :
        EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {

        override fun onFileStorageSupportedTypeResult(result: FileStorageSupportedTypeResult?) {
            if (result != null && result.baseResult.reqId == requestId) {
                inst.getEmbeddedFileIntegrationUICallback().removeListener(this)
                continuation.resume(result)
            }
        }
    }
}
