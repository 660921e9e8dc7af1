package app.community

import com.google.gson.annotations.SerializedName as c_2

data class MessageMainResponse(
    @c_2("count") val count: Int? = null,
    @c_2("results") val results: ArrayList<MessageModel>? = null,
    @c_2("channel") val channel: ChannelModel? = null,
    @c_2("message") val message: MessageModel? = null,
    private val workspace: Workspace? = null
) {
    val messages get() = results
    val parentMessage get() = message
}
