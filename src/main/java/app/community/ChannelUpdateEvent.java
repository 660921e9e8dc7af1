package app.community;

import com.google.gson.annotations.SerializedName;

import app.events.SocketEvent;

/** Payload of the channel_created / channel_deleted / channel_updated / entity_updated socket events. */
public class ChannelUpdateEvent {
    @SerializedName("channelUuid") private String channelUuid;
    @SerializedName("entityUuid") private String entityUuid;
    private SocketEvent socketEvent;

    public String getChannelUuid() { return channelUuid; }
    public String getEntityUuid() { return entityUuid; }
    public SocketEvent getSocketEvent() { return socketEvent; }
    public void setSocketEvent(SocketEvent socketEvent) { this.socketEvent = socketEvent; }
}
