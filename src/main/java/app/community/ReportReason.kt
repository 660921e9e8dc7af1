/*
 * One report reason from the server: its display order, its text and its UUID, all nullable.
 */
package app.community

import com.google.gson.annotations.SerializedName

data class ReportReason(
    @SerializedName("order")
    val order: Int? = null,

    @SerializedName("reason")
    val reason: String? = null,

    @SerializedName("uuid")
    val uuid: String? = null
)
