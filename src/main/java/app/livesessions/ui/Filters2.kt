/*
 * Gson filter wrapper holding an optional list under the happeningNow key.
 */
package app.livesessions.ui

import com.google.gson.annotations.SerializedName

data class Filters2(
    @SerializedName("happeningNow") var happeningNow: List<HappeningNow?>?=null
)
