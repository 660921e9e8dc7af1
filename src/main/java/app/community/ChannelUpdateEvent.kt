package app.community

import app.events.SocketEvent
import com.google.gson.annotations.SerializedName

/** Payload of the channel_created / channel_deleted / channel_updated / entity_updated socket events. */
data class ChannelUpdateEvent(
    @SerializedName("channelUuid") val channelUuid: String? = null,
    @SerializedName("entityUuid") val entityUuid: String? = null,
    var socketEvent: SocketEvent? = null
)
