/*
 * The states of a user request: idle, success with raw JSON, or an ApiError.
 */
package auth.model

import errors.ApiError

sealed class UserResult {
    object Idle : UserResult()
    data class Success(val userJson: String) : UserResult()
    data class Error(val error: ApiError) : UserResult()
}
