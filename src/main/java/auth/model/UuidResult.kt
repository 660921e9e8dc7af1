/*
 * Call outcome that yields a uuid string on success, else Idle or an ApiError.
 */
package auth.model

import errors.ApiError

sealed class UuidResult {
    object Idle : UuidResult()
    data class Success(val uuid: String) : UuidResult()
    data class Error(val error: ApiError) : UuidResult()
}
