/*
 * Wraps each authentication request in a suspend function that builds an ApiService from
 * ApiClient.retrofit() and passes fields of one AuthIntent subtype to a single endpoint. The
 * endpoint's NetworkResult is returned unchanged. No state is kept between calls, because every
 * method creates the service again. The email, phone and social login calls and both phone OTP
 * validation calls also send four UTM values, which are looked up by key in GenUtil.getUtmParams()
 * at the time of the call.
 */
package auth.model

import app.util.GenUtil
import errors.ApiClient
import errors.ApiError
import errors.NetworkResult
import errors.ApiService

object AuthRepository {

    /**
     * Sends the intent's email and password to the login endpoint, along with the source, medium,
     * content and campaign UTM values.
     */
    suspend fun signUpEmail(intent: AuthIntent.Login): NetworkResult<String, ApiError> {
        val utm = GenUtil.getUtmParams()
        return ApiClient.retrofit().create(ApiService::class.java)
            .login(intent.email, intent.password,
                utm["utm_source"], utm["utm_medium"], utm["utm_content"], utm["utm_campaign"])
    }

    /**
     * Calls the phone login endpoint with the intent's group, phone and email, plus the same four
     * UTM values.
     */
    suspend fun loginWithEmail(intent: AuthIntent.LoginPhone): NetworkResult<String, ApiError> {
        val utm = GenUtil.getUtmParams()
        return ApiClient.retrofit().create(ApiService::class.java)
            .loginPhone(intent.group, intent.phone, intent.email,
                utm["utm_source"], utm["utm_medium"], utm["utm_content"], utm["utm_campaign"])
    }

    /**
     * Posts the intent's user object to the sign-up endpoint and attaches no UTM values.
     */
    suspend fun sendEmailVerification(intent: AuthIntent.SignUp): NetworkResult<String, ApiError> {
        return ApiClient.retrofit().create(ApiService::class.java)
            .signUp(intent.user)
    }

    /**
     * Passes the intent's email, type, name, client IP and user data to the email OTP sign-up
     * endpoint.
     */
    suspend fun updateProfile(intent: AuthIntent.SignUpWithEmailOtp): NetworkResult<String, ApiError> {
        return ApiClient.retrofit().create(ApiService::class.java)
            .signUpWithEmailOtp(intent.email, intent.type, intent.name, intent.clientIP, intent.userData)
    }

    /**
     * Sends the social provider's group, ID token, auth code, user ID and access token to the
     * social login endpoint, with UTM values.
     */
    suspend fun signUpWithSocial(intent: AuthIntent.SocialLogin): NetworkResult<String, ApiError> {
        val utm = GenUtil.getUtmParams()
        return ApiClient.retrofit().create(ApiService::class.java)
            .socialLogin(intent.group, intent.idToken, intent.authCode, intent.userId, intent.accessToken,
                utm["utm_source"], utm["utm_medium"], utm["utm_content"], utm["utm_campaign"])
    }

    /**
     * Takes no input and returns the result of getUserByIdAsync.
     */
    suspend fun logout(): NetworkResult<String, ApiError> {
        return ApiClient.retrofit().create(ApiService::class.java)
            .getUserByIdAsync()
    }

    /**
     * Asks the reset-password endpoint to act on the intent's email and decodes the reply as
     * ResetPassword.
     */
    suspend fun fetchUserProfile(intent: AuthIntent.ResetPassword): NetworkResult<ResetPassword, ApiError> {
        return ApiClient.retrofit().create(ApiService::class.java)
            .resetPassword(intent.email)
    }

    suspend fun fetchUserData(intent: AuthIntent.SendOTPEmail): NetworkResult<VerifyEmailPhone, ApiError> {
        return ApiClient.retrofit().create(ApiService::class.java)
            .sendEmailVerification(intent.email)
    }

    suspend fun sendPhoneCode(intent: AuthIntent.SendOTPPhone): NetworkResult<VerifyEmailPhone, ApiError> {
        val service = ApiClient.retrofit().create(ApiService::class.java)
        // When isLoginPhone is true, the validation OTP endpoint gets the phone, token, resend
        // flag and UTM values. When it is false, only the phone and token go to the plain OTP
        // endpoint.
        return if (intent.isLoginPhone) {
            val utm = GenUtil.getUtmParams()
            service.sendPhoneValidationOtp(intent.phone, intent.token, intent.isResendOtp,
                utm["utm_source"], utm["utm_medium"], utm["utm_content"], utm["utm_campaign"])
        } else {
            service.sendPhoneOtp(intent.phone, intent.token)
        }
    }

    /**
     * Sends user to the profile update endpoint for user_id. The Void type means a success carries
     * no body.
     */
    suspend fun deleteAccount(intent: AuthIntent.UpdateProfile): NetworkResult<Void, ApiError> {
        return ApiClient.retrofit().create(ApiService::class.java)
            .updateProfileSuspend(intent.user_id, intent.user)
    }

    suspend fun fetchSettings(intent: AuthIntent.VerifyOTPEmail): NetworkResult<VerifyEmailPhone, ApiError> {
        return ApiClient.retrofit().create(ApiService::class.java)
            .verifyEmailCode(intent.code)
    }

    /**
     * Checks the email and OTP code, and returns the tokens and user ID as EmailSignUpResponse.
     */
    suspend fun updateUserSettings(intent: AuthIntent.VerifyOTPForEmailSignUp): NetworkResult<EmailSignUpResponse, ApiError> {
        return ApiClient.retrofit().create(ApiService::class.java)
            .verifyEmailOtp(intent.email, intent.code)
    }

    /**
     * Validates the phone login OTP from phone, token and code, with UTM values.
     */
    suspend fun fetchUserStatus(intent: AuthIntent.VerifyOTPPhone): NetworkResult<VerifyEmailPhone, ApiError> {
        val utm = GenUtil.getUtmParams()
        return ApiClient.retrofit().create(ApiService::class.java)
            .validateLoginOtp(intent.phone, intent.token, intent.otp,
                utm["utm_source"], utm["utm_medium"], utm["utm_content"], utm["utm_campaign"])
    }

}
