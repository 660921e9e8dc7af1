package app.community

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable with a null default, so a reason missing from the payload still builds.
 */
data class ReportReason(
    @c_2("order")
    val order: Int? = null,

    @c_2("reason")
    val reason: String? = null,

    @c_2("uuid")
    val uuid: String? = null
)
