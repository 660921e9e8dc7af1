package app.community

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields stay null when the response omits them, so callers must handle a null results list.
 */
data class RecentFilesMainResponse(
    @c_2("count")
    val count: Int? = null,

    @c_2("results")
    val results: List<Asset>? = null
)
