package app.livesessions.ui

import com.google.gson.annotations.SerializedName as c_2

/**
 * Null by default, so no happeningNow filter is set unless assigned.
 */
data class Filters2(
    @c_2("happeningNow") var happeningNow: List<HappeningNow?>?=null
)
