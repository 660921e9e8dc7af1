/*
 * Keeps at most one CallSession in a process-wide singleton; setSession replaces it, null
 * included, and currentSession reads it back.
 */
package utils

import call.CallSession

/** Holds the audio room session that is running, so a minimized room can be resumed and ended. */
object CallManager {
    private var session: CallSession? = null

    fun setSession(callSession: CallSession?) {
        session = callSession
    }

    fun currentSession(): CallSession? = session
}
