/*
 * Connects the community socket and posts work to the main thread.
 */
package app.network

import android.os.Handler
import android.os.Looper
import unnamed.SocketManager

/** Opens the community socket for a chat screen; the socket joins the member's channels on every connect. */
object ChatSocket {
    fun joinChannel(entityId: String?, channelUuid: String?) {
        SocketManager.connect()
    }

    /** Runs the block on the main thread. */
    fun runWhenReady(block: () -> Unit) {
        // post always queues the block, so it runs after the current message even when called on
        // the main thread.
        Handler(Looper.getMainLooper()).post(block)
    }
}
