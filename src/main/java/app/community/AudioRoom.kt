package app.community

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null, so a room built without a token or creator still constructs.
 */
data class AudioRoom(
    @c_2("title")
    val title: String? = null,

    @c_2("roomSessionUuid")
    val roomSessionUuid: String? = null,

    @c_2("token")
    val token: String? = null,

    @c_2("createdBy")
    val createdBy: Member? = null
)
