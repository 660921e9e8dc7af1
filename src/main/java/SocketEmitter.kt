/*
 * Each call passes its arguments straight to SocketManager; the reaction calls map to sendReaction
 * and deleteReaction, and only the mentions list is adapted on the way.
 */
import app.community.Asset
import app.community.LinkInfo
import app.community.Member
import unnamed.SocketManager

/** What the chat screen sends over the community socket; SocketManager does the sending. */
object SocketEmitter {
    /**
     * Mentions may arrive as any List; they are copied into a new ArrayList for SocketManager, and
     * null stays null.
     */
    fun sendMessage(
        msg: String?, channelUuid: String?, rootMessageUuid: String?, files: ArrayList<Asset>,
        mentions: List<Member?>?, links: ArrayList<LinkInfo>?
    ) = SocketManager.sendMessage(msg, channelUuid, rootMessageUuid, files, mentions?.let { ArrayList(it) }, links)

    fun addReaction(emojiName: String?, channelUuid: String?, messageUuid: String?, unicode: String?) =
        SocketManager.sendReaction(emojiName, channelUuid, messageUuid, unicode)

    fun removeReaction(reactionUuid: String?, channelUuid: String?) =
        SocketManager.deleteReaction(reactionUuid, channelUuid)
}
