package app.community;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of the channel list request: the community and its channels. */
public class ChannelMainResponse {
    @SerializedName("entity") private ChannelEntity entity;
    @SerializedName("channels") private ArrayList<ChannelModel> channels;

    public ChannelEntity getEntity() { return entity; }
    public ArrayList<ChannelModel> getChannels() { return channels; }
}
