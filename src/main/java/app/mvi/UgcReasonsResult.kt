package app.mvi

import app.community.UgcResponseModel
import app.community2.ApiError

/**
 * Outcome of the UGC reasons request: response, API error, or no result.
 */
sealed class UgcReasonsResult {
    data class Success(val ugcReasonsModel: UgcResponseModel) : UgcReasonsResult()
    data class Error(val error: ApiError) : UgcReasonsResult()
    object Empty : UgcReasonsResult()
}
