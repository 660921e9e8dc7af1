/*
 * MessageMainResponse groups a message page, its channel and a parent message. The workspace field
 * has no annotation, so Gson matches it by its field name.
 */
package app.community

import com.google.gson.annotations.SerializedName

data class MessageMainResponse(
    @SerializedName("count") val count: Int? = null,
    @SerializedName("results") val results: ArrayList<MessageModel>? = null,
    @SerializedName("channel") val channel: ChannelModel? = null,
    @SerializedName("message") val message: MessageModel? = null,
    private val workspace: Workspace? = null
) {
    /**
     * messages returns results, and parentMessage returns message.
     */
    val messages get() = results
    val parentMessage get() = message
}
