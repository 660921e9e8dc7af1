package app.community

import com.google.gson.annotations.SerializedName

/** The workspace a channel's messages belong to (part of the messages response). */
data class Workspace(
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("name") val name: String? = null
)
