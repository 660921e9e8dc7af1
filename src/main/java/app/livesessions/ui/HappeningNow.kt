/*
 * Gson filter entry pairing an operator string with a boolean value, both optional.
 */
package app.livesessions.ui

import com.google.gson.annotations.SerializedName

data class HappeningNow(
    @SerializedName("operator") val operator: String?=null,
    @SerializedName("value") val value: Boolean?=null
)
