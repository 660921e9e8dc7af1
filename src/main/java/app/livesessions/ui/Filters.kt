package app.livesessions.ui

import com.google.gson.annotations.SerializedName as c_2

/**
 * Null by default, so no pastSessions filter is set unless assigned.
 */
data class Filters(
    @c_2("pastSessions") var pastSessions: List<PastSession?>?=null
)
