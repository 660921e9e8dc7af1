/*
 * Gson fills both nullable fields from the JSON keys "response" and "message";
 * ResetPasswordResponse is another name for this type.
 */
package auth.model

import com.google.gson.annotations.SerializedName

data class ResetPassword(
    @SerializedName("response")
    val response: Boolean? = null,
    @SerializedName("message")
    var message: String? = null
)
typealias ResetPasswordResponse = ResetPassword
