/*
 * Gson request body whose defaults are p 0, s 10, scroll true, a Sort on startTime ascending and
 * timeZone from GenUtil.defaultTimeZone(). filters is typed Any, so either Filters or Filters2
 * fits.
 */
package app.livesessions.ui

import app.util.GenUtil
import com.google.gson.annotations.SerializedName

data class LiveSessionApiModel(
    @SerializedName("filters") var filters: Any? = null,
    @SerializedName("p") var p: Int?=0,
    @SerializedName("query") var query: String?="",
    @SerializedName("s") var s: Int?=10,
    @SerializedName("scroll") val scroll: Boolean?=true,
    @SerializedName("sort") var sort: Sort?=Sort(),
    @SerializedName("timeZone") val timeZone: String?=GenUtil.defaultTimeZone().toString()
)
