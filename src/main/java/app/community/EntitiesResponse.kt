package app.community

import com.google.gson.annotations.SerializedName

/** Answer of the "me" request: the communities (entities) the signed-in member belongs to. */
data class EntitiesResponse(
    @SerializedName("results") val results: ArrayList<ChannelEntity>? = null
)
