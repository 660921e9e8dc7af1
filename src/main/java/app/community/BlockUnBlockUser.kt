/*
 * Pairs a message model with a block flag that defaults to true, mapped by Gson.
 */
package app.community

import com.google.gson.annotations.SerializedName

data class BlockUnBlockUser(
    @SerializedName("MessageModel")
    var messageModel: MessageModel? = null,

    @SerializedName("isBlock")
    var isBlock: Boolean = true
)
