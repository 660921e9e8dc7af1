package app.community

import com.google.gson.annotations.SerializedName as c_2

/**
 * Results reuse ReportReason, and every field may be null if it is missing.
 */
data class UGCResponseModel(
    @c_2("count")
    val count: Int? = null,

    @c_2("success")
    val success: Boolean? = null,

    @c_2("results")
    val results: List<ReportReason>? = null
)
