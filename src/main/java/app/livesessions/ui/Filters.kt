/*
 * Gson filter wrapper holding an optional list under the pastSessions key.
 */
package app.livesessions.ui

import com.google.gson.annotations.SerializedName

data class Filters(
    @SerializedName("pastSessions") var pastSessions: List<PastSession?>?=null
)
