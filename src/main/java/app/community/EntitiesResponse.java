package app.community;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of the "me" request: the communities (entities) the signed-in member belongs to. */
public class EntitiesResponse {
    @SerializedName("results") private ArrayList<ChannelEntity> results;

    public ArrayList<ChannelEntity> getResults() { return results; }
}
