package app.community

import com.google.gson.annotations.SerializedName as c_2

/** Answer of the channel list request: the community and its channels. */
data class ChannelMainResponse(
    @c_2("entity") val entity: ChannelEntity? = null,
    @c_2("channels") val channels: ArrayList<ChannelModel>? = null
)
