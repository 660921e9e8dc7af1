/*
 * Gson-mapped verification reply where every field is nullable with a null default, so JSON keys
 * that are absent stay null.
 */
package auth.model

import com.google.gson.annotations.SerializedName

data class VerifyEmailPhone(
    @SerializedName("response") val response: Boolean? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("unique") var unique: Boolean? = null,
    @SerializedName("otp") var otp: String? = null,
    @SerializedName("attempts") var attempts: Int? = null
)
typealias VerifyEmailPhoneResponse = VerifyEmailPhone
