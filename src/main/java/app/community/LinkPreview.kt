package app.community

import com.google.gson.annotations.SerializedName

/** Payload of the links_preview_updated socket event: the link previews now known for a message. */
data class LinkPreview(
    @SerializedName("messageUuid") val messageUuid: String? = null,
    @SerializedName("channelUuid") val channelUuid: String? = null,
    @SerializedName("links") val links: ArrayList<LinkInfo>? = null
)
