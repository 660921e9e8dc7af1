/*
 * Represents the outcome of a UGC reasons request as a UGCResponseModel, an ApiError, or empty.
 */
package app.mvi

import app.community.UGCResponseModel
import app.community2.ApiError

sealed class UgcReasonsResult {
    data class Success(val ugcReasonsModel: UGCResponseModel) : UgcReasonsResult()
    data class Error(val error: ApiError) : UgcReasonsResult()
    object Empty : UgcReasonsResult()
}
