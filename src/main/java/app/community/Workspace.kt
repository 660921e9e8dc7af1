package app.community

import com.google.gson.annotations.SerializedName as c_2

/** The workspace a channel's messages belong to (part of the messages response). */
data class Workspace(
    @c_2("uuid") val uuid: String? = null,
    @c_2("name") val name: String? = null
)
