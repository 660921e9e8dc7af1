/*
 * Lists the contexts a smart reply can be requested in, either none or automatic versus
 * message-triggered in a direct message or in a channel, and converts each one to the matching
 * protobuf SmartReplyType.
 */
package com.belrozo.videobox.viewmodel.bo

import com.belrozo.videobox.ptapp.ZMsgProtos

enum class MessageEnvTypeForAI {
    SMART_REPLY_NONE,
    SMART_REPLY_AUTO_IN_DIRECT_MESSAGE,
    SMART_REPLY_MESSAGE_IN_DIRECT_MESSAGE,
    SMART_REPLY_AUTO_IN_CHANNEL,
    SMART_REPLY_MESSAGE_IN_CHANNEL,
    ;

    companion object {
        /**
         * The when is exhaustive, so adding a constant will not compile until it gets a case here.
         */
        fun toSmartReplyType(messageType: MessageEnvTypeForAI): ZMsgProtos.SmartReplyType {
            return when (messageType) {
                SMART_REPLY_NONE ->  ZMsgProtos.SmartReplyType.SmartReply_None
                SMART_REPLY_AUTO_IN_DIRECT_MESSAGE -> ZMsgProtos.SmartReplyType.SmartReply_AutoInDirectMessage
                SMART_REPLY_MESSAGE_IN_DIRECT_MESSAGE -> ZMsgProtos.SmartReplyType.SmartReply_MessageInDirectMessage
                SMART_REPLY_AUTO_IN_CHANNEL -> ZMsgProtos.SmartReplyType.SmartReply_AutoInChannel
                SMART_REPLY_MESSAGE_IN_CHANNEL -> ZMsgProtos.SmartReplyType.SmartReply_MessageInChannel
            }
        }
    }
}
