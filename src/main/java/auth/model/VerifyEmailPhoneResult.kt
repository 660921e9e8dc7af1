/*
 * Verification call outcome: Idle, a parsed VerifyEmailPhone on success, or an ApiError.
 */
package auth.model

import errors.ApiError

sealed class VerifyEmailPhoneResult {
    object Idle : VerifyEmailPhoneResult()
    data class Success(val verifyEmailPhone: VerifyEmailPhone) : VerifyEmailPhoneResult()
    data class Error(val error: ApiError) : VerifyEmailPhoneResult()
}
