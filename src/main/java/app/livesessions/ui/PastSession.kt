/*
 * Gson filter entry with an operator and a boolean value.
 */
package app.livesessions.ui

import com.google.gson.annotations.SerializedName

data class PastSession(
    @SerializedName("operator") val operator: String? = null,
    @SerializedName("value") val value: Boolean? = null
)
