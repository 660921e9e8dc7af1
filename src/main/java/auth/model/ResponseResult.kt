/*
 * Call outcome: Idle, a raw response string, or an ApiError.
 */
package auth.model

import errors.ApiError

sealed class ResponseResult {
    object Idle : ResponseResult()
    data class Success(val response: String) : ResponseResult()
    data class Error(val error: ApiError) : ResponseResult()
}
