/*
 * Email sign-up outcome: Idle, a wrapped sign-up response, or an ApiError.
 */
package auth.model

import errors.ApiError

sealed class EmailSignUpResult {
    object Idle : EmailSignUpResult()
    data class Success(val emailSignUpResponse: EmailSignUpResponse) : EmailSignUpResult()
    data class Error(val error: ApiError) : EmailSignUpResult()
}
