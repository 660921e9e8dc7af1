package app.community

import com.google.gson.annotations.SerializedName as c_2

/**
 * A null urls list is allowed by default and is left to the caller.
 */
data class RequestLinkPreview(
    @c_2("urls")
    val urls: List<String>? = null
)
