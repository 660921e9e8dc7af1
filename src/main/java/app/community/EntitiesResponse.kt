package app.community

import com.google.gson.annotations.SerializedName as c_2

/** Answer of the "me" request: the communities (entities) the signed-in member belongs to. */
data class EntitiesResponse(
    @c_2("results") val results: ArrayList<ChannelEntity>? = null
)
