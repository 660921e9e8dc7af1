/*
 * Models each authentication request as a subtype of a sealed class, so a `when` over AuthIntent
 * can cover every case without an else branch. Data subtypes carry the request's inputs and get
 * value equality, while Idle carries none and is one shared instance.
 */
package auth.model

sealed class AuthIntent {
    object Idle : AuthIntent()
    data class Login(val email: String, val password: String) : AuthIntent()
    data class LoginPhone(val group: String, val phone: String, val email: String? = null) :
        AuthIntent()

    /**
     * isResendOtp is a nullable Boolean, so null is a third state apart from true and false;
     * omitted fields take these defaults.
     */
    data class SendOTPPhone(
        val phone: String? = null,
        val token: String? = null,
        val isLoginPhone: Boolean = false,
        val isResendOtp: Boolean? = null,
    ) : AuthIntent()

    data class VerifyOTPPhone(val phone: String? = null, val token: String? = null, val otp: String? = null) : AuthIntent()

    data class SendOTPEmail(
        val email: String? = null,
    ) : AuthIntent()

    data class SignUpWithEmailOtp(
        val email: String? = null,
        val type: String? = null,
        val name: String? = null,
        val clientIP: String? = null,
        val userData: String? = null,
    ) : AuthIntent()

    data class VerifyOTPForEmailSignUp(
        val email: String? = null,
        val code: String? = null,
    ) : AuthIntent()

    data class VerifyOTPEmail(
        val code: String? = null,
    ) : AuthIntent()

    /**
     * user is a var, so it can be reassigned after construction, and equality follows its current
     * value.
     */
    data class SignUp(var user: String) : AuthIntent()
    data class ResetPassword(val email: String) : AuthIntent()
    data class SocialLogin(
        val group: String? = null,
        val userId: String? = null,
        val accessToken: String? = null,
        val idToken: String? = null,
        val authCode: String? = null,
    ) : AuthIntent()
    data class UpdateProfile(
        val user_id: String? = null,
        val user : String? = null,
    ) : AuthIntent()
}
