/*
 * Maps an audio room from JSON with Gson: its title, session UUID, token and creating member, all
 * nullable.
 */
package app.community

import com.google.gson.annotations.SerializedName

data class AudioRoom(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("roomSessionUuid")
    val roomSessionUuid: String? = null,

    @SerializedName("token")
    val token: String? = null,

    @SerializedName("createdBy")
    val createdBy: Member? = null
)
