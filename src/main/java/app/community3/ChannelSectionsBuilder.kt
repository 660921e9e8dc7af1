package app.community3

import app.community.ChannelModel
import app.resources.DrawableIds

/** The "what you can do here" rows of an empty channel's welcome card: drawable -> text. */
object ChannelSectionsBuilder {
    fun buildSections(channel: ChannelModel?): LinkedHashMap<Int, String> {
        val sections = LinkedHashMap<Int, String>()
        if (!channel?.description.isNullOrEmpty()) sections[DrawableIds.ic_channel_unknown] = channel?.description!!
        if (channel == null || channel.allowMessages) {
            sections[DrawableIds.ic_channel_image] = "Share images, videos and files with the members"
            sections[DrawableIds.ic_channel_audio] = "Send voice notes"
        }
        sections[DrawableIds.ic_search] = "Search messages and see where you were mentioned"
        return sections
    }
}
