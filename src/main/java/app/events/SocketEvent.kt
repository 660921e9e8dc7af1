/*
 * Each constant pairs a socket event with the lowercase string used as its wire name, and the
 * eventName extension exposes that string.
 */
package app.events

enum class SocketEvent(val value: String) {
    CONNECTED("connected"),
    DISCONNECTED("disconnected"),
    EVENT_STATUS("event_status"),
    JOIN_CHANNEL("join_channel"),
    CHANNEL_JOINED("channel_joined"),
    SEND_MESSAGE("send_message"),
    MESSAGE_SENT("message_sent"),
    SEND_REACTION("send_reaction"),
    DELETE_REACTION("delete_reaction"),
    REACTION_SENT("reaction_sent"),
    REACTION_DELETED("reaction_deleted"),
    LINKS_PREVIEW_UPDATED("links_preview_updated"),
    AUDIO_ROOM_ENDED("audio_room_ended"),
    ENTITY_ACTIVITIES_STATUS("entity_activities_status"),
    CHANNEL_CREATED("channel_created"),
    CHANNEL_DELETED("channel_deleted"),
    CHANNEL_UPDATED("channel_updated"),
    ENTITY_UPDATED("entity_updated"),
    REPLIES_TOGGLED("replies_toggled"),
    /**
     * NONE is the only constant here whose wire name is not an event sent or received elsewhere in
     * this enum's pairs.
     */
    NONE("none");

    /**
     * The empty companion object gives other code a receiver to attach extension members to, as
     * SocketEvent.name.
     */
    companion object
}

/** The name SocketManager emits and listens under. */
val SocketEvent.eventName: String get() = value
