package app.community

import com.google.gson.annotations.SerializedName as c_2

/** Payload of the links_preview_updated socket event: the link previews now known for a message. */
data class LinkPreview(
    @c_2("messageUuid") val messageUuid: String? = null,
    @c_2("channelUuid") val channelUuid: String? = null,
    @c_2("links") val links: ArrayList<LinkInfo>? = null
)
