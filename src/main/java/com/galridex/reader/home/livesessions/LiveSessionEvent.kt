/*
 * Events a live-session screen sends to its view model.
 */
package com.galridex.reader.home.livesessions

sealed class LiveSessionEvent {
    data class GetLiveSessionMetaById(val isLoggedIn: Boolean? = false, val liveSessionId: String? = null) : LiveSessionEvent()

}
