/*
 * Reset-password outcome: Idle, Success holding the response body, or Error holding an ApiError.
 */
package auth.model

import errors.ApiError

sealed class ResetPasswordResult {
    object Idle : ResetPasswordResult()
    data class Success(val resetPassword: ResetPassword
    ) : ResetPasswordResult()
    data class Error(val error: ApiError) : ResetPasswordResult()
}
