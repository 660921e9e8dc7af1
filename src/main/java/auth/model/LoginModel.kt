package auth.model

import com.google.gson.annotations.SerializedName
import model.UserProfileField

/**
 * Model for user login data
 */
data class LoginModel(
    @SerializedName("authToken") val authToken: String? = null,
    @SerializedName("microserviceAuthToken") val microserviceAuthToken: String? = null,
    @SerializedName("communityToken") val communityToken: String? = null,
    @SerializedName("_id") val recordId: String? = null,
    @SerializedName("fname") val firstName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("newAccount") val newAccount: Boolean? = null,
    @SerializedName("kakaoAccessToken") val kakaoAccessToken: String? = null,
    @SerializedName("userEmail") val userEmail: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("userProfileFields") val userProfileFields: List<UserProfileField>? = null
)
