/*
 * Gson-mapped response holding a count, a success flag and the list of report reasons.
 */
package app.community

import com.google.gson.annotations.SerializedName

data class UGCResponseModel(
    @SerializedName("count")
    val count: Int? = null,

    @SerializedName("success")
    val success: Boolean? = null,

    @SerializedName("results")
    val results: List<ReportReason>? = null
)
