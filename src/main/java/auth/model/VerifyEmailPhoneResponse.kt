package auth.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable with a null default, so absent keys still parse.
 */
data class VerifyEmailPhone(
    @c_2("response") val response: Boolean? = null,
    @c_2("message") var message: String? = null,
    @c_2("unique") var unique: Boolean? = null,
    @c_2("otp") var otp: String? = null,
    @c_2("attempts") var attempts: Int? = null
)
typealias VerifyEmailPhoneResponse = VerifyEmailPhone
