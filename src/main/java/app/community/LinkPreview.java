package app.community;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Payload of the links_preview_updated socket event: the link previews now known for a message. */
public class LinkPreview {
    @SerializedName("messageUuid") private String messageUuid;
    @SerializedName("channelUuid") private String channelUuid;
    @SerializedName("links") private ArrayList<LinkInfo> links;

    public String getMessageUuid() { return messageUuid; }
    public String getChannelUuid() { return channelUuid; }
    public ArrayList<LinkInfo> getLinks() { return links; }
}
