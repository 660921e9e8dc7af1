/*
 * Gson maps the email OTP verification reply into this class: a success flag, a user ID and
 * several token strings, each read from its annotated JSON key and left null when missing.
 */
package auth.model

import com.google.gson.annotations.SerializedName

data class EmailSignUpResponse(
    @SerializedName("response") val success: Boolean? = null,
    @SerializedName("microserviceAuthToken") var microToken: String? = null,
    @SerializedName("communityToken") var communityToken: String? = null,
    @SerializedName("chatRefreshToken") var chatRefreshToken: String? = null,
    @SerializedName("refreshToken") var refreshToken: String? = null,
    @SerializedName("authToken") var sessionToken: String? = null,
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("loginToken") var loginToken: String? = null
)
