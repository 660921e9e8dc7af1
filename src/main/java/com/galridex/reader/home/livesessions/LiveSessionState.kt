/*
 * Possible load outcomes for one session: loading, a fetched model, or an API error.
 */
package com.galridex.reader.home.livesessions

import com.galridex.reader.models.LiveSessionModel
import errors.ApiError

sealed class LiveSessionState {
    object LoadingState : LiveSessionState()
    data class Success(val liveSessionModel: LiveSessionModel): LiveSessionState()
    data class Error(val error: ApiError): LiveSessionState()
}
