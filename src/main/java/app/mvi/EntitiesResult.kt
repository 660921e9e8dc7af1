/*
 * Represents the outcome of an entities request as a response, an ApiError, or an empty result.
 */
package app.mvi

import app.community.EntitiesResponse
import app.community2.ApiError

sealed class EntitiesResult {
    data class Success(val entitiesResponse: EntitiesResponse) : EntitiesResult()
    data class Error(val error: ApiError) : EntitiesResult()
    object Empty : EntitiesResult()
}
