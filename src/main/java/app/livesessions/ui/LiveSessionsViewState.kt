/*
 * Holds the live-session result for the screen; null until one is set.
 */
package app.livesessions.ui

import com.galridex.reader.home.livesessions.LiveSessionState

data class LiveSessionsViewState(
    val liveSessionResult: LiveSessionState? = null
)
