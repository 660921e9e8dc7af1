package app.community2

import com.google.gson.annotations.SerializedName

/** Error body of a failed community API call. */
data class ApiErrorResponse(
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("statusCode") val statusCode: Int? = null,
)
