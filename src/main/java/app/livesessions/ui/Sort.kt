package app.livesessions.ui

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults sort by startTime in ascending order when no values are given.
 */
data class Sort(
    @c_2("field") val field: String?="startTime",
    @c_2("order") val order: String?="ascend"
)
