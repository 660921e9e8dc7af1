package app.community

import app.events.SocketEvent
import com.google.gson.annotations.SerializedName as c_2

/** Payload of the channel_created / channel_deleted / channel_updated / entity_updated socket events. */
data class ChannelUpdateEvent(
    @c_2("channelUuid") val channelUuid: String? = null,
    @c_2("entityUuid") val entityUuid: String? = null,
    var socketEvent: SocketEvent? = null
)
