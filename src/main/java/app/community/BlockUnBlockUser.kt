package app.community

import com.google.gson.annotations.SerializedName as c_2

/**
 * isBlock defaults to true, so omitting it means a block rather than an unblock.
 */
data class BlockUnBlockUser(
    @c_2("MessageModel")
    var messageModel: MessageModel? = null,

    @c_2("isBlock")
    var isBlock: Boolean = true
)
