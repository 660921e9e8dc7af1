/*
 * Gson sort spec defaulting to field startTime in ascend order.
 */
package app.livesessions.ui

import com.google.gson.annotations.SerializedName

data class Sort(
    @SerializedName("field") val field: String?="startTime",
    @SerializedName("order") val order: String?="ascend"
)
