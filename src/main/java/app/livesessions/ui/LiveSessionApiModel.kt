package app.livesessions.ui

import app.util.GenUtil
import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults ask for page 0 with 10 items, an empty query, startTime ascending, in the default time
 * zone.
 */
data class LiveSessionApiModel(
    @c_2("filters") var filters: Any? = null,
    @c_2("p") var p: Int?=0,
    @c_2("query") var query: String?="",
    @c_2("s") var s: Int?=10,
    @c_2("scroll") val scroll: Boolean?=true,
    @c_2("sort") var sort: Sort?=Sort(),
    @c_2("timeZone") val timeZone: String?=GenUtil.defaultTimeZone().toString()
)
