/*
 * Immutable snapshot of each authentication result; every field defaults to null, so copy() can
 * set one result and keep the others.
 */
package auth.model

data class OnBoardingViewState(
    val loginResult: LoginResult? = null,
    val userResult: UserResult? = null,
    val resetPassword: ResetPasswordResult? = null,
    val signUpResult: UuidResult? = null,
    val verifyEmailPhoneResult: VerifyEmailPhoneResult? = null,
    val updateProfileResult: StatusResult? = null,
    val signUpWithEmailOtpResult: ResponseResult? = null,
    val verifyOTPForEmailSignUpResult: EmailSignUpResult? = null
)
