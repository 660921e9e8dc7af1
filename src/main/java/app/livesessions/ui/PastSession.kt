package app.livesessions.ui

import com.google.gson.annotations.SerializedName as c_2

/**
 * A filter entry: operator with a boolean value; value true selects past sessions and false
 * selects upcoming ones.
 */
data class PastSession(
    @c_2("operator") val operator: String? = null,
    @c_2("value") val value: Boolean? = null
)
