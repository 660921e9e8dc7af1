package app.community

import com.google.gson.annotations.SerializedName

/** Answer of the channel list request: the community and its channels. */
data class ChannelMainResponse(
    @SerializedName("entity") val entity: ChannelEntity? = null,
    @SerializedName("channels") val channels: ArrayList<ChannelModel>? = null
)
