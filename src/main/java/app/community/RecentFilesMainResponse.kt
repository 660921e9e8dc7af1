/*
 * Maps a page of recent assets from JSON: a total count and the list of results.
 */
package app.community

import com.google.gson.annotations.SerializedName

data class RecentFilesMainResponse(
    @SerializedName("count")
    val count: Int? = null,

    @SerializedName("results")
    val results: List<Asset>? = null
)
