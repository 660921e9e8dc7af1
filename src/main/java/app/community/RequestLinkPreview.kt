/*
 * Request body listing the URLs to fetch link previews for.
 */
package app.community

import com.google.gson.annotations.SerializedName

data class RequestLinkPreview(
    @SerializedName("urls")
    val urls: List<String>? = null
)
