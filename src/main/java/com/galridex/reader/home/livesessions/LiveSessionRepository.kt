/*
 * Fetches one live session's details, choosing between two API calls by login state.
 */
package com.galridex.reader.home.livesessions

import com.galridex.reader.models.LiveSessionModel
import errors.ApiClient
import errors.ApiError
import errors.NetworkResult
import errors.ApiService

object LiveSessionRepository {

    suspend fun fetchLiveSessionMeta(event: LiveSessionEvent.GetLiveSessionMetaById): NetworkResult<LiveSessionModel, ApiError> {
        val apiService: ApiService = ApiClient.retrofit().create(ApiService::class.java)
        // Only an explicit true takes the first call; false and null both use the second, and a
        // null id is sent as an empty string.
        return if (event.isLoggedIn == true) {
            apiService.getLiveSessionsDetails(event.liveSessionId.orEmpty())
        } else {
            apiService.getLiveSessionDetails(event.liveSessionId.orEmpty())
        }
    }

}
