package app.community;

import com.google.gson.annotations.SerializedName;

/** The workspace a channel's messages belong to (part of the messages response). */
public class Workspace {
    @SerializedName("uuid") private String uuid;
    @SerializedName("name") private String name;

    public String getUuid() { return uuid; }
    public String getName() { return name; }
}
